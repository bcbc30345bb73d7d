/*
 * Reports whether the phone is online by asking ConnectivityManager about the active network.
 */
package com.calritra.yuqiling.buletooth.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the phone is online; BaseActivity.isNetworkConnected asks it too.
 */
public class NetworkChecker {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both count as offline.
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // Both isConnected() and the CONNECTED state are required.
                return info.getState() == NetworkInfo.State.CONNECTED;
            }
        }
        return false;
    }
}
