package com.calritra.yuqiling.core.ble;

import android.content.Context;

/**
 * The navigation screens' session helper (not the bike link: it never touches BleProxy, so leaving
 * the map keeps the bike connected). NaviCustomActivity brackets turn-by-turn navigation with
 * startNavigationMode()/stopNavigationMode(); MyNaviActivity ends the session with disconnect()
 * and release(), which drops the instance.
 */
public class BleServiceManager {
    private static BleServiceManager instance;
    private boolean navigationMode;

    public static synchronized BleServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new BleServiceManager();
        }
        return instance;
    }

    public void startNavigationMode() {
        navigationMode = true;
    }

    public void stopNavigationMode() {
        navigationMode = false;
    }

    public boolean isNavigationMode() {
        return navigationMode;
    }

    public void disconnect() {
        navigationMode = false;
    }

    public void release() {
        synchronized (BleServiceManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
