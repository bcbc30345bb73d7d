/*
 * Handles the server reply to an add-contact request made from AddContactsActivity. A reply whose
 * "result" is "1" moves the activity on to uploadMac(), any other result shows the server's
 * "message", and a network failure shows a fixed retry toast.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.util.Log;
import android.widget.Toast;

import com.calritra.yuqiling.buletooth.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON callback bound to one AddContactsActivity, whose methods it calls on each reply.
 */
class AddContactsCallback extends lib.net.http.client.JsonCallback {
    final AddContactsActivity activity;

    AddContactsCallback(AddContactsActivity this$0) {
        activity = this$0;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        Log.i("ContactsActivity", "测试接口111:" + response);
        try {
            JSONObject jsonObject = new JSONObject(response);

            // getString throws JSONException if "result" is missing, so such a reply lands in the
            // catch and the user sees no feedback.
            if (jsonObject.getString("result").equals("1")) {
                activity.uploadMac();
            } else {
                ToastUtils.showToast(activity, jsonObject.getString("message"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Throwable error, String response) {
        // Any transport failure gets the same generic toast; the response text is not shown.
        super.onFailure(error, response);
        Toast.makeText(activity.getApplicationContext(), "操作失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }
}
