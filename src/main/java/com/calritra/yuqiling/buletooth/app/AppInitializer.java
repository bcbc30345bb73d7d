package com.calritra.yuqiling.buletooth.app;

import android.app.Application;

/**
 * Process-wide start-up, run first in MyApp.onCreate (before MyApp.getAppContext() is set, so it
 * works from the Application it is given): it starts the app's background message thread
 * (LooperThread) once per process.
 */
public class AppInitializer {
    private static AppInitializer instance;
    private LooperThread looperThread;

    public static synchronized AppInitializer getInstance() {
        if (instance == null) {
            instance = new AppInitializer();
        }
        return instance;
    }

    public synchronized void init(Application application) {
        if (looperThread == null) {
            looperThread = new LooperThread(this);
            looperThread.setDaemon(true);
            looperThread.start();
        }
    }
}
