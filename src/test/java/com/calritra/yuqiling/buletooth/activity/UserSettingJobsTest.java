/*
 * Tests the owner's setup screens in Robolectric against a BackendServer and a connected
 * BikeStandIn: the mode choice, its novice preset and custom settings, back navigation, the alarm
 * voice and renaming the bike. Setup reuses SettingJobsTest.ownerConnectedTo, so each test starts
 * with the owner bound and connected. Sent commands are checked as raw frames through bikeGets,
 * which carries a shared position in seen from call to call, and through timesSent, which counts
 * exact copies among all writes. Saved results are read back from the server, the "loginInfo"
 * preferences, BleHelper preferences and LoginInfoStore.
 */
package com.calritra.yuqiling.buletooth.activity;

import static com.calritra.yuqiling.buletooth.activity.Screens.answer;
import static com.calritra.yuqiling.buletooth.activity.Screens.bytes;
import static com.calritra.yuqiling.buletooth.activity.Screens.click;
import static com.calritra.yuqiling.buletooth.activity.Screens.drag;
import static com.calritra.yuqiling.buletooth.activity.Screens.fromMenu;
import static com.calritra.yuqiling.buletooth.activity.Screens.nextScreen;
import static com.calritra.yuqiling.buletooth.activity.Screens.notice;
import static com.calritra.yuqiling.buletooth.activity.Screens.pick;
import static com.calritra.yuqiling.buletooth.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calritra.yuqiling.AppReset;
import com.calritra.yuqiling.Await;
import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;
import com.calritra.yuqiling.buletooth.utils.SoundPlayer;
import com.calritra.yuqiling.host.BackendServer;
import com.calritra.yuqiling.host.BikeStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;

/** First-time mode choice and custom settings, the alarm voice and the bike's name. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingJobsTest {
    @Rule
    public final AppReset appReset = new AppReset();

    final Application app = RuntimeEnvironment.getApplication();
    BackendServer server;
    BikeStandIn bike;
    /**
     * The position threaded through SettingJobsTest.bikeGets; it is zero for each test instance
     * and advances with each bikeGets call.
     */
    int seen;

    @Before
    public void ownerConnectedToBoundBike() {
        server = BackendServer.start();
        server.reset();
        bike = BikeStandIn.install();
        SettingJobsTest.ownerConnectedTo(server, bike);
    }

    void bikeGets(int... frame) {
        // Stores what SettingJobsTest.bikeGets returns, so the next call continues from where this
        // one stopped.
        seen = SettingJobsTest.bikeGets(bike, seen, frame);
    }

    int timesSent(int... frame) {
        // Counts writes equal to the frame byte for byte across the bike's whole write history;
        // frames differing in any byte are not counted.
        return (int) bike.writes().stream().filter(w -> Arrays.equals(w, bytes(frame))).count();
    }

    /** The mode choice as QuitCheckCallback ("2", after pairing) or SaveCarInfoCallback ("1", after the vehicle details) opens it. */
    SetModeActivity modeChoice(String whereActivity) {
        Intent intent = new Intent(app, SetModeActivity.class);
        // "whereActivity" selects what the back button does and where saving leads; the tests use
        // "1" and "2".
        intent.putExtra("whereActivity", whereActivity);
        return Robolectric.buildActivity(SetModeActivity.class, intent).setup().get();
    }

    /** "Custom" on the mode choice after pairing, then the screen it opens. */
    UserSettingActivity custom() {
        SetModeActivity mode = modeChoice("2");
        click(mode, R.id.custom);
        // Choosing Custom first sends C3 10 02 to the bike.
        bikeGets(0xC3, 0x10, 0x02);
        Intent next = nextScreen(mode);
        assertEquals(UserSettingActivity.class.getName(), next.getComponent().getClassName());
        // The extra is passed on, so the custom screen's back button can return to the same mode
        // choice.
        assertEquals("2", next.getStringExtra("whereActivity"));
        assertTrue(mode.isFinishing());
        return Robolectric.buildActivity(UserSettingActivity.class, next).setup().get();
    }

    static boolean dialogShowing() {
        // Checks for null first, since no dialog may have been shown yet.
        return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
    }

    String appLabel() {
        // Resolves the label through its resource id; saving is expected to store this text as the
        // app name on the server.
        return app.getString(app.getApplicationInfo().labelRes);
    }

    String loginInfo(String key) {
        return app.getSharedPreferences("loginInfo", 0).getString(key, null);
    }

    @Test
    public void theNoviceSetupSavesThePresetNamesTheAppAndOpensHome() {
        SetModeActivity mode = modeChoice("2");
        assertEquals("我的电动车", text(mode, R.id.desc));
        click(mode, R.id.novice);
        Await.until(mode::isFinishing);
        // The novice preset as saved for this bike: sensing on at distance 4, speed 60, current
        // 100, ride type 1 and shake off.
        Map<String, String> saved = server.settings(bike.address());
        assertEquals("1", saved.get("INDUCTION"));
        assertEquals("4", saved.get("INDUCTION_DISTANCE"));
        assertEquals("60", saved.get("MAX_SPEED"));
        assertEquals("100", saved.get("MAX_CURRENT"));
        assertEquals("1", saved.get("RIDE_TYPE"));
        assertEquals("0", saved.get("SHAKE"));
        assertEquals(appLabel(), server.appName(bike.address()));
        // "1" in UserSetting records that setup is done; the removed-member test expects "0"
        // instead.
        assertEquals("1", loginInfo("UserSetting"));
        assertEquals("我的电动车", LoginInfoStore.getInstance().getString("text", ""));
        assertEquals(HomePageActivity.class.getName(), nextScreen(mode).getComponent().getClassName());
    }

    @Test
    public void aMemberRemovedFromTheBikeIsSentBackToPairing() {
        // Binding the bike to another member takes this owner off the bike, so saving is refused
        // with the removal notice.
        server.bindVehicle(bike.address(), server.member("13900000009"));
        UserSettingActivity user = custom();
        click(user, R.id.title_right);
        Await.until(UserSettingJobsTest::dialogShowing);
        assertTrue(notice().startsWith("您已被车主移出用车人名单"));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(user.isFinishing());
        // Confirming the notice clears the stored vehicle and bike address and returns to pairing.
        assertEquals("", loginInfo("VEHICLE_IDTest"));
        assertEquals("", BleHelper.getStringPref(app, "address"));
        assertEquals(QuitActivity.class.getName(), nextScreen(user).getComponent().getClassName());

        SetModeActivity mode = modeChoice("2");
        click(mode, R.id.novice);
        Await.until(UserSettingJobsTest::dialogShowing);
        assertTrue(notice().startsWith("您已被车主移出用车人名单"));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", loginInfo("VEHICLE_ID"));
        assertEquals("0", loginInfo("UserSetting"));
        Intent pairing = nextScreen(mode);
        assertEquals(QuitActivity.class.getName(), pairing.getComponent().getClassName());
        // An exact comparison: the pairing intent carries both new-task and clear-task, and no
        // other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, pairing.getFlags());

        // Neither refused save left settings on the server.
        assertNull(server.settings(bike.address()));
    }

    @Test
    public void customSettingsFollowTheControllerTypeAndGoBackToTheModeChoice() {
        UserSettingActivity user = custom();
        int[] rows = {R.id.relative4, R.id.relative6, R.id.relative7, R.id.relative8};
        // The bike's answer to the mode choice's query, once this screen listens.
        bike.notifyFrame(bytes(0xC6, 0x01, 0x04));
        // Waits on row 8 as a marker that the frame was handled, then checks all four
        // controller-dependent rows; type 04 hides them and 05 shows them.
        Await.until(() -> user.row8Layout.getVisibility() == View.GONE);
        for (int row : rows) {
            assertEquals(View.GONE, user.findViewById(row).getVisibility());
        }
        bike.notifyFrame(bytes(0xC6, 0x01, 0x05));
        Await.until(() -> user.row8Layout.getVisibility() == View.VISIBLE);
        for (int row : rows) {
            assertEquals(View.VISIBLE, user.findViewById(row).getVisibility());
        }

        // Back from the custom screen reopens the mode choice with the same "2" and finishes this
        // screen.
        click(user, R.id.title_left);
        Intent back = nextScreen(user);
        assertEquals(SetModeActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("2", back.getStringExtra("whereActivity"));
        assertTrue(user.isFinishing());
    }

    @Test
    public void sensingAndItsProximityLevelAreSent() {
        UserSettingActivity user = custom();
        SeekBar level = user.findViewById(R.id.seekBar);
        click(user, R.id.reactionToggleButton_setting);
        // Turning sensing off sends C3 01 00 and stores "false" under "reaction".
        bikeGets(0xC3, 0x01, 0x00);
        assertEquals("false", BleHelper.getStringPref(app, "reaction"));
        // While sensing is off, dragging the level only toasts and the bar stays at 0.
        drag(level, 3);
        assertEquals(app.getString(R.string.reaction_closed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, level.getProgress());

        click(user, R.id.reactionToggleButton_setting);
        // Turning sensing on sends C3 02 02, and dragging to 1 then sends C3 02 01; the level is
        // stored, shown and set on the bike.
        bikeGets(0xC3, 0x02, 0x02);
        drag(level, 1);
        bikeGets(0xC3, 0x02, 0x01);
        assertEquals(1, BleHelper.getIntPref(app, "seekBar"));
        assertEquals("1", text(user, R.id.distanceTextView_setting));
        assertEquals(1, bike.setting(0x02)[0]);
    }

    @Test
    public void shakeAndKeyUnlockDriveTheBike() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before the screen is built, so it is there when the activity
        // looks for sensors.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        UserSettingActivity user = custom();
        click(user, R.id.shake_ToggleButton_setting);
        assertEquals("true", app.getSharedPreferences("user", 0).getString("isshake", ""));
        // A reading of 20 on each axis counts as a shake and sends C3 00 02; the screen's timer is
        // then cleared.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{20, 20, 20}).build());
        bikeGets(0xC3, 0x00, 0x02);
        Await.until(() -> user.timer == null);

        click(user, R.id.power_ToggleButton_setting);
        assertTrue(LoginInfoStore.getInstance().getBoolean("isBat", false));
        assertEquals("true", app.getSharedPreferences("user", 0).getString("isbat", ""));
        // With one-key unlock on, a volume-up press sends C3 00 01.
        user.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        bikeGets(0xC3, 0x00, 0x01);
    }

    @Test
    public void speedLimitAndStartCurrentAreSentFiveTimes() {
        UserSettingActivity user = custom();
        click(user, R.id.relative8);
        // Picks option 3 for speed, labelled 长跑 and worth 60; the frame carries speed, current and
        // a bit mask of 0b111.
        pick(3);
        bikeGets(0xC3, 0x0E, 60, 100, 0b111);
        // Speed and current changes go out five times each, so the count of exact copies is 5.
        assertEquals(5, timesSent(0xC3, 0x0E, 60, 100, 0b111));
        assertEquals("长跑", text(user, R.id.max_speedTextView));
        assertEquals(60, BleHelper.getIntPref(app, "maxSpeed"));
        // opened again, the picker stands on 长跑, so confirming it untouched keeps 60
        click(user, R.id.relative8);
        // Confirming the reopened picker untouched keeps 60; its current position is treated as
        // the choice.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.confirmButton_dialog_numpicker).performClick();
        assertEquals(60, BleHelper.getIntPref(app, "maxSpeed"));

        click(user, R.id.relative9);
        // Option 2 for start current, labelled 丘陵, gives 90 and a frame of C3 0E 60 90 0b111; the
        // bike's parameter 7 becomes 90.
        pick(2);
        bikeGets(0xC3, 0x0E, 60, 90, 0b111);
        assertEquals(5, timesSent(0xC3, 0x0E, 60, 90, 0b111));
        assertEquals("丘陵", text(user, R.id.max_start_electricityTextView));
        assertEquals(90, BleHelper.getIntPref(app, "maxStartElectricity"));
        assertEquals(90, bike.parameters()[7]);
    }

    @Test
    public void startModeBoostCruisingAndAutoArmingAreSent() {
        UserSettingActivity user = custom();
        click(user, R.id.autooffToggleButton_setting);
        // Turning auto-off on sends C3 0B 00 and stores "1" under "autoOff".
        bikeGets(0xC3, 0x0B, 0x00);
        assertEquals("1", BleHelper.getStringPref(app, "autoOff"));
        click(user, R.id.soft_start_rdbtn);
        // Trace of the mask from 0b111: soft start clears the low bit (0b110), boost off clears
        // 0b100 (0b010), cruising off clears 0b010 (0b000), and hard start sets the low bit again
        // (0b001).
        bikeGets(0xC3, 0x0E, 100, 100, 0b110);
        assertEquals(5, timesSent(0xC3, 0x0E, 100, 100, 0b110));
        click(user, R.id.no_charge_boostToggleButton_setting);
        bikeGets(0xC3, 0x0E, 100, 100, 0b010);
        click(user, R.id.no_charge_goingToggleButton_setting);
        bikeGets(0xC3, 0x0E, 100, 100, 0b000);
        click(user, R.id.hard_start_rdbtn);
        bikeGets(0xC3, 0x0E, 100, 100, 0b001);
        // The bike keeps the final mask, 1, as parameter 8.
        assertEquals(1, bike.parameters()[8]);
    }

    @Test
    public void savingTheCustomSettingsStoresThemNamesTheAppAndOpensHome() {
        // Shake and one-key unlock are turned on and sensing off; the save then sends 1, 1 and 0,
        // with distance 2 and speed 100 left as they were.
        UserSettingActivity user = custom();
        click(user, R.id.shake_ToggleButton_setting);
        click(user, R.id.power_ToggleButton_setting);
        click(user, R.id.reactionToggleButton_setting);
        click(user, R.id.title_right);
        Await.until(user::isFinishing);
        Map<String, String> saved = server.settings(bike.address());
        assertEquals("1", saved.get("SHAKE"));
        assertEquals("1", saved.get("AKEY"));
        assertEquals("0", saved.get("INDUCTION"));
        assertEquals("2", saved.get("INDUCTION_DISTANCE"));
        assertEquals("100", saved.get("MAX_SPEED"));
        assertEquals(appLabel(), server.appName(bike.address()));
        assertEquals("1", loginInfo("UserSetting"));
        assertEquals(HomePageActivity.class.getName(), nextScreen(user).getComponent().getClassName());
    }

    /** Vehicle details as CarSettingActivity's save leaves them on the server. */
    void vehicleDetailsSaved() {
        // Calls the save-info endpoint directly and expects "1" in the result, standing in for
        // CarSettingActivity's save.
        assertEquals("1", ((Map<?, ?>) server.call("/appFirm/saveInfo", "MEMBER_ID", loginInfo("memberId"), "VEHICLE_ID", bike.address(),
                "BRAND_ID", BackendServer.PRESET_BRAND_ID, "COLOR", "蓝色")).get("result"));
    }

    @Test
    public void backFromTheModeChoiceDeletesTheVehicleDetailsOrDropsTheLink() {
        vehicleDetailsSaved();
        SetModeActivity afterDetails = modeChoice("1");
        // Back after the vehicle details ("1") deletes them on the server and reopens the details
        // screen.
        click(afterDetails, R.id.title_left);
        Await.until(afterDetails::isFinishing);
        assertNull(server.vehicleData(bike.address()));
        assertEquals(CarSettingActivity.class.getName(), nextScreen(afterDetails).getComponent().getClassName());

        SetModeActivity nothingStored = modeChoice("1");
        // With no details stored, back only toasts "车辆信息不存在" and the screen stays open.
        click(nothingStored, R.id.title_left);
        Await.until(() -> "车辆信息不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(nothingStored.isFinishing());

        SetModeActivity afterPairing = modeChoice("2");
        // Back after pairing ("2") drops the link, turns logging off and returns to pairing.
        click(afterPairing, R.id.title_left);
        Await.until(() -> !bike.isConnected());
        assertFalse(BleHelper.logEnabled);
        assertEquals(QuitActivity.class.getName(), nextScreen(afterPairing).getComponent().getClassName());
    }

    @Test
    public void theChosenVoiceSpeaksTheBikesFaults() {
        // Gives every source a 100 ms duration with no preparation delay, so clips played by
        // SoundPlayer can be prepared in the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // The link as the home page keeps it once the bike has verified the owner.
        BleHelper.retrying = true;
        VoiceSettingActivity voice = fromMenu(R.id.Ringingtone_relative, VoiceSettingActivity.class).get();
        // The girl's voice is marked by default; choosing the boy's voice moves the mark and
        // stores "1" under "Soundselection".
        assertEquals(View.VISIBLE, voice.findViewById(R.id.Girl_student_fortification).getVisibility());
        assertEquals(View.GONE, voice.findViewById(R.id.Schoolboy_fortification).getVisibility());

        click(voice, R.id.Schoolboy_relative);
        assertEquals(View.VISIBLE, voice.findViewById(R.id.Schoolboy_fortification).getVisibility());
        assertEquals(View.GONE, voice.findViewById(R.id.Girl_student_fortification).getVisibility());
        assertEquals("1", LoginInfoStore.getInstance().getString("Soundselection", ""));
        click(voice, R.id.title_left);
        assertTrue(voice.isFinishing());

        Await.until(() -> bike.isNotifying("1002"));
        // Fault 0x01 from the bike should play dianji_man; the check reads SoundPlayer's static
        // mediaPlayer by reflection and waits for that source.
        bike.sendFault(0x01, false);
        Await.until(() -> {
            MediaPlayer clip = ReflectionHelpers.getStaticField(SoundPlayer.class, "mediaPlayer");
            return clip != null && shadowOf(clip).getSourceResId() == R.raw.dianji_man;
        });
    }

    @Test
    public void theBikeIsRenamedFromTheSettings() {
        // The stored name seeds the settings row and the rename screen's field.
        LoginInfoStore.getInstance().putString("text", "我的电动车");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
        click(settings, R.id.relative);
        Intent rename = nextScreen(settings);
        assertEquals(ModifynameActivity.class.getName(), rename.getComponent().getClassName());
        assertEquals("我的电动车", rename.getStringExtra("name"));
        ModifynameActivity modify = Robolectric.buildActivity(ModifynameActivity.class, rename).setup().get();
        assertEquals("我的电动车", text(modify, R.id.modify));

        ((TextView) modify.findViewById(R.id.modify)).setText("小黑");
        click(modify, R.id.title_right);
        assertTrue(modify.isFinishing());
        assertEquals("小黑", LoginInfoStore.getInstance().getString("text", ""));
        // Hands the rename screen's result back to the settings screen, which then shows the new
        // name in its row.
        shadowOf(settings).receiveResult(rename, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertEquals("小黑", text(settings, R.id.desc));

        // Cancelled: no result, the name stays.
        ModifynameActivity cancelled = Robolectric.buildActivity(ModifynameActivity.class, rename).setup().get();
        click(cancelled, R.id.title_left);
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }
}
