package com.calritra.yuqiling;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ble.BleClient;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.navi.AMapNavi;
import com.calritra.yuqiling.buletooth.app.AppInitializer;
import com.calritra.yuqiling.buletooth.service.BleProxy;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;
import com.calritra.yuqiling.buletooth.utils.OadManager;
import com.calritra.yuqiling.buletooth.utils.SoundPlayer;
import com.calritra.yuqiling.core.ble.BleServiceManager;

import org.junit.rules.ExternalResource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric gives each test a new Application but keeps static fields: after each test this drops
 * the process-wide singletons that hold the old one, so the next test's MyApp starts like a new process.
 * Use as {@code @Rule public final AppReset appReset = new AppReset();}.
 */
public final class AppReset extends ExternalResource {

    private static final Class<?>[] SINGLETONS = {LoginInfoStore.class, BleProxy.class, OadManager.class,
            SoundPlayer.class, BleServiceManager.class, AppInitializer.class, LocalBroadcastManager.class,
            LocationManagerProxy.class, AMapNavi.class, BleClient.class};

    @Override
    protected void after() {
        for (Class<?> singleton : SINGLETONS) {
            ReflectionHelpers.setStaticField(singleton, "instance", null);
        }
    }
}
