/*
 * Drives the app's start with Robolectric against BackendServer. It covers MyApp's startup work,
 * the splash screen's choice between the guide and the welcome screen, paging through the guide,
 * the welcome screen's privacy popup after 3 s, the dealer logo fetched from the server, and
 * routing to home or bike binding by the member's status. The "loginInfo" preferences hold the
 * values the screens route on ("guide", "Privacy", "memberId"). Server records are created before
 * a screen is built, because screens query the server when created, and AppReset clears singletons
 * between tests.
 */
package com.calritra.yuqiling.buletooth.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calritra.yuqiling.AppReset;
import com.calritra.yuqiling.Await;
import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.host.BackendServer;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start, from MyApp and the launcher through the welcome screen to the next one. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Bike MAC used as the VEHICLE_ID in server calls and in preferences.
     */
    private static final String BIKE = "C8:FD:19:12:34:56";
    private BackendServer server;
    private Application app;
    private SharedPreferences loginInfo;

    @Rule
    public final AppReset appReset = new AppReset();

    @Before
    public void startBackend() {
        // reset() clears data a previous test stored on the server.
        server = BackendServer.start();
        server.reset();
        app = RuntimeEnvironment.getApplication();
        loginInfo = app.getSharedPreferences("loginInfo", 0);
    }

    @Test
    public void appInitialisesItsPartsBindsTheBleServiceAndStartsPush() {
        assertTrue(app instanceof MyApp);
        // Runs the startup work MyApp posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getClass().getSimpleName().equals("LooperThread") && t.isAlive()));
        // The bound service must be present as bleService and must be running in the foreground
        // with a notification.
        assertNotNull(MyApp.getBleController().bleService);
        assertNotNull(shadowOf(MyApp.getBleController().bleService).getLastForegroundNotification());
        // Push setup is recorded in these preferences; the defaults are the failing values, so a
        // missing key fails the test.
        SharedPreferences push = app.getSharedPreferences("jpush_stand_in", 0);
        assertTrue(push.getBoolean("initialized", false));
        assertFalse(push.getBoolean("stopped", true));
    }

    @Test
    public void freshInstallPagesThroughTheGuideToLogin() {
        // With empty preferences the splash goes straight to the guide and finishes itself.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.guidePages);
        View close = guide.findViewById(R.id.btn_close_guide);
        assertEquals(View.GONE, close.getVisibility());
        int last = pager.getAdapter().getCount() - 1;
        // Checks the close button before each step, so it is hidden on every page before the last.
        for (int page = 1; page <= last; page++) {
            assertEquals(View.GONE, close.getVisibility());
            pager.setCurrentItem(page);
            // Idling lets the page change settle before the next visibility check.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, close.getVisibility());
        // back one page and on again: the button goes, and comes back with the last page
        pager.setCurrentItem(last - 1);
        assertEquals(View.GONE, close.getVisibility());
        pager.setCurrentItem(last);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertStarted(guide, LoginActivity.class);
        // Closing the guide stores "guide" as the string "false", so the next splash skips the
        // guide.
        assertEquals("false", loginInfo.getString("guide", ""));

        // the guide seen, not logged in: the splash opens the welcome screen, whose skip button goes on at once
        assertStarted(Robolectric.buildActivity(SplashActivity.class).setup().get(), StartActivity.class);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The skip button is clicked before the 3 s privacy timer runs out.
        start.findViewById(R.id.closestart).performClick();
        assertStarted(start, LoginActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Still null after 3 s, so leaving through skip stops the popup from appearing.
        assertNull(start.popupWindow);
    }

    @Test
    public void loggedInMemberGetsTheDealerLogoFromTheServer() {
        // Registers a member, checks in the bike and saves it under the preset brand, so a brand
        // logo exists for this vehicle.
        String member = server.member("13800138000");
        server.call("/appFirm/checkVe", "MEMBER_ID", member, "VEHICLE_ID", BIKE);
        server.call("/appFirm/saveInfo", "MEMBER_ID", member, "VEHICLE_ID", BIKE, "BRAND_ID", BackendServer.PRESET_BRAND_ID);
        // A plain 8x8 image of one colour, so the pixel check below can tell it from the app's own
        // logo.
        Bitmap logo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        logo.eraseColor(0xFF3366CC);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        logo.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.setBrandLogo(BackendServer.PRESET_BRAND_ID, png.toByteArray());
        loginInfo.edit().putString("memberId", member).putString("VEHICLE_ID", BIKE).commit();
        Intent start = splashAnswer();
        // The expected URL is the server's base URL plus /static/logo/<brand id>.png, and it is
        // also stored as LOGO_URL.
        String url = server.baseUrl() + "/static/logo/" + BackendServer.PRESET_BRAND_ID + ".png";
        assertEquals(url, start.getStringExtra("logo"));
        assertEquals(member, start.getStringExtra("memberId"));
        assertEquals(url, loginInfo.getString("LOGO_URL", ""));
        ImageView shown = Robolectric.buildActivity(StartActivity.class, start).setup().get().findViewById(R.id.otherlogo);
        // Picasso hands its results to the main thread in batches, 200 ms apart.
        Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Waits until the downloaded bitmap is set, recognised by the colour at its centre
            // pixel (4, 4).
            return shown.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(4, 4) == 0xFF3366CC;
        });

        // no logo stored for the bike's brand: the server answers "0" and the welcome screen keeps its own art
        server.call("/appFirm/deletInfo", "VEHICLE_ID", BIKE);
        Intent withoutLogo = splashAnswer();
        // An empty logo extra makes the welcome screen show R.drawable.logo.
        assertEquals("", withoutLogo.getStringExtra("logo"));
        ImageView own = Robolectric.buildActivity(StartActivity.class, withoutLogo).setup().get().findViewById(R.id.otherlogo);
        assertEquals(R.drawable.logo, shadowOf(own.getDrawable()).getCreatedFromResId());
    }

    /**
     * Builds a splash screen, waits on the main looper until the server's answer makes it finish,
     * and returns the intent it started, which must be for StartActivity.
     */
    private Intent splashAnswer() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Await.until(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void privacyPopupAfterThreeSecondsAgreeSavesConsentAndGoesOn() {
        loginInfo.edit().putString("guide", "false").commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // At 2.9 s there is no popup yet; 100 ms later, at 3 s, it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(start.popupWindow);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(start.popupWindow.isShowing());

        TextView text = start.popupWindow.getContentView().findViewById(R.id.connect);
        // The text carries one clickable span over the words "隐私政策", and clicking it opens the
        // policy screen.
        ClickableSpan[] link = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("隐私政策", text.getText().subSequence(((Spanned) text.getText()).getSpanStart(link[0]),
                ((Spanned) text.getText()).getSpanEnd(link[0])).toString());
        link[0].onClick(text);
        assertStarted(start, PrivacyPolicyActivity.class);

        // Agreeing stores "Privacy" as "1", dismisses the popup and moves on to login.
        start.popupWindow.getContentView().findViewById(R.id.agree).performClick();
        assertEquals("1", loginInfo.getString("Privacy", ""));
        assertFalse(start.popupWindow.isShowing());
        assertStarted(start, LoginActivity.class);
    }

    @Test
    public void privacyCancelLeavesWithoutConsent() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Without consent the cancel button finishes the screen, starts nothing and leaves
        // "Privacy" unset.
        start.popupWindow.getContentView().findViewById(R.id.cancel).performClick();
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
        assertEquals("", loginInfo.getString("Privacy", ""));
    }

    @Test
    public void boundVehicleWithDataAndSettingsRoutesHomeOtherwiseToBinding() {
        String member = server.member("13800138000");
        server.call("/appFirm/checkVe", "MEMBER_ID", member, "VEHICLE_ID", BIKE);
        server.call("/appFirm/saveInfo", "MEMBER_ID", member, "VEHICLE_ID", BIKE, "BRAND_ID", "");
        server.call("/appSetting/saveSetting", "MEMBER_ID", member, "VEHICLE_ID", BIKE, "SHAKE", "1");
        // Guide seen and consent given, so the 3 s timer routes straight on without the guide or
        // the popup.
        loginInfo.edit().putString("memberId", member).putString("VEHICLE_IDTest", BIKE)
                .putString("guide", "false").putString("Privacy", "1").commit();
        // With bike data and settings saved, the status is "0" and the route is the home screen.
        assertEquals(HomePageActivity.class, startRoute("0"));

        // vehicle data not entered yet (veh "1"): the bike-binding screen
        server.call("/appFirm/deletInfo", "VEHICLE_ID", BIKE);
        assertEquals(QuitActivity.class, startRoute("1"));

        // a member the server does not know gets result "0": no status, the bike-binding screen
        loginInfo.edit().putString("memberId", "0123456789abcdef0123456789abcdef").commit();
        // A well-formed id that the server has no record of.
        assertEquals(QuitActivity.class, startRoute(""));
    }

    private Class<?> startRoute(String expectedStatus) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Waits until no HttpClient2 thread is alive, meaning the status request has ended, then
        // idles so its answer reaches the screen.
        Await.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("HttpClient2")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expectedStatus, start.userStatus);
        // The status is checked before the 3 s timer fires and navigation happens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return classOf(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void loggedInAfterAnUpdateSeesTheGuideThenHome() {
        // Logged in and consenting but with no "guide" value: the welcome screen sends the user
        // through the guide tagged "update", and closing the guide leads home rather than to
        // login.
        loginInfo.edit().putString("memberId", server.member("13800138000")).putString("Privacy", "1").commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals("update", next.getStringExtra("whereActivity"));
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ((ViewPager) guide.findViewById(R.id.guidePages)).setCurrentItem(3);
        guide.findViewById(R.id.btn_close_guide).performClick();
        assertStarted(guide, HomePageActivity.class);
    }

    @Test
    public void policyAndManualShowTheirPagesAndClose() {
        // Each screen loads its page into a WebView, and the title bar's left item finishes it.
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("隐私政策", ((TextView) policy.findViewById(R.id.title)).getText().toString());
        assertEquals("http://www.app-host.example/upload/privacy/privacy.html",
                shadowOf((WebView) policy.findViewById(R.id.webview)).getLastLoadedUrl());
        policy.findViewById(R.id.title_left).performClick();
        assertTrue(policy.isFinishing());

        InstructionsActivity manual = Robolectric.buildActivity(InstructionsActivity.class).setup().get();
        assertEquals("http://www.app-vendor.example/static/news/app/explain.jsp",
                shadowOf((WebView) manual.findViewById(R.id.webview)).getLastLoadedUrl());
        manual.findViewById(R.id.title_left).performClick();
        assertTrue(manual.isFinishing());
    }

    private static void assertStarted(Activity from, Class<?> expected) {
        // Takes the next started intent off the shadow, so each call consumes one start.
        assertEquals(expected, classOf(shadowOf(from).getNextStartedActivity()));
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion rather than an error.
            throw new AssertionError(e);
        }
    }
}
