package com.calritra.yuqiling.buletooth.activity;

import static com.calritra.yuqiling.buletooth.activity.Screens.answer;
import static com.calritra.yuqiling.buletooth.activity.Screens.bytes;
import static com.calritra.yuqiling.buletooth.activity.Screens.click;
import static com.calritra.yuqiling.buletooth.activity.Screens.drag;
import static com.calritra.yuqiling.buletooth.activity.Screens.fromMenu;
import static com.calritra.yuqiling.buletooth.activity.Screens.nextScreen;
import static com.calritra.yuqiling.buletooth.activity.Screens.notice;
import static com.calritra.yuqiling.buletooth.activity.Screens.pick;
import static com.calritra.yuqiling.buletooth.activity.Screens.setMyPosition;
import static com.calritra.yuqiling.buletooth.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.ToggleButton;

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
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The bike's function settings (SettingActivity), on a bound bike connected through the app's BleProxy. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {
    /**
     * JUnit applies this rule around every test; rule fields have to be public.
     */
    @Rule
    public final AppReset appReset = new AppReset();

    /**
     * Rows that the first test expects VISIBLE for the default controller answer and GONE once the
     * bike reports controller type 4.
     */
    static final int[] CLOUD_ROWS = {R.id.relative4, R.id.relative6, R.id.relative7, R.id.relative8, R.id.relative10};
    final Application app = RuntimeEnvironment.getApplication();
    BackendServer server;
    BikeStandIn bike;
    /**
     * Index into bike.writes() just past the last matched frame; JUnit builds a new instance per
     * test, so it starts at 0 each time.
     */
    int seen;

    @Before
    public void ownerConnectedToBoundBike() {
        server = BackendServer.start();
        server.reset();
        bike = BikeStandIn.install();
        // Done before any screen is built, so each screen starts against a bike that is already
        // connected.
        ownerConnectedTo(server, bike);
    }

    /**
     * The prefs the app keeps for a logged-in owner of a bound bike, and the link opened through the
     * BleProxy MyApp has bound and marked up, as the home page leaves it once connected.
     */
    static void ownerConnectedTo(BackendServer server, BikeStandIn bike) {
        Application app = RuntimeEnvironment.getApplication();
        String owner = server.member("13800000001");
        server.bindVehicle(bike.address(), owner);
        app.getSharedPreferences("loginInfo", 0).edit().putString("memberId", owner).putString("VEHICLE_ID", bike.address())
                .putString("VEHICLE_IDTest", bike.address()).putString("chezhu", bike.address()).commit();
        BleHelper.putStringPref(app, "address", bike.address());
        // Runs work posted by the pref writes and binding before the connect call.
        shadowOf(Looper.getMainLooper()).idle();
        MyApp.getBleController().connect(bike.address());
        Await.until(bike::isConnected);
        // Set only once the link is up; tests turn it back off to make the screen behave as if
        // unconnected.
        BleHelper.logEnabled = true;
    }

    ActivityController<SettingActivity> open() {
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class,
                new Intent(app, SettingActivity.class)).setup();
        // Every freshly built screen sends this frame first; matching it here moves seen past it,
        // so later bikeGets calls only see frames caused by the test.
        bikeGets(0xC3, 0x10, 0x02);
        // The bike's answer to that frame lands in VERSION, so a non-empty value means the screen
        // has its controller type before the test acts.
        Await.until(() -> !LoginInfoStore.getInstance().getString("VERSION", "").isEmpty());
        return c;
    }

    /** Waits until the bike has decoded this frame among its writes from index from on; returns the index after it. */
    static int bikeGets(BikeStandIn bike, int from, int... frame) {
        byte[] f = bytes(frame);
        // A one-element array, because the lambda passed to Await may not assign a captured local.
        int[] found = {-1};
        Await.until(() -> {
            List<byte[]> w = bike.writes();
            for (int i = from; i < w.size() && found[0] < 0; i++) {
                // Stores i + 1 on a match, which also stops the loop. For writes [A, B, C], from 1
                // and frame C, i = 1 misses and i = 2 gives 3, the start index of the next search.
                found[0] = Arrays.equals(w.get(i), f) ? i + 1 : -1;
            }
            // A match is always at least 1, so 0 never counts as found; -1 means keep polling.
            return found[0] > 0;
        });
        return found[0];
    }

    void bikeGets(int... frame) {
        // Because the search resumes after the last match, a frame sent twice must be asked for
        // twice, and an earlier frame cannot satisfy a later call.
        seen = bikeGets(bike, seen, frame);
    }

    void nothingMoreSent() {
        // Lets any send queued by the last action run before the write count is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(seen, bike.writes().size());
    }

    String pref(String key) {
        return BleHelper.getStringPref(app, key);
    }

    @Test
    public void theControllerTypeAnswerShowsOrHidesTheCloudAntiTheftRows() {
        SettingActivity cloud = open().get();
        Await.until(() -> "云防盗控制器".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("云防盗控制器", LoginInfoStore.getInstance().getString("VERSION", ""));
        for (int row : CLOUD_ROWS) {
            assertEquals(View.VISIBLE, cloud.findViewById(row).getVisibility());
        }

        bike.setControllerType(4);
        // Built directly rather than through open(), because open() waits for a non-empty VERSION,
        // which is already set from the first screen.
        SettingActivity plain = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
        // speedLayout going GONE is the sign that the new answer has been applied.
        Await.until(() -> plain.speedLayout.getVisibility() == View.GONE);
        for (int row : CLOUD_ROWS) {
            assertEquals(View.GONE, plain.findViewById(row).getVisibility());
        }
        assertEquals("普通控制器", ShadowToast.getTextOfLatestToast());
        Await.until(() -> "普通控制器".equals(LoginInfoStore.getInstance().getString("VERSION", "")));
    }

    @Test
    public void sensingUnlockTurnsOffAndOnAndItsLevelIsSent() {
        SettingActivity s = open().get();
        SeekBar level = s.findViewById(R.id.seekBar);
        // Sensing unlock starts switched on.
        assertTrue(((ToggleButton) s.findViewById(R.id.reactionToggleButton_setting)).isChecked());

        click(s, R.id.reactionToggleButton_setting);
        // Switching off sends command 0x01 with 0, stores "false" and resets the level slider to
        // 0.
        bikeGets(0xC3, 0x01, 0x00);
        assertEquals("false", pref("reaction"));
        assertEquals(0, level.getProgress());
        // With sensing off the level slider snaps back and sends nothing.
        drag(level, 3);
        assertEquals(app.getString(R.string.reaction_closed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, level.getProgress());
        nothingMoreSent();

        click(s, R.id.reactionToggleButton_setting);
        // Switching back on sends no 0x01 frame; it resends the level with command 0x02, here
        // level 2.
        bikeGets(0xC3, 0x02, 0x02);
        drag(level, 4);
        bikeGets(0xC3, 0x02, 0x04);
        assertEquals(4, BleHelper.getIntPref(app, "seekBar"));
        assertEquals("4", text(s, R.id.distanceTextView_setting));
        assertEquals(4, bike.setting(0x02)[0]);

        // The lock and unlock distances are kept on the phone only.
        drag(s.findViewById(R.id.seekBar_unlock), 5);
        assertEquals(5, BleHelper.getIntPref(app, "seekBar_unlock"));
        nothingMoreSent();
    }

    /** The bike's signal where the rider stands, as the home screen under the settings screen reads it. */
    void rssi(SettingActivity s, int value) {
        bike.setRssi(value);
        // The value reaches the screen's rssi field asynchronously, hence the wait.
        Await.until(() -> s.rssi == value);
    }

    @Test
    public void theSenseDistanceIsSetFromTheUnlockAndTheArmingSpot() {
        // Set before the screen is built; the same model is used in the arming-switch test.
        LoginInfoStore.getInstance().putInt("model", 0xE6);
        // Opened from the home menu so the home screen stays underneath it, where the RSSI is
        // read.
        SettingActivity s = fromMenu(R.id.setting, SettingActivity.class).get();
        bikeGets(0xC3, 0x10, 0x02);
        click(s, R.id.set_sensing_relative);
        // The popup takes two readings: sure records the unlock spot, sure2 the arming spot.
        assertTrue(s.popupWindow.isShowing());
        View popup = s.popupWindow.getContentView();

        // At -30 the bike is too near, and the unlock step is rejected.
        rssi(s, -30);
        popup.findViewById(R.id.sure).performClick();
        assertEquals("所设置的距离太近，感应解锁设置失败，请重新设置", ShadowToast.getTextOfLatestToast());
        rssi(s, -50);
        popup.findViewById(R.id.sure).performClick();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.sure2).getVisibility());
        // -45 is a stronger signal than the accepted unlock reading of -50, so the arming spot
        // would be nearer than the unlock spot and is refused.
        rssi(s, -45);
        popup.findViewById(R.id.sure2).performClick();
        assertEquals("设防距离不能低于解锁距离", ShadowToast.getTextOfLatestToast());
        rssi(s, -121);
        popup.findViewById(R.id.sure2).performClick();
        assertEquals("所设置的距离过远，感应设防设置失败，请重新设置", ShadowToast.getTextOfLatestToast());
        // None of the rejected readings sends anything.
        nothingMoreSent();

        rssi(s, -80);
        popup.findViewById(R.id.sure2).performClick();
        // The frame carries both readings without sign: unlock -50 becomes 50 and arming -80
        // becomes 80.
        bikeGets(0xC3, 0x17, 50, 80);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertFalse(s.popupWindow.isShowing());
    }

    @Test
    public void learningARemoteKeyCountsDownTenSeconds() {
        SettingActivity s = open().get();
        click(s, R.id.learning_keys_relative);
        // Pressing learn sends 0x18 with 1 and closes the popup before the countdown appears.
        s.popupWindow.getContentView().findViewById(R.id.learning).performClick();
        bikeGets(0xC3, 0x18, 0x01);
        assertFalse(s.popupWindow.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ProgressDialog countdown = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(countdown.isShowing());
        // Ten more seconds close the countdown dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(countdown.isShowing());

        // Without a live link neither popup opens.
        BleHelper.logEnabled = false;
        click(s, R.id.learning_keys_relative);
        assertEquals("蓝牙未连接", ShadowToast.getTextOfLatestToast());
        assertFalse(s.popupWindow.isShowing());
    }

    @Test
    public void deletingTheRemoteKeysIsConfirmedByTheBike() {
        SettingActivity s = open().get();
        click(s, R.id.delete_keys_relative);
        // The delete command is sent straight from the row, with no popup or dialog, and the bike
        // then reports zero stored keys.
        bikeGets(0xC3, 0x19, 0x01);
        Await.until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, bike.keys());
    }

    @Test
    public void shakingThePhoneUnlocksOnceShakeIsOn() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Registered before the screen is built, so the sensor manager already has it whenever the
        // screen asks.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        SettingActivity s = open().get();
        click(s, R.id.shake_ToggleButton_setting);
        // Shake state is kept in the user info's language field and also as "isshake" in the
        // "user" prefs.
        assertEquals("true", MyApp.getUserInfo().getLanguage());
        assertEquals("true", app.getSharedPreferences("user", 0).getString("isshake", ""));

        // A reading of 15 on all three axes counts as a shake and sends unlock command 0x00 with
        // 2.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{15, 15, 15}).build());
        bikeGets(0xC3, 0x00, 0x02);
        // The screen's timer is cleared once the shake has been handled; the phone vibrates for
        // 200 ms.
        Await.until(() -> s.timer == null);
        assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        click(s, R.id.shake_ToggleButton_setting);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        // The default "x" tells an empty stored value apart from a missing key.
        assertEquals("", app.getSharedPreferences("user", 0).getString("isshake", "x"));
    }

    @Test
    public void withKeyUnlockOnTheVolumeKeysDriveTheBike() {
        SettingActivity s = open().get();
        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // Before key unlock is on, volume keys send nothing.
        nothingMoreSent();

        click(s, R.id.power_ToggleButton_setting);
        // Key unlock state is kept in the user info's note field and the "power" pref.
        assertEquals("true", MyApp.getUserInfo().getNote());
        assertEquals("true", pref("power"));
        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // Volume up sends 0x00 with 1 and volume down sends 0x00 with 2, the same frame a shake
        // sends.
        bikeGets(0xC3, 0x00, 0x01);
        s.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        bikeGets(0xC3, 0x00, 0x02);
    }

    @Test
    public void autoArmingSwitchesReachTheBike() {
        LoginInfoStore.getInstance().putInt("model", 0xE6);
        SettingActivity s = open().get();
        click(s, R.id.autooffToggleButton_setting);
        bikeGets(0xC3, 0x0B, 0x00);
        // The stored pref is the opposite of the byte sent: byte 0 is stored as "1", and byte 1 as
        // "0".
        assertEquals("1", pref("autoOff"));
        click(s, R.id.autooffToggleButton_setting);
        bikeGets(0xC3, 0x0B, 0x01);
        assertEquals("0", pref("autoOff"));

        // The arming switch row is visible with model 0xE6 set.
        assertEquals(View.VISIBLE, s.findViewById(R.id.automatic_arming_switch_relative).getVisibility());
        click(s, R.id.automatic_arming_switch);
        bikeGets(0xC3, 0x12, 0x00);
        click(s, R.id.automatic_arming_switch);
        bikeGets(0xC3, 0x12, 0x01);
        click(s, R.id.automatic_arming_mode);
        bikeGets(0xC3, 0x11, 0x01);
        click(s, R.id.automatic_arming_mode);
        bikeGets(0xC3, 0x11, 0x00);
    }

    @Test
    public void maxSpeedAndRoadConditionArePickedAndSent() {
        SettingActivity s = open().get();
        click(s, R.id.relative8);
        pick(2);
        // Command 0x0E carries max speed, road value and a flag byte together, so any change
        // resends all three. Picking row 2 sets speed 60, with road 100 and flags 0b111 unchanged.
        bikeGets(0xC3, 0x0E, 60, 100, 0b111);
        assertEquals("长跑", text(s, R.id.max_speedTextView));
        // The speed is kept both in BleHelper prefs and in LoginInfoStore.
        assertEquals(60, BleHelper.getIntPref(app, "maxSpeed"));
        assertEquals(60, LoginInfoStore.getInstance().getInt("speed", 0));

        click(s, R.id.relative9);
        pick(2);
        bikeGets(0xC3, 0x0E, 60, 80, 0b111);
        assertEquals("平原", text(s, R.id.max_start_electricityTextView));
        assertEquals(80, bike.parameters()[7]);
    }

    @Test
    public void boostCruisingAndStartModeFlagsAreSent() {
        SettingActivity s = open().get();
        click(s, R.id.no_charge_boostToggleButton_setting);
        // Flag trace: 0b111, boost off clears 0b100 to give 0b011, cruising off clears 0b010 to
        // give 0b001, soft start clears 0b001 to give 0b000, and hard start sets it back.
        bikeGets(0xC3, 0x0E, 100, 100, 0b011);
        assertEquals("0", pref("noChargeBoost"));
        click(s, R.id.no_charge_goingToggleButton_setting);
        bikeGets(0xC3, 0x0E, 100, 100, 0b001);
        click(s, R.id.soft_start_rdbtn);
        bikeGets(0xC3, 0x0E, 100, 100, 0b000);
        assertEquals("0", pref("rideMode"));
        click(s, R.id.hard_start_rdbtn);
        bikeGets(0xC3, 0x0E, 100, 100, 0b001);
        assertEquals(1, bike.parameters()[8]);

        BleHelper.logEnabled = false;
        click(s, R.id.no_charge_boostToggleButton_setting);
        assertEquals("未连接的情况无法下执行此操作", ShadowToast.getTextOfLatestToast());
        // Without a link the toggle is disabled and nothing is sent.
        assertFalse(s.findViewById(R.id.no_charge_boostToggleButton_setting).isEnabled());
        nothingMoreSent();
    }

    @Test
    public void antiTheftZeroesTheSpeedAndItsNoticesUndoOtherRideChanges() {
        SettingActivity s = open().get();
        click(s, R.id.anti_theft_ToggleButton_setting);
        // Anti-theft on sends a speed byte of 0 and keeps the road value and flags; the stored
        // pref reads "0".
        bikeGets(0xC3, 0x0E, 0, 100, 0b111);
        assertEquals("0", pref("antiTheft"));

        click(s, R.id.relative8);
        // While anti-theft is on, the speed row, the start mode and cruising each raise a notice
        // instead of changing anything.
        assertEquals("芯锁防盗开启禁止调整车速选择", notice());
        answer(DialogInterface.BUTTON_POSITIVE);
        click(s, R.id.soft_start_rdbtn);
        assertEquals("芯锁防盗开启禁止调整硬启动", notice());
        answer(DialogInterface.BUTTON_POSITIVE);
        // Hard start stays checked after soft start was refused.
        assertTrue(s.hardStartButton.isChecked());
        click(s, R.id.no_charge_goingToggleButton_setting);
        assertEquals("芯锁防盗开启禁止调整无电续航", notice());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(s.noChargeGoingToggle.isChecked());
        // None of the refused changes sent a frame.
        nothingMoreSent();

        click(s, R.id.anti_theft_ToggleButton_setting);
        // Turning anti-theft off restores speed 100.
        bikeGets(0xC3, 0x0E, 100, 100, 0b111);
        assertEquals("1", pref("antiTheft"));

        BleHelper.logEnabled = false;
        click(s, R.id.anti_theft_ToggleButton_setting);
        assertEquals("未连接情况下禁止此操作", notice());
        answer(DialogInterface.BUTTON_POSITIVE);
        // Without a link the toggle is left unchecked after the notice.
        assertFalse(s.antiTheftToggle.isChecked());
        nothingMoreSent();
    }

    @Test
    public void theMeterIsCalibratedBySliderAndSteps() {
        SettingActivity s = open().get();
        drag(s.calibrationSeekBar, 15);
        // Calibration uses a different header, 0x43 with 60 and 16, then the value; slider value
        // 15 is shown as 1.5, that is value / 10.
        bikeGets(0x43, 60, 16, 15);
        assertEquals(15, BleHelper.getIntPref(app, "calibrationseekBar"));
        assertEquals("1.5", text(s, R.id.calibrationTextView_setting));
        assertEquals(15, bike.parameters()[2]);

        // A step sends the value shown, then shows and keeps the next one.
        click(s, R.id.add);
        // A step sends the value shown before it: add sends 15 and then shows 1.6, and subtract
        // sends 16 and then shows 1.5.
        bikeGets(0x43, 60, 16, 15);
        assertEquals("1.6", text(s, R.id.calibrationTextView_setting));
        click(s, R.id.subtract);
        bikeGets(0x43, 60, 16, 16);
        // After subtract the pref again holds 15, the value now shown.
        assertEquals(15, BleHelper.getIntPref(app, "calibrationseekBar"));
    }

    @Test
    public void gpsCalibrationRunsUntilAKilometreIsRidden() {
        SettingActivity s = open().get();
        click(s, R.id.calibration_btn_setting);
        // 0x0F with 1 starts the GPS calibration.
        bikeGets(0xC3, 0x0F, 0x01);
        setMyPosition(30.000, 120.000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // 0.005 degrees of latitude is about 556 m, short of a kilometre.
        setMyPosition(30.005, 120.000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Stopping this early sends 0x0F with 1 again instead of a finish, and nothing follows it.
        click(s, R.id.calibration_btn_setting);
        bikeGets(0xC3, 0x0F, 0x01);
        nothingMoreSent();
        // 30.012 is about 1334 m from the start fix, past a kilometre, so the next press sends
        // 0x0F with 2.
        setMyPosition(30.012, 120.000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        click(s, R.id.calibration_btn_setting);
        bikeGets(0xC3, 0x0F, 0x02);
    }

    @Test
    public void thePinIsSetUpFromTheHomeMenuAndLoadedFromTheServer() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.home_menu).performClick();
        home.findViewById(R.id.setting).performClick();
        // Opened inline rather than through fromMenu, so the intent can be checked for having no
        // extras and reused below.
        Intent next = nextScreen(home);
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getExtras());
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        bikeGets(0xC3, 0x10, 0x02);
        assertEquals(View.VISIBLE, s.findViewById(R.id.pin_ToggleButton_setting_relative).getVisibility());

        click(s, R.id.pin_ToggleButton_setting);
        bikeGets(0xC3, 0x56, 0x01);
        Await.until(() -> bike.pin() != null);
        String pin = bike.pin();
        // The screen holds the PIN the bike generated in pendingText, shows it and copies it to
        // the clipboard.
        assertEquals(s.pendingText, pin);
        Await.until(() -> pin.equals(text(s, R.id.pin_code)));
        assertEquals(pin, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bike.address());
        // The shadow device then reports a bond as created, so confirming the dialog ends with the
        // device bonded.
        shadowOf(device).setCreatedBond(true);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(pin, pref("pin_code"));
        assertEquals(BluetoothDevice.BOND_BONDED, device.getBondState());

        // The next visit shows the PIN the server keeps.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        // The second screen gets the PIN from the server, not from the bike.
        Await.until(() -> pin.equals(text(again, R.id.pin_code)));

        click(again, R.id.pin_ToggleButton_setting);
        bikeGets(0xC3, 0x56, 0x00);
        assertEquals("", text(again, R.id.pin_code));
        // Turning the PIN off sends 0x56 with 0, clears the text, and in time stores "false" under
        // "PIN".
        Await.until(() -> "false".equals(pref("PIN")));
    }

    @Test
    public void closingTheScreenSavesTheSettingsOnTheServer() {
        ActivityController<SettingActivity> c = open();
        SettingActivity s = c.get();
        click(s, R.id.reactionToggleButton_setting);
        click(s, R.id.mobileAlarmToggleButton_setting);
        click(s, R.id.speakTipsToggleButton_setting);
        click(s, R.id.anti_theft_ToggleButton_setting);
        // Destroying the screen is what triggers the save, hence the wait for server settings.
        c.pause().stop().destroy();
        Await.until(() -> server.settings(bike.address()) != null);
        Map<String, String> saved = server.settings(bike.address());
        assertEquals("Android", saved.get("SYSTEM"));
        // Sensing was switched off, while its distance stays at level 2.
        assertEquals("0", saved.get("INDUCTION"));
        assertEquals("2", saved.get("INDUCTION_DISTANCE"));
        assertEquals("1", saved.get("ALARM"));
        assertEquals("0", saved.get("VOICE"));
        assertEquals("1", saved.get("GUARD"));
        // MAX_SPEED stays 100 even though turning anti-theft on sent a speed byte of 0.
        assertEquals("100", saved.get("MAX_SPEED"));
        assertEquals("1", saved.get("RIDE_TYPE"));
    }

    @Test
    public void loggingOutClearsTheLoginAndDropsTheLink() {
        SettingActivity s = open().get();
        click(s, R.id.login_back_setting);
        assertEquals(app.getString(R.string.is_exit), notice());
        answer(DialogInterface.BUTTON_POSITIVE);
        // The "x" defaults show these keys are still present but emptied; UserSetting is reset to
        // "0".
        assertEquals("", app.getSharedPreferences("loginInfo", 0).getString("memberId", "x"));
        assertEquals("", app.getSharedPreferences("loginInfo", 0).getString("VEHICLE_ID", "x"));
        assertEquals("0", app.getSharedPreferences("loginInfo", 0).getString("UserSetting", "x"));
        assertEquals("", pref("address"));
        Await.until(() -> !bike.isConnected());
        Intent next = nextScreen(s);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // NEW_TASK with CLEAR_TASK removes the earlier screens from the task, and the settings
        // screen finishes itself.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(s.isFinishing());
    }
}
