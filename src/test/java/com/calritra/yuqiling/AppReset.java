package com.calritra.yuqiling;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ble.BleClient;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.navi.AMapNavi;
import com.calritra.yuqiling.buletooth.app.AppInitializer;
import com.calritra.yuqiling.buletooth.service.BleProxy;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;
import com.calritra.yuqiling.buletooth.utils.OadManager;
import com.calritra.yuqiling.buletooth.utils.SoundPlayer;
import com.calritra.yuqiling.core.ble.BleServiceManager;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Robolectric gives each test a new Application but keeps static fields: after each test this drops
 * the process-wide singletons that hold the old one and resets the link flags, so the next test's
 * MyApp starts like a new process. Activities a test leaves alive are first paused, stopped and destroyed
 * (newest first), so their timers stop and don't reach into the next test; their HTTP requests end first too.
 * Use as {@code @Rule public final AppReset appReset = new AppReset();}.
 */
public final class AppReset extends ExternalResource {

    private static final Class<?>[] SINGLETONS = {LoginInfoStore.class, BleProxy.class, OadManager.class,
            SoundPlayer.class, BleServiceManager.class, AppInitializer.class, LocalBroadcastManager.class,
            LocationManagerProxy.class, AMapNavi.class, BleClient.class};

    private final List<Activity> alive = new ArrayList<>();
    private final Set<Activity> started = new HashSet<>();
    private final Set<Activity> resumed = new HashSet<>();

    @Override
    protected void before() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { alive.add(activity); }
            @Override public void onActivityDestroyed(Activity activity) { alive.remove(activity); }
            @Override public void onActivityStarted(Activity activity) { started.add(activity); }
            @Override public void onActivityResumed(Activity activity) { resumed.add(activity); }
            @Override public void onActivityPaused(Activity activity) { resumed.remove(activity); }
            @Override public void onActivityStopped(Activity activity) { started.remove(activity); }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        });
    }

    @Override
    protected void after() {
        Instrumentation instrumentation = new Instrumentation();
        List<Activity> left = new ArrayList<>(alive);
        Collections.reverse(left);
        for (Activity activity : left) {
            if (resumed.contains(activity)) {
                quietly(() -> instrumentation.callActivityOnPause(activity));
            }
            if (started.contains(activity)) {
                quietly(() -> instrumentation.callActivityOnStop(activity));
            }
            quietly(() -> instrumentation.callActivityOnDestroy(activity));
        }
        // An answer still on its way would land on the next test's main looper: wait for it here, so
        // that Robolectric's reset drops it with this test's messages.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("HttpClient2".equals(thread.getName())) {
                try {
                    thread.join(20000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        for (Class<?> singleton : SINGLETONS) {
            ReflectionHelpers.setStaticField(singleton, "instance", null);
        }
        ReflectionHelpers.setStaticField(SoundPlayer.class, "mediaPlayer", null);
        // BleHelper's link flags, back to their initial values.
        for (String flag : new String[]{"logEnabled", "scanning", "pairing", "verified", "writing", "notifyEnabled",
                "ready", "retrying", "sendingCommand"}) {
            ReflectionHelpers.setStaticField(BleHelper.class, flag, false);
        }
        for (String flag : new String[]{"clickable", "soundEnabled", "lightEnabled", "vibrateEnabled", "soundOnConnect",
                "soundOnDisconnect", "autoReconnect", "showToast"}) {
            ReflectionHelpers.setStaticField(BleHelper.class, flag, true);
        }
        BleHelper.lastMac = "";
    }

    private static void quietly(Runnable step) {
        try {
            step.run();
        } catch (RuntimeException ignored) {
            // a screen that fails to close still had its timers cancelled first, or had none
        }
    }
}
