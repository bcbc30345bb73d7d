/*
 * Drives the home screen and its drawer under Robolectric against a BackendServer and a
 * BikeStandIn, checking what reaches the bike, the server, the preferences and the views. setUp
 * builds one shared fixture for every test: a reset server, a member bound to the bike as its
 * owner, login preferences naming that member and bike, and the bike address the app connects to.
 * Tests then act through clicks, key events, broadcasts or sensor events. Replies from the bike
 * and the server arrive asynchronously, so checks that depend on them poll with Await.until, while
 * work posted to the UI thread is flushed by idling the main looper. connected() must follow
 * activity setup, and it leaves five writes on the bike, which later write counts start from.
 */
package com.calritra.yuqiling.buletooth.activity;

import static com.calritra.yuqiling.buletooth.activity.Screens.bytes;
import static com.calritra.yuqiling.buletooth.activity.Screens.confirm;
import static com.calritra.yuqiling.buletooth.activity.Screens.nextScreen;
import static com.calritra.yuqiling.buletooth.activity.Screens.setMyPosition;
import static com.calritra.yuqiling.buletooth.activity.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.view.View;

import com.calritra.yuqiling.AppReset;
import com.calritra.yuqiling.Await;
import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;
import com.calritra.yuqiling.host.BackendServer;
import com.calritra.yuqiling.host.BikeStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The home screen (HomePageActivity) and its drawer (MenuLeftFragment), against the bike
 * and backend stand-ins. connectedHome() gives a home screen whose link to the bike is up and
 * operational (the bike's first status frame has been answered).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @Rule
    public final AppReset appReset = new AppReset();
    /**
     * The owner's number; other tests create separate members from 13800000002 and 13800000003.
     */
    private static final String PHONE = "13800000001";
    private final Context app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private BikeStandIn bike;
    /**
     * Id that server.member(PHONE) returned; it is written to loginInfo by login() and is the
     * expected MEMBER_ID in server records.
     */
    private String member;

    @Before
    public void setUp() {
        server = BackendServer.start();
        // Tests count server records from zero (for example two /appInstruct/save entries), which
        // relies on this reset running before any activity starts.
        server.reset();
        member = server.member(PHONE);
        bike = BikeStandIn.install();
        // Binding makes this member the owner, which the owner-role test checks as the home_role
        // text and the unbind test checks through server.owner.
        server.bindVehicle(bike.address(), member);
        login(member);
        // theOwnerGetsTheOwnerDialog sets this back to 1 to see the dialog.
        LoginInfoStore.getInstance().putInt("AlertDialog", 0); // the owner has seen the owner dialog before
        shadowOf((Application) app).grantPermissions(Manifest.permission.INTERNET); // granted on install
        // The app connects to this stored address; logout, disconnect and unbind tests expect it
        // to become an empty string.
        BleHelper.putStringPref(app, "address", bike.address());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // voice clips
        shadowOf(Looper.getMainLooper()).idle(); // MyApp's BleService binding
    }

    /**
     * Writes the member and the bike id under both VEHICLE_ID keys with a synchronous commit, so
     * an activity built next reads them; tests call it again mid-test to switch to another member
     * before a fresh home().
     */
    private void login(String memberId) {
        app.getSharedPreferences("loginInfo", 0).edit().putString("memberId", memberId)
                .putString("VEHICLE_ID", bike.address()).putString("VEHICLE_IDTest", bike.address()).commit();
    }

    /**
     * setup() runs the activity through create, start, resume and visible, so its onCreate and
     * onResume work has been started when this returns.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private HomePageActivity home() {
        return start(HomePageActivity.class, null);
    }

    /** The home screen with its link to the bike up and operational. */
    private HomePageActivity connectedHome() {
        return connected(Robolectric.buildActivity(HomePageActivity.class).setup()).get();
    }

    /**
     * The order matters: the status frame is sent only once the app logs and listens on
     * characteristic 1002, and the method returns only after the five replies, all C3 02 02 as the
     * first-frame test shows. Later tests count writes from this five, such as six after one
     * command.
     */
    private ActivityController<HomePageActivity> connected(ActivityController<HomePageActivity> home) {
        Await.until(() -> BleHelper.logEnabled && bike.isNotifying("1002"));
        bike.sendStatus();
        Await.until(() -> BleHelper.retrying && bike.writes().size() == 5);
        return home;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls walk the queue of
     * started screens and give null once it is empty.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * bytes() packs the ints into the byte array the bike should see, e.g. (0xC3, 0x00, 0x02)
     * gives C3 00 02; the wait compares it only with the bike's most recent command.
     */
    private void awaitCommand(int... command) {
        byte[] expected = bytes(command);
        Await.until(() -> bike.lastCommand() != null && java.util.Arrays.equals(expected, bike.lastCommand()));
    }

    @Test
    public void appStartReachesTheHomeScreenAndConnectsTheBike() {
        // stored as the app's other screens would store them
        assertEquals("1", ((Map<?, ?>) server.call("/appFirm/saveInfo", "MEMBER_ID", member, "VEHICLE_ID", bike.address(),
                "FRAMENUM", "F1")).get("result"));
        assertEquals("1", ((Map<?, ?>) server.call("/appSetting/saveSetting", "MEMBER_ID", member, "VEHICLE_ID", bike.address(),
                "GUARD", "1")).get("result"));
        // guide false and Privacy 1 steer SplashActivity past the guide and privacy screens, so
        // its next screen is StartActivity.
        app.getSharedPreferences("loginInfo", 0).edit().putString("guide", "false").commit();
        LoginInfoStore.getInstance().putString("Privacy", "1");

        start(SplashActivity.class, null);
        Intent next = awaitStarted();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        StartActivity welcome = start(StartActivity.class, next);
        // Only after userStatus becomes 0 does the delayed hop to the home screen exist; idling
        // three seconds of looper time lets it fire.
        Await.until(() -> "0".equals(welcome.userStatus));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next = nextStarted();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());

        HomePageActivity home = start(HomePageActivity.class, next);
        Await.until(() -> BleHelper.logEnabled && bike.isNotifying("1002"));
        assertEquals("已连接", text(home, R.id.home_status));
        // A single connection shows the home screen reused the link rather than reconnecting.
        assertEquals(1, bike.connections());
        Await.until(() -> text(home, R.id.home_anti_theft).equals("防盗：开")); // the server's settings (judegSetting "2")
    }

    /**
     * A one-element array carries the intent out of the lambda, which may only capture effectively
     * final locals; the loop stops on the first queued intent, which is then consumed.
     */
    private Intent awaitStarted() {
        Intent[] next = new Intent[1];
        Await.until(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    @Test
    public void theFirstStatusFrameMakesTheLinkOperational() {
        home();
        Await.until(() -> BleHelper.logEnabled && bike.isNotifying("1002"));
        assertTrue(bike.writes().isEmpty()); // the verify request is hidden: no 23/33 goes out
        bike.sendStatus();
        // Waiting for a heartbeat as well shows the link moved past the first-frame exchange.
        Await.until(() -> bike.writes().size() == 5 && bike.heartbeats() > 0);
        for (byte[] w : bike.writes()) {
            assertArrayEquals(new byte[]{(byte) 0xC3, 0x02, 0x02}, w); // sensing level, default 2
        }
        assertTrue(BleHelper.retrying);
        assertEquals(bike.address(), BleHelper.getStringPref(app, "address"));
    }

    @Test
    public void theDashboardShowsTheStatusFrameAndFaults() {
        HomePageActivity home = connectedHome();
        // With speed 30 the dashboard shows 30 and the pointer listener holds 90; range 45 shows
        // as 45km, and the battery reading comes from the bike's own status frame.
        bike.setRide(30, 45);
        bike.sendStatus();
        Await.until(() -> text(home, R.id.home_speed).equals("30"));
        assertEquals("电量：80", text(home, R.id.home_battery));
        assertEquals("续航：45km", text(home, R.id.home_range));
        assertEquals(90f, home.pointerAnimListener.speed, 0.01);

        // Each fault frame replaces the status text: 0x40 without the second flag gives one fault
        // text, then 0x01 with it gives another.
        bike.sendFault(0x40, false);
        Await.until(() -> text(home, R.id.home_status).equals("霍尔故障"));
        bike.sendFault(0x01, true);
        Await.until(() -> text(home, R.id.home_status).equals("刹车故障"));
    }

    @Test
    public void lockAndUnlockReachTheBike() {
        HomePageActivity home = connectedHome();
        click(home, R.id.home_lock);
        Await.until(bike::isLocked);
        // After the lock, the lockbike preference reads 0.
        assertEquals(0, BleHelper.getIntPref(app, "lockbike"));
        click(home, R.id.home_unlock);
        // The unlock click is expected to send C3 00 02, so the lock logged the other entry, C3 00
        // 04.
        awaitCommand(0xC3, 0x00, 0x02);
        Await.until(() -> server.records("/appInstruct/save").size() == 2); // each command is logged
        List<String> logged = new ArrayList<>();
        for (Map<String, String> r : server.records("/appInstruct/save")) {
            logged.add(r.get("MEMBER_ID") + " " + r.get("INSTRUCT"));
        }
        // The two saves may reach the server in either order; sorting the member-plus-instruct
        // strings makes the comparison independent of it.
        Collections.sort(logged);
        assertEquals(List.of(member + " C3 00 02", member + " C3 00 04"), logged);
    }

    @Test
    public void aDoubleTapOpensTheSeatLock() {
        HomePageActivity home = connectedHome();
        click(home, R.id.home_seat);
        click(home, R.id.home_seat);
        awaitCommand(0xC3, 0x06, 0x00);
    }

    @Test
    public void theGuardLongPressSendsOnlyWhileAntiTheftIsOn() {
        HomePageActivity home = connectedHome();
        // With anti-theft at its default, the long press only sets longPressed; the write count
        // checked at the end shows it sent nothing.
        home.guardButton.performLongClick();
        Await.until(() -> home.longPressed);

        BleHelper.putStringPref(app, "antiTheft", "0"); // on, as SettingActivity stores it
        home.refreshSettings();
        // Marking the button pressed lets the test see the activity release it after sending C3 00
        // 01.
        home.guardButton.setPressed(true);
        home.guardButton.performLongClick();
        awaitCommand(0xC3, 0x00, 0x01);
        Await.until(() -> !home.guardButton.isPressed());
        // Five writes from connecting plus the single guard command make six.
        assertEquals(6, bike.writes().size()); // the first press, with anti-theft off, sent nothing
    }

    @Test
    public void aShakeUnlocksAndVibratesOnceShakeIsSwitchedOnInTheSettingsScreen() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer must exist before the activity starts, or there is no sensor for it to
        // listen on once shake is switched on.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<HomePageActivity> controller = connected(Robolectric.buildActivity(HomePageActivity.class).setup());
        HomePageActivity home = controller.get();
        assertTrue(shadowOf(sensors).getListeners().isEmpty()); // shake is off
        click(home, R.id.home_menu);
        click(home, R.id.setting);
        // Pausing and stopping the home screen, then starting and resuming it after the settings
        // screen closes, replays the lifecycle in which it rereads the shake setting and registers
        // its listener.
        controller.pause().stop();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, nextScreen(home)).setup();
        click(settings.get(), R.id.shake_ToggleButton_setting);
        settings.pause().stop().destroy(); // back to the home screen
        controller.start().resume();
        // The y value of 15 is the one the shake check must react to; the test sends no weaker
        // event.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{9.8f, 15f, 9.8f}).build());
        awaitCommand(0xC3, 0x00, 0x02);
        // The unlock comes with a 200 ms vibration.
        assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertFalse(home.shakeEnabled); // disarmed until shakeInterval has passed
    }

    @Test
    public void theVolumeKeysUnlockWhileKeyUnlockIsOnAndScreenOnTurnsItOff() {
        HomePageActivity home = connectedHome();
        LoginInfoStore.getInstance().putBoolean("isBat", true); // key unlock on, as the settings screen stores it
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        awaitCommand(0xC3, 0x00, 0x01);
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // Volume up is expected to send C3 00 01 and volume down C3 00 02.
        awaitCommand(0xC3, 0x00, 0x02);

        // Screen-on clears the isBat flag, so the next volume key sends nothing: the count stays
        // at 5 plus the two earlier keys, 7.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LoginInfoStore.getInstance().getBoolean("isBat", true));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(7, bike.writes().size());
    }

    @Test
    public void theBikesSignalReadWhileLinkedArmsTheProximityUnlock() {
        HomePageActivity home = connectedHome();
        // reactionPending becomes true only once the signal has been read over the live link.
        Await.until(() -> home.reactionPending);
        bike.dropLink(0);
        shadowOf(Looper.getMainLooper()).idle();
        // After the drop, with the main looper idled, the rssiTimer field is null.
        assertNull(home.rssiTimer);
    }

    @Test
    public void findTheBikeOpensTheMapAtThePositionWhereTheLinkDropped() {
        HomePageActivity home = connectedHome();
        setMyPosition(39.91, 116.42);
        // Polling the activity's own latitude ensures the position reached it before the link
        // drops; otherwise no position would be stored.
        Await.until(() -> home.latitude == 39.91);
        bike.dropLink(0); // the rider walked away: the bike is parked here
        // The drop stores the last position in LoginInfoStore as the strings 39.91 and 116.42.
        Await.until(() -> "39.91".equals(LoginInfoStore.getInstance().getString("latitude", "")));
        assertEquals("116.42", LoginInfoStore.getInstance().getString("longitude", ""));
        click(home, R.id.home_navi);
        assertEquals(MyNaviActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void thePositionIsUploadedToTheServer() {
        home();
        setMyPosition(39.91, 116.42);
        // The upload needs no bike link, so the plain home() is enough; all fields arrive as
        // strings.
        Await.until(() -> !server.records("/appLocation/save").isEmpty());
        Map<String, String> record = server.records("/appLocation/save").get(0);
        assertEquals(member, record.get("MEMBER_ID"));
        assertEquals(bike.address(), record.get("VEHICLE_ID"));
        assertEquals("39.91", record.get("LAT"));
        assertEquals("116.42", record.get("LON"));
    }

    @Test
    public void theNewsIconShowsUnreadMessagesAndOpensTheMessages() {
        server.addPushMessage(member, "通知", "您有一条新消息");
        HomePageActivity home = home();
        ImageView news = (ImageView) home.findViewById(R.id.home_news);
        // The unread push message turns the icon into R.mipmap.news; the shadow reports which
        // resource the drawable was made from.
        Await.until(() -> shadowOf(news.getDrawable()).getCreatedFromResId() == R.mipmap.news);
        news.performClick();
        Intent next = nextStarted();
        assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());
        // requestLastInfo is passed as 0; the -1 default would show that the extra was missing.
        assertEquals(0, next.getIntExtra("requestLastInfo", -1));
    }

    @Test
    public void theOwnerGetsTheOwnerDialogAndAUserLosesTheOwnerRows() {
        LoginInfoStore.getInstance().putInt("AlertDialog", 1);
        HomePageActivity owner = home();
        // The owner role also stores the bike address under chezhu.
        Await.until(() -> text(owner, R.id.home_role).equals("您是该车车主"));
        assertEquals(bike.address(), LoginInfoStore.getInstance().getString("chezhu", ""));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("恭喜您成为本车车主，您将有如下权限。", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button closes the owner dialog, and the first-use popup then sets
        // mPopupWindow to 0.
        Await.until(() -> LoginInfoStore.getInstance().getInt("mPopupWindow", 1) == 0); // the first-use popup
        assertEquals(View.VISIBLE, owner.findViewById(R.id.removebinding).getVisibility());

        String user = server.member("13800000002");
        // The owner adds the second number as a user through the server before that member logs in
        // on the same bike.
        assertEquals("1", ((Map<?, ?>) server.call("/appMaster/pull", "MEMBER_ID", member, "VEHICLE_ID", bike.address(),
                "PHONE", "13800000002", "NICKNAME", "家人")).get("result"));
        login(user);
        HomePageActivity home = home();
        Await.until(() -> text(home, R.id.home_role).equals("您是该车用车人"));
        assertEquals(View.GONE, home.findViewById(R.id.removebinding).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.relativecarset).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.contactrelative).getVisibility());
        // Defaulting to x proves chezhu was rewritten as an empty string rather than left unset.
        assertEquals("", LoginInfoStore.getInstance().getString("chezhu", "x"));
    }

    @Test
    public void aMemberRemovedByTheOwnerIsLoggedOut() {
        // This member is never bound to the bike, and the server answers with result -1, which the
        // activity keeps in result.
        login(server.member("13800000003"));
        HomePageActivity home = home();
        Await.until(() -> "-1".equals(home.result));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您已被车主移出用车人名单，不能使用该车，如需继续使用,请联系车主。", shadowOf(dialog).getMessage().toString());
        confirm();
        Intent next = nextStarted();
        assertEquals(QuitActivity.class.getName(), next.getComponent().getClassName());
        // Confirming clears VEHICLE_IDTest to an empty string, opens QuitActivity and finishes the
        // home screen.
        assertEquals("", app.getSharedPreferences("loginInfo", 0).getString("VEHICLE_IDTest", null));
        assertTrue(home.isFinishing());
    }

    @Test
    public void aNewerBluetoothModuleShowsTheBadgeAndAFailedUpgradeTheTip() {
        LoginInfoStore.getInstance().putInt("update_code", 1); // as QuitActivity stores them on pairing
        LoginInfoStore.getInstance().putString("versionf", "2.3");
        // The server offers version 2.4 for W142 while the stored version is 2.3, so the badge
        // appears.
        server.setFirmware("W142", "2.4", new byte[]{1, 2, 3});
        HomePageActivity home = home();
        Await.until(() -> home.updateBadge.getVisibility() == View.VISIBLE);

        Intent failed = new Intent(com.calritra.yuqiling.common.broadcast.BroadcastActions.ACTION_UPGRADE_STATE);
        // State 1 in the upgrade broadcast leads to the failure dialog; after it is confirmed, the
        // tip view stays visible.
        app.sendBroadcast(failed.putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("升级失败，请重试", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        confirm();
        assertEquals(View.VISIBLE, home.tipView.getVisibility());
    }

    @Test
    public void theSettingsDialogsSendTheRideSettings() {
        HomePageActivity home = connectedHome();
        assertEquals("防盗：关", text(home, R.id.home_anti_theft));
        // both commands of the switch carry speed 100, which is then stored, whatever speed was stored before
        BleHelper.putIntPref(app, "maxSpeed", 60);
        int before = bike.writes().size();
        click(home, R.id.home_anti_theft);
        confirm();
        // Only writes after the snapshot count, so the five connection writes are skipped; the
        // switch sends two C3 0E commands.
        Await.until(() -> bike.writes().stream().skip(before).filter(w -> w[0] == (byte) 0xC3 && w[1] == 0x0E).count() == 2);
        assertTrue(bike.writes().stream().skip(before).filter(w -> w[0] == (byte) 0xC3).allMatch(w -> w[2] == 100));
        assertEquals(100, BleHelper.getIntPref(app, "maxSpeed", 0));
        // The last command is C3 0E 100 100 7, and anti-theft is then stored as 0, which the
        // screen shows as on.
        awaitCommand(0xC3, 0x0E, 100, 100, 7);
        assertEquals("防盗：开", text(home, R.id.home_anti_theft));
        assertEquals("0", BleHelper.getStringPref(app, "antiTheft"));

        // Boost on plus a stored speed of 60 sets up the second dialog; unlike the anti-theft
        // switch it sends C3 0E 60 100 7, keeping the stored speed.
        BleHelper.putStringPref(app, "noChargeBoost", "0");
        BleHelper.putIntPref(app, "maxSpeed", 60);
        home.refreshSettings();
        assertEquals("无感助力：开", text(home, R.id.home_boost));
        click(home, R.id.home_boost);
        confirm();
        awaitCommand(0xC3, 0x0E, 60, 100, 7);
        // The boost change is also saved on the server, whose BOOST entry becomes 0.
        Await.until(() -> server.settings(bike.address()) != null);
        assertEquals("0", server.settings(bike.address()).get("BOOST"));
        assertEquals("无感助力：关", text(home, R.id.home_boost));
    }

    @Test
    public void theDrawerOpensAndEachMenuEntryOpensItsScreen() {
        HomePageActivity home = home();
        click(home, R.id.home_menu);
        // Idling lets the drawer's opening finish before isDrawerOpen is asked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.drawerLayout.isDrawerOpen(Gravity.LEFT));
        Object[][] entries = {{R.id.relativecarset, CarSettingModifyActivity.class}, {R.id.setting, SettingActivity.class},
                {R.id.contactrelative, ContactsActivity.class}, {R.id.fault_record, FaultRecordActivity.class},
                {R.id.failure_reporting, FailureReportingActivity.class}, {R.id.help, InstructionsActivity.class},
                {R.id.contactus, ContactUsActivity.class}, {R.id.changebackground, ChangeBackgroundActivity.class},
                {R.id.Ringingtone_relative, VoiceSettingActivity.class}, {R.id.Privacy, PrivacyPolicyActivity.class}};
        // Each click queues one intent and nextStarted consumes it, so each assertion sees only
        // the screen that its own entry opened.
        for (Object[] e : entries) {
            click(home, (Integer) e[0]);
            assertEquals(((Class<?>) e[1]).getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void theOwnerUnbindsTheBikeThroughTheServer() {
        HomePageActivity home = connectedHome();
        click(home, R.id.removebinding);
        confirm();
        // Unbinding asks twice; only after both confirmations does the server drop the owner and
        // the app open QuitActivity.
        confirm(); // the second confirmation
        Intent next = awaitStarted();
        assertEquals(QuitActivity.class.getName(), next.getComponent().getClassName());
        assertNull(server.owner(bike.address()));
        assertEquals("", BleHelper.getStringPref(app, "address"));
        assertEquals("", app.getSharedPreferences("loginInfo", 0).getString("VEHICLE_IDTest", null));
        Await.until(() -> !bike.isConnected());
        assertTrue(home.isFinishing());
    }

    @Test
    public void logoutDropsTheLinkAndOpensPairing() {
        HomePageActivity home = connectedHome();
        click(home, R.id.home_logout);
        confirm();
        Intent next = nextStarted();
        assertEquals(QuitActivity.class.getName(), next.getComponent().getClassName());
        // Logout passes title 1 to QuitActivity.
        assertEquals("1", next.getStringExtra("title"));
        assertEquals("", app.getSharedPreferences("loginInfo", 0).getString("VEHICLE_IDTest", null));
        assertEquals("", BleHelper.getStringPref(app, "address"));
        Await.until(() -> !bike.isConnected());
        assertTrue(home.isFinishing());
    }

    @Test
    public void disconnectUnpairsTheBikeAndOpensPairing() {
        HomePageActivity home = connectedHome();
        click(home, R.id.home_disconnect);
        confirm();
        Intent next = awaitStarted();
        assertEquals(QuitActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", BleHelper.getStringPref(app, "address"));
        Await.until(() -> !bike.isConnected() && home.isFinishing());
        // notifyEnabled stays true, and the app does not reconnect after this deliberate
        // disconnect.
        assertTrue(BleHelper.notifyEnabled); // no reconnect
    }

    @Test
    public void aLostLinkIsReportedAndTheBikeIsConnectedAgain() {
        HomePageActivity home = connectedHome();
        // An unrequested drop is reported to the server under this member, and the app reconnects:
        // the bike counts a second connection.
        bike.dropLink(0);
        Await.until(() -> text(home, R.id.home_status).equals("未连接"));
        Await.until(() -> !server.records("/appBreakConnect/saveBreakConnect").isEmpty());
        assertEquals(member, server.records("/appBreakConnect/saveBreakConnect").get(0).get("MEMBER_ID"));
        Await.until(() -> bike.connections() == 2 && text(home, R.id.home_status).equals("已连接"));
    }

    @Test
    public void backAsksAndExitsTheApp() {
        HomePageActivity home = connectedHome();
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("确定退出程序吗？", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        confirm();
        assertTrue(home.isFinishing());
        // Confirming finishes the screen and kills the app's own process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
