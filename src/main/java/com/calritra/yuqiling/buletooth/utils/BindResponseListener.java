/*
 * Handles the server reply to a bind request. On status 0 it copies the data object's fields into
 * a UserInfo, saves it through UserPrefs using the helper's activity, and calls the callback's
 * onError with the account. Any other status forwards the server's message to onFailure, and JSON
 * parse errors are also sent to onFailure.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.text.TextUtils;

import com.calritra.yuqiling.buletooth.entity.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

class BindResponseListener implements com.android.volley.Response.Listener<String> {
    final String account;
    final HttpRequestHelper requestHelper;
    final UserPrefs.LoginCallback callback;


    BindResponseListener(String account, final HttpRequestHelper requestHelper, UserPrefs.LoginCallback callback) {
        this.account = account;
        this.requestHelper = requestHelper;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            // getInt throws JSONException when status is missing or not a number, which ends in
            // the catch below.
            int status = obj.getInt("status");

            if (status == 0) {
                obj = obj.getJSONObject("data");
                UserInfo user = new UserInfo();
                // The JSON keys go into setters with unrelated names, and other code reads them
                // back through the same pairings: user_id through getAge, sign_key through
                // getEmail, mobile through getNickname, framenum through getPhone.
                user.setNickname(obj.getString("mobile"));
                user.setEmail(obj.getString("sign_key"));
                user.setAge(obj.getInt("user_id"));
                // The stored password is the account string given to the constructor, not a value
                // taken from the reply.
                user.setPassword(account);
                user.setTitle(obj.getString("ble_mac"));
                user.setPhone(obj.getString("framenum"));
                user.setZipCode(obj.getString("dealer"));
                user.setAddress(obj.getString("buy_date"));
                user.setAvatar(obj.getString("buy_area"));
                user.setName(obj.getString("buy_address"));
                user.setDeviceName(obj.getString("tel_no"));
                user.setToken(obj.getString("style"));
                user.setCity(obj.getString("color"));
                user.setCountry(obj.getString("specs"));
                user.setGender(obj.getString("imei"));
                user.setBirthday(obj.getString("imei_password"));
                UserPrefs.saveUser(requestHelper.getActivity(),user);
                callback.onError(account);
            } else {
                String msg = obj.getString("message");
                // A failure reply with an empty message reaches no callback at all, so the caller
                // hears nothing in that case.
                if (!TextUtils.isEmpty(msg)) {
                    callback.onFailure(msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure(e.getMessage());
        }
    }
}
