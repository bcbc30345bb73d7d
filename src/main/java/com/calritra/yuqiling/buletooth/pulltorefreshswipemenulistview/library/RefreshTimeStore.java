package com.calritra.yuqiling.buletooth.pulltorefreshswipemenulistview.library;

import android.content.Context;

/**
 * Keeps the time of the last refresh (as shown in the list header) in the preferences.
 */
public class RefreshTimeStore {
    private static final String PREFS = "refresh_time";
    private static final String KEY = "time";

    public static String getRefreshTime(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
    }

    public static void setTime(Context context, String time) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, time).commit();
    }
}
