/*
 * Handles a login reply from Volley. On status 0 it starts the breakdown upload with the login
 * details, then builds a UserInfo from the reply's data and the stored car fields and saves it; in
 * every case it finally cancels the tagged requests through the helper.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.common.data.local.store.BrokenRecordStore;
import com.calritra.yuqiling.buletooth.entity.UserInfo;
import com.calritra.yuqiling.buletooth.utils.HttpRequestHelper;
import com.calritra.yuqiling.buletooth.utils.UserPrefs;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseCallback implements Response.Listener<String> {
        final BaseActivity activity;
        final String account;
        final String password;
        final String deviceId;
        final BrokenRecordStore loginType;
        final String carId;
        final String brandName;
        final String modelName;
        final HttpRequestHelper callback;
        final Object callbackArg;

        LoginResponseCallback(BaseActivity activity, String account, String password, String deviceId, BrokenRecordStore loginType, String carId, String brandName, String modelName, HttpRequestHelper callback, Object callbackArg) {
            this.activity = activity;
            this.account = account;
            this.password = password;
            this.deviceId = deviceId;
            this.loginType = loginType;
            this.carId = carId;
            this.brandName = brandName;
            this.modelName = modelName;
            this.callback = callback;
            this.callbackArg = callbackArg;
        }

        @Override
        public void onResponse(String response) {
            try {
                // A reply that is not JSON, or has no integer status, throws before the upload, so
                // only the cancellation runs.
                JSONObject jsonObject = new JSONObject(response);
                // Success is status 0. The upload is retried before the data is parsed.
                if (jsonObject.getInt("status") == 0) {
                    activity.uploadBreakdown(account, password, deviceId, loginType);
                    // If data is missing or user_id is not an int, the upload has already run but
                    // no user is saved.
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    // Mapping as written: mobile to nickname, sign_key to email, user_id to age,
                    // and carId, brandName and modelName to password, language and note.
                    UserInfo user = new UserInfo();
                    user.setNickname(dataObject.getString("mobile"));
                    user.setEmail(dataObject.getString("sign_key"));
                    user.setAge(dataObject.getInt("user_id"));
                    user.setPassword(carId);
                    user.setLanguage(brandName);
                    user.setNote(modelName);
                    UserPrefs.saveUser(activity.context, user);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Outside the try, so it runs for success, non-zero status and parse errors alike.
            callback.cancelRequestsByTag(callbackArg);
        }
    }
