/*
 * Lazily created singleton over the application's private "loginInfo" SharedPreferences, with
 * typed reads that take caller defaults and typed writes. The preferences are opened once in the
 * constructor, so MyApp.getAppContext() must be available by the first getInstance call. Each put
 * commits synchronously on the calling thread.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calritra.yuqiling.buletooth.app.MyApp;

public class LoginInfoStore {
    private static LoginInfoStore instance;

    public static LoginInfoStore getInstance() {
        if (instance == null) instance = new LoginInfoStore();
        return instance;
    }

    SharedPreferences prefs;

    private LoginInfoStore() {
        prefs = MyApp.getAppContext().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defVal) {
        return prefs.getInt(key, defVal);
    }

    public String getString(String key, String defVal) {
        return prefs.getString(key, defVal);
    }

    public boolean getBoolean(String key, boolean defVal) {
        return prefs.getBoolean(key, defVal);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

}
