/*
 * Volley success callback that reads the integer "status" from the JSON body. Status 0 saves value
 * through BrokenRecordStore. Status 2 calls activity.login with the stored entity, phone, type,
 * value and callback. Any other status does nothing. Malformed JSON or a missing status is caught
 * and printed.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.buletooth.entity.UserInfo;
import com.calritra.yuqiling.buletooth.utils.HttpRequestHelper;
import com.calritra.yuqiling.common.data.local.store.BrokenRecordStore;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response;

 class ResponseCallbackListener implements Response.Listener<String> {

    final BaseActivity activity;
    final BrokenRecordStore callback;
    final String value;
    final UserInfo entity;
    final String phone;
    final String type;
    final HttpRequestHelper resultCallback;
    final Object token;

    ResponseCallbackListener(BaseActivity activity, BrokenRecordStore callback, String value,
            UserInfo entity, String phone, String type,
            HttpRequestHelper resultCallback, Object token) {
        this.activity = activity;
        this.callback = callback;
        this.value = value;
        this.entity = entity;
        this.phone = phone;
        this.type = type;
        this.resultCallback = resultCallback;
        this.token = token;
    }

    @Override
    public void onResponse(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            // getInt throws JSONException when "status" is missing or not numeric; a numeric
            // string such as "2" is coerced to 2.
            int code = jsonObject.getInt("status");
            if (code == 0) {
                callback.save(value);

            } else if (code == 2) {
                activity.login(entity, phone, type, value, callback);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Outside the try, so requests tagged with token are cancelled after a success, an
        // unhandled status or a parse error alike.
        resultCallback.cancelRequestsByTag(token);
    }
}
