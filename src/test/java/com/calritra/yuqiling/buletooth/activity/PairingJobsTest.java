/*
 * Walks the bike-binding flow of QuitActivity against BackendServer and a BikeStandIn installed as
 * a BLE device: search, LE scan, advertise, pick from the list, accept two dialogs, connect. The
 * helpers tapSearch, scan, pick and connect each build on the one before, so a test enters the
 * flow at the depth it needs. Tests shape the server first (owner, saved details, settings,
 * firmware), then check which screen QuitActivity starts, what it stores in prefs, LoginInfoStore
 * and BleHelper, and what it reports to the server. setUp grants storage permissions and stores a
 * new member's id in "loginInfo".
 */
package com.calritra.yuqiling.buletooth.activity;

import static com.calritra.yuqiling.buletooth.activity.Screens.click;
import static com.calritra.yuqiling.buletooth.activity.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calritra.yuqiling.AppReset;
import com.calritra.yuqiling.Await;
import com.calritra.yuqiling.R;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** Binding the bike in QuitActivity (scan, connect, verify, bind, check the vehicle). */
@RunWith(RobolectricTestRunner.class)
public class PairingJobsTest {
    /**
     * The address of the bike installed in setUp; other devices use their own addresses.
     */
    private static final String MAC = BikeStandIn.MAC;
    private BackendServer server;
    private BikeStandIn bike;
    private String member;

    @Rule
    public final AppReset appReset = new AppReset();

    @Before
    public void setUp() {
        server = BackendServer.start();
        server.reset();
        bike = BikeStandIn.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        member = server.member("13800138000");
        prefs().edit().putString("memberId", member).commit();
    }

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
    }

    private QuitActivity open(Intent intent) {
        return Robolectric.buildActivity(QuitActivity.class, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog on top once it shows the message (some come with a server answer). */
    private static AlertDialog dialog(String message) {
        // Polls until the latest AlertDialog shows exactly this message, since some dialogs appear
        // only after a server reply.
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void assertStarted(Activity from, Class<?> screen) {
        // getNextStartedActivity consumes the intent, so each call checks the next screen started
        // after the previous check.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    private static void tapSearch(QuitActivity q) {
        // Returns only once the app has registered an LE scan callback, so an advertisement sent
        // afterwards is seen.
        q.findViewById(R.id.searchImageView_quit).performClick();
        Await.until(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }

    /** Taps search and lets the bike advertise until it is listed. */
    private QuitActivity scan(QuitActivity q) {
        tapSearch(q);
        bike.advertise();
        Await.until(() -> q.deviceListView.getAdapter().getCount() == 2); // pull-to-refresh header + the bike
        return q;
    }

    /** Taps the listed bike and confirms the tip and the pair dialog. */
    private QuitActivity pick(QuitActivity q) {
        scan(q);
        // Position 1 is the bike; position 0 is the pull-to-refresh header.
        shadowOf(q.deviceListView).performItemClick(1);
        click(dialog(q.getString(R.string.first_pair)), DialogInterface.BUTTON_POSITIVE);
        click(dialog(q.getString(R.string.is_connect_the_device)), DialogInterface.BUTTON_POSITIVE);
        return q;
    }

    private QuitActivity connect(QuitActivity q) {
        pick(q);
        // Both the link and BleHelper.logEnabled must be up before a test sends frames.
        Await.until(() -> bike.isConnected() && BleHelper.logEnabled);
        return q;
    }

    @Test
    public void memberWithoutBikeIsSentToPairingFromTheStartScreen() {
        // Guide off and privacy accepted, so StartActivity goes straight on; idleFor 3 s runs its
        // delay before it starts QuitActivity.
        prefs().edit().putString("guide", "false").commit();
        LoginInfoStore.getInstance().putString("Privacy", "1"); // accepted earlier
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(QuitActivity.class.getName(), next.getComponent().getClassName());
        QuitActivity q = open(next);
        assertEquals("蓝牙匹配", ((TextView) q.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, q.findViewById(R.id.title_left).getVisibility()); // no owner, not from login
    }

    @Test
    public void scanListsTheBikeAndSkipsOtherDevices() {
        // A second device advertises under the name Phone; only the bike reaches deviceList,
        // listed as its address plus _V2.3.
        BikeStandIn phone = BikeStandIn.install("11:22:33:44:55:66", "Phone");
        QuitActivity q = open(null);
        tapSearch(q);
        phone.advertise();
        bike.advertise();
        Await.until(() -> q.deviceListView.getAdapter().getCount() == 2); // pull-to-refresh header + the bike

        assertEquals(1, q.deviceList.size());
        View row = q.deviceListView.getAdapter().getView(1, null, q.deviceListView);
        assertEquals(MAC + "_V2.3", ((TextView) row.findViewById(R.id.deviceNameTextView_item_bluetooth_devices)).getText().toString());
        // The progress bar hides once the bike is listed.
        assertEquals(View.GONE, q.progressBar.getVisibility());
    }

    @Test
    public void pickingTheBikeBindsItAndConnectsUntilTheBikeMustSpeakFirst() {
        // The bike is owned by the member and a phone MAC is saved for it on the server, so
        // connecting reads that MAC back into BleHelper.lastMac.
        server.bindVehicle(MAC, member);
        assertEquals("1", ((Map<?, ?>) server.call("/appConnect/editPhoneMac", "MEMBER_ID", member, "VEHICLE_ID", MAC,
                "PHOME_MAC", "AA:BB:CC:DD:EE:FF")).get("result"));
        QuitActivity q = connect(open(null));

        assertEquals("AA:BB:CC:DD:EE:FF", BleHelper.lastMac); // getPhoneMac's answer
        assertEquals(MAC, BleHelper.getStringPref(q, "address"));
        assertEquals(MAC, q.currentVehicleId);
        Await.until(() -> bike.isNotifying("1002"));
        // The verify and learn requests are hidden frames, so the app never sends 23/33 + owner id.
        assertTrue(bike.writes().isEmpty());
        assertFalse(bike.isVerified());
    }

    @Test
    public void statusFrameConfirmsTheBindingAndTheVehicleCheckOpensVehicleDetails() {
        QuitActivity q = connect(open(null));
        assertEquals(member, server.owner(MAC)); // the branch call bound the unowned bike

        bike.sendStatus();
        Await.until(q::isFinishing);
        assertStarted(q, CarSettingActivity.class); // veh 1, set 1: no details, no settings yet
        assertEquals(MAC, prefs().getString("VEHICLE_ID", ""));
        assertEquals(MAC, prefs().getString("VEHICLE_IDTest", ""));
        Await.until(() -> bike.setting(0x02) != null);
        assertArrayEquals(new byte[]{2}, bike.setting(0x02)); // sensing level 2 after "operation"
    }

    @Test
    public void aBikeWithDetailsAndSettingsOpensHomeWhichShowsTheLinkUp() {
        server.bindVehicle(MAC, member);
        assertEquals("1", ((Map<?, ?>) server.call("/appFirm/saveInfo", "MEMBER_ID", member, "VEHICLE_ID", MAC,
                "FRAMENUM", "F1")).get("result"));
        assertEquals("1", ((Map<?, ?>) server.call("/appSetting/saveSetting", "MEMBER_ID", member, "VEHICLE_ID", MAC,
                "SHAKE", "1")).get("result"));
        QuitActivity q = connect(open(null));
        bike.sendStatus();
        Await.until(q::isFinishing);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, shadowOf(q).getNextStartedActivity()).setup().get();
        assertEquals("已连接", text(home, R.id.home_status));
        assertEquals(1, bike.connections());
    }

    @Test
    public void vehicleCheckRoutesByDetailsAndSettings() {
        server.bindVehicle(MAC, member);
        assertEquals("1", ((Map<?, ?>) server.call("/appFirm/saveInfo", "MEMBER_ID", member, "VEHICLE_ID", MAC,
                "BRAND_ID", "", "BRAND_NAME", "x")).get("result"));
        QuitActivity q = open(null);
        q.currentVehicleId = MAC;
        q.checkVehicle();
        Await.until(q::isFinishing);
        Intent next = shadowOf(q).getNextStartedActivity();
        assertEquals(SetModeActivity.class.getName(), next.getComponent().getClassName()); // veh 0, set 1
        assertEquals("2", next.getStringExtra("whereActivity"));

        assertEquals("1", ((Map<?, ?>) server.call("/appSetting/saveSetting", "MEMBER_ID", member, "VEHICLE_ID", MAC,
                "SHAKE", "1")).get("result"));
        QuitActivity home = open(null);
        home.currentVehicleId = MAC;
        home.checkVehicle();
        Await.until(home::isFinishing);
        assertStarted(home, HomePageActivity.class); // veh 0, set 0

        // An unknown member id gets the server's toast, and QuitActivity stays open.
        prefs().edit().putString("memberId", "unknown").commit();
        QuitActivity stranger = open(null);
        stranger.currentVehicleId = MAC;
        stranger.checkVehicle();
        Await.until(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(stranger.isFinishing());
    }

    @Test
    public void linkLossIsReportedAndTheBikeReconnected() {
        server.bindVehicle(MAC, member);
        assertEquals("1", ((Map<?, ?>) server.call("/appSetting/saveSetting", "MEMBER_ID", member, "VEHICLE_ID", MAC,
                "SHAKE", "1")).get("result"));
        QuitActivity q = connect(open(null));
        bike.sendStatus();
        Await.until(() -> MAC.equals(prefs().getString("VEHICLE_ID", ""))); // veh 1, set 0: stays here
        assertFalse(q.isFinishing());

        bike.dropLink(0);
        Await.until(() -> server.records("/appBreakConnect/saveBreakConnect").size() == 1);
        Map<String, String> report = server.records("/appBreakConnect/saveBreakConnect").get(0);
        assertEquals(member, report.get("MEMBER_ID"));
        assertEquals(MAC, report.get("VEHICLE_ID"));
        assertEquals("0", report.get("STATUS"));
        Await.until(() -> bike.connections() == 2 && bike.isConnected());
    }

    @Test
    public void bikeOfAnotherOwnerOffersToCallTheOwner() {
        server.bindVehicle(MAC, server.member("13900139000"));
        QuitActivity q = pick(open(null));
        click(dialog(q.getString(R.string.not_qualification)), DialogInterface.BUTTON_NEGATIVE); // "call"
        assertEquals(1, shadowOf(q).getLastRequestedPermission().requestCode); // CALL_PHONE first

        // Robolectric does not answer permission requests, so the test grants CALL_PHONE and calls
        // onRequestPermissionsResult itself; the app then dials the owner's number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        q.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(q).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900139000", call.getDataString());
        assertFalse(bike.isConnected());
    }

    @Test
    public void olderFirmwareOffersTheUpgradeOrADirectConnection() {
        server.setFirmware("W142", "2.4", new byte[64]);
        QuitActivity q = pick(open(null));
        AlertDialog upgrade = dialog(q.getString(R.string.upgrade_tips));
        assertEquals(q.getString(R.string.Determine_upgrade), upgrade.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(bike.isConnected());

        click(upgrade, DialogInterface.BUTTON_NEGATIVE); // "connect directly"
        Await.until(() -> bike.isConnected() && BleHelper.logEnabled);
        assertEquals(MAC, BleHelper.getStringPref(q, "address"));
        assertEquals("2.3", LoginInfoStore.getInstance().getString("versionf", ""));
    }

    @Test
    public void menuOpensInstructionsAndSwitchesAccountTipOpensHomeBackReturnsToLogin() {
        LoginInfoStore.getInstance().putString("loginactivity", "1");
        QuitActivity q = open(null);
        q.findViewById(R.id.title_right).performClick();
        assertTrue(q.popupWindow.isShowing());
        q.popupWindow.getContentView().findViewById(R.id.takephoto).performClick();
        assertStarted(q, InstructionsActivity.class);
        q.findViewById(R.id.textview).performClick();
        assertStarted(q, HomePageActivity.class);

        q.findViewById(R.id.title_left).performClick();
        click(dialog(q.getString(R.string.return_tologin)), DialogInterface.BUTTON_NEGATIVE); // "confirm"
        assertStarted(q, LoginActivity.class);
        // Confirming the return to login clears memberId to "".
        assertEquals("", LoginInfoStore.getInstance().getString("memberId", "x"));

        q.popupWindow.getContentView().findViewById(R.id.choosephoto).performClick();
        click(dialog("是否切换账号"), DialogInterface.BUTTON_POSITIVE);
        assertStarted(q, LoginActivity.class);
        assertTrue(q.isFinishing());
    }

    @Test
    public void pullToRefreshScansAgain() {
        QuitActivity q = scan(open(null));
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 20},
                {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            q.deviceListView.onTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Await.until(() -> q.deviceList.isEmpty() && !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        bike.advertise();
        Await.until(() -> q.deviceList.size() == 1);
    }

    @Test
    public void scanAndConnectTimeoutsEndTheWait() {
        QuitActivity q = open(null);
        tapSearch(q);
        Await.until(() -> q.scanTimer != null);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        assertEquals(View.VISIBLE, q.progressBar.getVisibility());
        // QuitActivity's timeouts are java.util.Timer tasks on the wall clock, which the looper
        // can't advance: the test cancels the timer and runs the task it holds.
        q.scanTimer.cancel();
        // Running ScanTimeoutTask hides the progress bar and stops the LE scan.
        q.new ScanTimeoutTask().run();
        idle();
        assertEquals(View.GONE, q.progressBar.getVisibility());
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());

        // The interceptor does nothing, so the connection attempt never completes and only the
        // timeout ends it.
        shadowOf(adapter.getRemoteDevice(MAC)).setGattConnectionInterceptor(gatt -> { }); // out of reach
        pick(q);
        Await.until(() -> q.scanRestartTimer != null); // the 15 s connect timeout
        q.scanRestartTimer.cancel();
        // The connect timeout shows its toast, reports the error to the server and clears the
        // stored address.
        q.new ConnectTimeoutTask().run();
        idle();
        assertEquals(q.getString(R.string.connect_time_out), ShadowToast.getTextOfLatestToast());
        Await.until(() -> server.records("/appError/appSaveError").size() == 1);
        assertEquals("连接超时", server.records("/appError/appSaveError").get(0).get("ERROR_CONTENT"));
        assertEquals("", BleHelper.getStringPref(q, "address"));
    }
}
