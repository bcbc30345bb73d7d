/*
 * Persists a UserInfo in the private "user" SharedPreferences file and reads it back, storing each
 * property under a fixed key whose name often differs from the property (the nickname sits under
 * "mobile", for example). saveUser and getUser2 share that key mapping, so both must change
 * together. login builds a form-field map and posts it through the given HttpRequestHelper. The
 * response and error listeners it creates receive the password, the helper and the caller's
 * LoginCallback.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.calritra.yuqiling.buletooth.entity.UserInfo;

import java.util.HashMap;

public class UserPrefs {

    /**
     * Tag for the log line written by getUser2.
     */
    private static final String LOG_TAG = "v";

    /**
     * Always returns a new UserInfo. Missing string keys yield "", and the missing "id" yields 0.
     * The exceptions are "style", "color" and "specs", whose defaults are their own key names.
     */
    public static UserInfo getUser2(Context context) {
        SharedPreferences sp = context.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        UserInfo userInfo = new UserInfo();

        userInfo.setAge(sp.getInt("id", 0)); // 用户age存放服务器用户id
        userInfo.setNickname(sp.getString("mobile", ""));
        userInfo.setEmail(sp.getString("sign_key", ""));
        userInfo.setPassword(sp.getString("password", ""));
        userInfo.setLanguage(sp.getString("isshake", ""));

        userInfo.setNote(sp.getString("isbat", ""));
        userInfo.setLanguage(sp.getString("isshake", ""));
        userInfo.setPhone(sp.getString("framenum", ""));
        userInfo.setAddress(sp.getString("buydate", ""));
        userInfo.setAvatar(sp.getString("buyarea", ""));
        userInfo.setName(sp.getString("buyaddress", ""));
        userInfo.setZipCode(sp.getString("dealer", ""));
        userInfo.setDeviceName(sp.getString("telno", ""));
        userInfo.setTitle(sp.getString("blemac", "")); //存放设备蓝牙mac
        userInfo.setToken(sp.getString("style", "style"));
        userInfo.setCity(sp.getString("color", "color"));
        userInfo.setCountry(sp.getString("specs", "specs"));
        userInfo.setGender(sp.getString("imei", ""));
        userInfo.setBirthday(sp.getString("gps_password", ""));
        // Logs the stored Bluetooth MAC on every read.
        Log.i(LOG_TAG,
                "getUser() - saved mac: "
                        + sp.getString("blemac", ""));

        return userInfo;
    }

    /**
     * For each string key, a null userInfo or a null property rewrites the value already stored,
     * so a partly filled object updates only its non-null fields. The int "id" is the exception: a
     * null userInfo stores 0.
     */
    public static void saveUser(Context context, UserInfo userInfo) {
        int defVal = 0;
        String defVal2 = "";
        SharedPreferences sp = context.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();

        ed.putInt("id", userInfo != null ? userInfo.getAge() : defVal);
        ed.putString("mobile", userInfo != null && userInfo.getNickname() != null ? userInfo.getNickname() : sp.getString("mobile", defVal2));
        ed.putString("password", userInfo != null && userInfo.getPassword() != null ? userInfo.getPassword() : sp.getString("password", defVal2));
        ed.putString("sign_key", userInfo != null && userInfo.getEmail() != null ? userInfo.getEmail() : sp.getString("sign_key", defVal2));
        ed.putString("isshake", userInfo != null && userInfo.getLanguage() != null ? userInfo.getLanguage() : sp.getString("isshake", defVal2));
        ed.putString("title", userInfo != null && userInfo.getTimezone() != null ? userInfo.getTimezone() : sp.getString("title", defVal2));
        ed.putString("isbat", userInfo != null && userInfo.getNote() != null ? userInfo.getNote() : sp.getString("isbat", defVal2));
        ed.putString("framenum", userInfo != null && userInfo.getPhone() != null ? userInfo.getPhone() : sp.getString("framenum", defVal2));
        ed.putString("buydate", userInfo != null && userInfo.getAddress() != null ? userInfo.getAddress() : sp.getString("buydate", defVal2));
        ed.putString("buyarea", userInfo != null && userInfo.getAvatar() != null ? userInfo.getAvatar() : sp.getString("buyarea", defVal2));
        ed.putString("buyaddress", userInfo != null && userInfo.getName() != null ? userInfo.getName() : sp.getString("buyaddress", defVal2));
        ed.putString("dealer", userInfo != null && userInfo.getZipCode() != null ? userInfo.getZipCode() : sp.getString("dealer", defVal2));
        ed.putString("telno", userInfo != null && userInfo.getDeviceName() != null ? userInfo.getDeviceName() : sp.getString("telno", defVal2));
        ed.putString("blemac", userInfo != null && userInfo.getTitle() != null ? userInfo.getTitle() : sp.getString("blemac", defVal2)); //存放设备蓝牙mac
        ed.putString("style", userInfo != null && userInfo.getToken() != null ? userInfo.getToken() : sp.getString("style", defVal2));
        ed.putString("color", userInfo != null && userInfo.getCity() != null ? userInfo.getCity() : sp.getString("color", defVal2));
        ed.putString("specs", userInfo != null && userInfo.getCountry() != null ? userInfo.getCountry() : sp.getString("specs", defVal2));
        ed.putString("imei", userInfo != null && userInfo.getGender() != null ? userInfo.getGender() : sp.getString("imei", defVal2));
        ed.putString("gps_password", userInfo != null && userInfo.getBirthday() != null ? userInfo.getBirthday() : sp.getString("gps_password", defVal2));

        // commit writes all the puts together, synchronously on the calling thread; its boolean
        // result is not checked.
        ed.commit();
    }

    /**
     * Sends the product key, the username (as "mobile") and the password (as "member_pass") as
     * POST form fields.
     */
    public static void login(
            final HttpRequestHelper reqHelper,
            final String username,
            final String password,
            final LoginCallback loginCallback) {

        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("product_key", "YOUR_PRODUCT_KEY");
        map.put("mobile", username);
        map.put("member_pass", password);
        // The base URL can be overridden with the "api.user.url" system property; the query
        // parameters select the login action.
        final String path = System.getProperty("api.user.url", "https://api.example") + "/"
                + "index.php?g=Api&m=User&a=Login&";
        reqHelper.postRequestWithDialog(
                new Object(), path,
                new BindResponseListener(password, reqHelper, loginCallback),
                new ErrorForwardListener(loginCallback), map);
    }

    /**
     * Implemented by callers and handed to both listeners created in login.
     */
    public interface LoginCallback {
        public void onSuccess(com.android.volley.VolleyError response);

        public void onFailure(String msg);

        public void onError(String s);
    }

}
