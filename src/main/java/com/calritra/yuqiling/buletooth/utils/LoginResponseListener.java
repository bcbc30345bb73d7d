/*
 * Handles the re-login reply started by LocationHelper.loginUser. On status 0 it cancels the
 * remaining requests under the tag, builds a UserInfo from the mobile number, sign key and user id
 * plus the password sent with the request, and saves it through UserPrefs.
 */
package com.calritra.yuqiling.buletooth.utils;

import com.calritra.yuqiling.buletooth.entity.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseListener implements com.android.volley.Response.Listener<String> {
    final LocationHelper locationHelper;
    final HttpRequestHelper requestHelper;
    final Object callbackTag;
    final String password;

    LoginResponseListener(final LocationHelper locationHelper, final HttpRequestHelper requestHelper, Object callbackTag, String pwd) {
        this.locationHelper = locationHelper;
        this.requestHelper = requestHelper;
        this.callbackTag = callbackTag;
        this.password = pwd;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            // A non-zero status leaves the request uncancelled and the saved user untouched.
            int status = obj.getInt("status");
            if (status == 0) {
                requestHelper.cancelRequestsByTag(callbackTag);
                // Only four fields are set here, unlike the bind reply, which also fills the
                // device and purchase details; whether saveUser keeps the earlier values depends
                // on UserPrefs.
                obj = obj.getJSONObject("data");
                UserInfo user = new UserInfo();
                user.setNickname(obj.getString("mobile"));
                user.setEmail(obj.getString("sign_key"));
                user.setAge(obj.getInt("user_id"));
                user.setPassword(password);
                UserPrefs.saveUser(locationHelper.activity,user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
