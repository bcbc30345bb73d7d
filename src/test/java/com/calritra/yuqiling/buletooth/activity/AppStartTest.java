package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.AppReset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.host.BackendServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule
    public final AppReset appReset = new AppReset();


    @Before
    public void startBackend() {
        BackendServer.start().reset();
    }

    @Test
    public void freshInstallOpensTheGuideFromTheLauncher() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("install", next.getStringExtra("whereActivity"));
        assertTrue(splash.isFinishing());
    }
}
