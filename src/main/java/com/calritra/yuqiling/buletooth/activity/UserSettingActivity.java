/*
 * Shows the vehicle's rider settings and sends each change both to the vehicle over BLE, through
 * MyApp.getBleController(), and to the server by HTTP post. onCreate binds the views and reads the
 * member and vehicle IDs. It then calls initSettings, which restores toggles, seek bars, ride-mode
 * radios and speed labels from BleHelper preferences and user info, and registers a local receiver
 * that reruns refreshModeViews. Clicks go through onClick to sender methods that store the new
 * preference first and then transmit a command, so the UI, the upload request and the vehicle read
 * the same stored values. The calibration button starts AMap location updates that add
 * straight-line distance into totalDistance. Back navigation returns to SetModeActivity with the
 * incoming whereActivity, and onDestroy saves the name label, stops the sensor and location
 * updates and unregisters the local receiver.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.calritra.yuqiling.R;
import com.calritra.yuqiling.common.broadcast.BroadcastActions;
import com.calritra.yuqiling.common.listener.CommandSender;
import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.utils.ApiUrls;
import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;
import com.calritra.yuqiling.buletooth.view.MyNumberPicker;
import lib.net.http.client.HttpClient2;
import lib.net.http.client.RequestParams;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class UserSettingActivity extends BaseActivity implements CommandSender, View.OnClickListener, AMapLocationListener {

    private RelativeLayout row1Layout;
    private RelativeLayout row2Layout;
    RelativeLayout row4Layout;
    private RelativeLayout row3Layout;
    RelativeLayout row6Layout;
    RelativeLayout row7Layout;
    RelativeLayout row8Layout;
    private RelativeLayout row9Layout;
    private RelativeLayout row10Layout;
    private RelativeLayout nameRowLayout;
    private TextView titleText;
    private TextView rightTitleText;
    private ToggleButton shakeToggle;
    private ToggleButton reactionToggle;
    private ToggleButton powerToggle;
    private ToggleButton mobileAlarmToggle;
    private ToggleButton speakTipsToggle;
    private ToggleButton noChargeGoingToggle;
    private ToggleButton noChargeBoostToggle;
    private ToggleButton autoOffToggle;
    SeekBar distanceSeekBar;
    TextView distanceText;
    private RadioGroup modeRadioGroup;
    private RadioButton softStartRadio;
    private RadioButton hardStartRadio;
    TextView maxSpeedText;
    TextView maxStartElectricityText;
    private ImageButton calibrationButton;
    private TextView calibrationText;
    SeekBar calibrationSeekBar;
    private String whereActivity;
    private ImageView backIcon;
    private String memberId14;
    private String vehicleId10;
    public float referenceValue = 26;
    int counterA = 0;
    /**
     * showPickerDialog sets this to the picker's starting 1-based position when the dialog opens.
     */
    int counterB = 0;
    /**
     * Cleared together with connectedFlag when onBytesReceived gets the "disConnected" marker.
     */
    boolean refreshed = false;
    boolean connectedFlag = false;
    /**
     * Sum in metres of the straight-line steps between successive AMap fixes. Only
     * accumulateDistance adds to it, and nothing here resets it, so it keeps growing across
     * repeated calibration runs.
     */
    private double totalDistance = 0;
    /**
     * Stays null until the first successful fix, which only seeds it. Distance starts adding from
     * the second fix.
     */
    private LatLng lastLatLng = null;
    private LocationManagerProxy locationManager;

    /**
     * These listener instances get the activity passed in at field initialisation. toggleListener
     * serves five toggles and seekBarListener serves both seek bars, so each must tell its source
     * apart by the view it is given.
     */
    View.OnTouchListener calibrationTouchListener = new UserSettingSeekBarTouchListener(this);
    SeekBar.OnSeekBarChangeListener seekBarListener = new UserSettingSeekBarListener(this);
    CompoundButton.OnCheckedChangeListener toggleListener = new UserSettingCheckedListener(this);
    private SensorEventListener shakeListener = new ShakeSensorListener(this);
    /**
     * Gets message 12 right after VibrateTask vibrates and message 10 about vibrateInterval later.
     */
    Handler vibrateHandler = new UserSettingHandler(this);
    private Vibrator vibrator;
    private ModeChangeReceiver modeReceiver;
    private SensorManager sensorManager;
    Timer timer;
    /**
     * Static, so the value survives across instances. initSettings sets it when the shake setting
     * is "true", and VibrateTask clears it after each vibration.
     */
    static boolean shakeTriggered;
    /**
     * Milliseconds. VibrateTask sleeps vibrateInterval - 20 between its two handler messages, so
     * with 3000 the gap is 2980 ms.
     */
    public static int vibrateInterval = 3000;
    public static boolean alarmActive2;
    private TextView nameText;
    /**
     * buildSettingsRequest reads the "versionf" store entry again rather than this field.
     */
    private String blueVersion;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Translucent status bar is applied only on API 19 and above, where the flag exists.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_usersetting);
        registerReceiver(modeReceiver, createScreenOnFilter());
        // Both IDs default to an empty string when absent. They are sent unchanged in the settings
        // and vehicle requests.
        SharedPreferences pref = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        memberId14 = pref.getString("memberId", "");
        vehicleId10 = pref.getString("VEHICLE_ID", "");
        blueVersion = LoginInfoStore.getInstance().getString("versionf", "");
        //获取whereactivity的键值对
        whereActivity = getIntent().getExtras().getString("whereActivity");
        titleText = (TextView) findViewById(R.id.title);
        rightTitleText = (TextView) findViewById(R.id.title_right);
        row1Layout = (RelativeLayout) findViewById(R.id.relative1);
        row2Layout = (RelativeLayout) findViewById(R.id.relative2);
        row3Layout = (RelativeLayout) findViewById(R.id.relative3);
        row4Layout = (RelativeLayout) findViewById(R.id.relative4);
        row6Layout = (RelativeLayout) findViewById(R.id.relative6);
        row7Layout = (RelativeLayout) findViewById(R.id.relative7);
        row8Layout = (RelativeLayout) findViewById(R.id.relative8);
        row9Layout = (RelativeLayout) findViewById(R.id.relative9);
        row10Layout = (RelativeLayout) findViewById(R.id.relative10);
        nameRowLayout = (RelativeLayout) findViewById(R.id.relative);
        // Only the name row and rows 8 and 9 react to taps. Rows 8 and 9 open the speed and
        // current picker dialogs.
        nameRowLayout.setOnClickListener(this);
        row8Layout.setOnClickListener(this);
        row9Layout.setOnClickListener(this);
        //摇一摇
        shakeToggle = (ToggleButton) findViewById(R.id.shake_ToggleButton_setting);
        //按键解锁
        powerToggle = (ToggleButton) findViewById(R.id.power_ToggleButton_setting);
        //感应功能
        reactionToggle = (ToggleButton) findViewById(R.id.reactionToggleButton_setting);
        //手机报警
        mobileAlarmToggle = (ToggleButton) findViewById(R.id.mobileAlarmToggleButton_setting);
        //语音提示
        speakTipsToggle = (ToggleButton) findViewById(R.id.speakTipsToggleButton_setting);
        //无电续航
        noChargeGoingToggle = (ToggleButton) findViewById(R.id.no_charge_goingToggleButton_setting);
        //无电助推
        noChargeBoostToggle = (ToggleButton) findViewById(R.id.no_charge_boostToggleButton_setting);
        //自动设防
        autoOffToggle = (ToggleButton) findViewById(R.id.autooffToggleButton_setting);
        distanceText = (TextView) findViewById(R.id.distanceTextView_setting);
        hardStartRadio = (RadioButton) findViewById(R.id.hard_start_rdbtn);
        modeRadioGroup = (RadioGroup) findViewById(R.id.softandhard_RadioGroup);
        softStartRadio = (RadioButton) findViewById(R.id.soft_start_rdbtn);
        maxSpeedText = (TextView) findViewById(R.id.max_speedTextView);
        calibrationButton = (ImageButton) findViewById(R.id.calibration_btn_setting);
        calibrationSeekBar = (SeekBar) findViewById(R.id.seekBar2);
        calibrationText = (TextView) findViewById(R.id.calibrationTextView_setting);
        maxStartElectricityText = (TextView) findViewById(R.id.max_start_electricityTextView);
        distanceSeekBar = (SeekBar) findViewById(R.id.seekBar);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("设置");
        nameText = (TextView) findViewById(R.id.desc);
        // An empty or missing stored name falls back to the default label. loadDescText below
        // repeats the non-empty case.
        String b = LoginInfoStore.getInstance().getString("text", "");
        if (b == null || b.equals("")) {
            nameText.setText("我的电动车");
        } else {
            nameText.setText(b);
        }
        backIcon = (ImageView) findViewById(R.id.title_left);
        backIcon.setOnClickListener(this);
        rightTitleText.setOnClickListener(this);
        rightTitleText.setVisibility(View.VISIBLE);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Order matters: loadDescText needs nameText bound, and initSettings needs every view
        // above bound. initSettings also runs initCalibration, which sets the calibration bar's
        // maximum of 22 before the "refresh" marker is pushed.
        loadDescText();
        initSettings();
        // Pushes the "refresh" marker into byteReceiver. onBytesReceived in this class handles
        // that marker by reloading the calibration display.
        byteReceiver.onBytesReceived("refresh".getBytes());
    }

    /**
     * Reruns refreshModeViews on ACTION_REFRESH_SETTINGS, so mode preferences written elsewhere
     * show up in the toggles, radios and labels. Any other action is ignored.
     */
    class ModeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastActions.ACTION_REFRESH_SETTINGS)) {
                refreshModeViews();

            }
        }
    }

    /**
     * For each setting, the stored state is applied with setChecked before the change listener is
     * attached, so restoring the screen does not fire toggleListener and resend or re-save the
     * setting.
     */
    private void initSettings() {
		/*摇一摇*/
        shakeTriggered = MyApp.getUserInfo().getLanguage().equals("true");
        if (shakeTriggered) {
            registerShake();
        }
        setToggleStrict(MyApp.getUserInfo().getLanguage(), shakeToggle);
        shakeToggle.setOnCheckedChangeListener(toggleListener);
		/*感应功能*/
        setToggleLenient(BleHelper.getStringPref(this, "reaction"), reactionToggle);
        reactionToggle.setOnCheckedChangeListener(toggleListener);
		/*感应距离*/
        distanceSeekBar.setOnSeekBarChangeListener(seekBarListener);
		/*按键解锁*/
        setToggleStrict(MyApp.getUserInfo().getNote(), powerToggle);
        powerToggle.setOnCheckedChangeListener(toggleListener);
		/*手机报警*/
        setToggleStrict(BleHelper.getStringPref(this, "mobileAlarm"), mobileAlarmToggle);
        mobileAlarmToggle.setOnCheckedChangeListener(toggleListener);
		/*语音提示*/
        setToggleLenient(BleHelper.getStringPref(this, "speakTips"), speakTipsToggle);
        speakTipsToggle.setOnCheckedChangeListener(toggleListener);
		/*自动设防*/
        autoOffToggle.setOnClickListener(this);
		/*硬启动*/
        hardStartRadio.setOnClickListener(this);
		/*软启动*/
        softStartRadio.setOnClickListener(this);
		/*无电续航*/
        noChargeGoingToggle.setOnClickListener(this);
		/*无电助推*/
        noChargeBoostToggle.setOnClickListener(this);
		/*最大速度*/
        maxSpeedText.setOnClickListener(this);
		/*最大电流*/
        maxStartElectricityText.setOnClickListener(this);
		/*校准*/
        calibrationButton.setOnClickListener(this);
        // The calibration bar gets both a touch listener and the shared change listener.
        calibrationSeekBar.setOnTouchListener(calibrationTouchListener);
        calibrationSeekBar.setOnSeekBarChangeListener(seekBarListener);
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(BroadcastActions.ACTION_REFRESH_SETTINGS);
        // The receiver is created here and registered only with LocalBroadcastManager. onDestroy
        // removes it through the same manager.
        modeReceiver = new ModeChangeReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(modeReceiver, localIntentFilter);
        initDistance();
        refreshModeViews();
        initCalibration();
    }

    /**
     * Can be called repeatedly: after the first call the field is null, so later calls do nothing.
     */
    final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Listens to the accelerometer at UI rate. unregisterShake removes the listener in
     * onDestroy.
     */
    public void registerShake() {
        if (sensorManager != null) {
            sensorManager.registerListener(shakeListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * The no-charge preferences use inverted storage: "0" means enabled and shows the toggle
     * checked, and any other value shows it unchecked. rideMode defaults to "1", which selects
     * hard start, and "0" selects soft start.
     */
    public void refreshModeViews() {
        if (BleHelper.getStringPref(this, "noChargeBoost").equals("0")) {
            noChargeBoostToggle.setChecked(true);
        } else {
            noChargeBoostToggle.setChecked(false);
        }
        if (BleHelper.getStringPref(this, "noChargeGoing").equals("0")) {
            noChargeGoingToggle.setChecked(true);
        } else {
            noChargeGoingToggle.setChecked(false);
        }
        if (BleHelper.getStringPref(this, "rideMode", "1").equals("0")) {
            modeRadioGroup.check(R.id.soft_start_rdbtn);
        } else {
            modeRadioGroup.check(R.id.hard_start_rdbtn);
        }
        updateSpeedLabels();
    }

    @Override
    public void onClick(View paramView) {
        switch (paramView.getId()) {
            // Same navigation as the back key in onKeyDown: reopen SetModeActivity with
            // whereActivity, then finish this screen.
            case R.id.title_left:
                Intent localIntent = new Intent();
                localIntent.setClass(this, SetModeActivity.class);
                Bundle localBundle = new Bundle();
                localBundle.putString("whereActivity", whereActivity);
                localIntent.putExtras(localBundle);
                startActivity(localIntent);
                finish();
                return;
            case R.id.title_right:
                uploadSettings();
                return;
            case R.id.autooffToggleButton_setting:
                toggleAutoOff();
                return;
            case R.id.hard_start_rdbtn:
                sendHardStart();
                return;
            case R.id.soft_start_rdbtn:
                sendSoftStart();
                return;
            case R.id.no_charge_goingToggleButton_setting:
                sendNoChargeGoing();
                return;
            case R.id.no_charge_boostToggleButton_setting:
                sendNoChargeBoost();
                return;
            case R.id.relative:
                // Request code 1 pairs with onActivityResult, which accepts the new name only when
                // result code 1 comes back.
                Intent localIntent5 = new Intent(this, ModifynameActivity.class);
                localIntent5.putExtra("name", nameText.getText().toString());
                startActivityForResult(localIntent5, 1);
                return;
            case R.id.relative8:
                showPickerDialog(1);
                return;
            case R.id.relative9:
                showPickerDialog(2);
                return;
            case R.id.calibration_btn_setting:
                // Each tap sends the switch-on command and restarts location updates.
                startLocation();
                return;
        }
    }

    /**
     * Maps stored values to labels. Speed 100, 60 and 38 have their own labels, and 80 or any
     * other value (a missing one included) shows 经济. Current 100 and 80 have their own labels, and
     * 90 or any other value shows 丘陵. These values match the picker positions in toPickerPosition.
     */
    private void updateSpeedLabels() {
        int i = BleHelper.getIntPref(this, "maxSpeed");
        switch (i) {
            case 100:
                maxSpeedText.setText("超车");
                break;
            case 80:
            default:
                maxSpeedText.setText("经济");
                break;
            case 60:
                maxSpeedText.setText("长跑");
                break;
            case 38:
                maxSpeedText.setText("国标");
                break;
        }
        int j = BleHelper.getIntPref(this, "maxStartElectricity", 100);
        switch (j) {
            case 100:
                maxStartElectricityText.setText("山区");
                break;
            case 90:
            default:
                maxStartElectricityText.setText("丘陵");
                break;
            case 80:
                maxStartElectricityText.setText("平原");
                break;
        }
    }

    /**
     * Turns stored preferences into "1"/"0" server fields, but the rules differ per field. An
     * empty reaction or voice value sends "1", while an empty alarm sends "0". For SHAKE and AKEY
     * only "true" and "" are mapped, so a stored "false" leaves the field out. Any value outside
     * the listed cases also omits its field.
     */
    private RequestParams buildSettingsRequest() {
        RequestParams localRequestParams = new RequestParams();
        localRequestParams.put("MEMBER_ID", memberId14);
        System.out.println("MEMBER_ID：" + memberId14);
        localRequestParams.put("SYSTEM", "Android");
        localRequestParams.put("VEHICLE_ID", vehicleId10);
        System.out.println("VEHICLE_ID：" + vehicleId10);
        String str11 = BleHelper.getStringPref(this, "reaction");
        System.out.println("感应功能：" + str11);
        if (str11.equals("true")) {
            localRequestParams.put("INDUCTION", "1");
        } else if (str11.equals("false")) {
            localRequestParams.put("INDUCTION", "0");
        } else if (str11.equals("")) {
            localRequestParams.put("INDUCTION", "1");
        }
        // By the time a user can tap upload, initDistance has already replaced the -1 sentinel
        // with 2, so this is 0 to 4.
        int m = BleHelper.getIntPref(this, "seekBar");
        System.out.println("感应距离：" + m);
        localRequestParams.put("INDUCTION_DISTANCE", m + "");
        String str2 = MyApp.getUserInfo().getLanguage();
        System.out.println("摇一摇：" + str2);
        if (str2.equals("true")) {
            localRequestParams.put("SHAKE", "1");
        } else if (str2.equals("")) {
            localRequestParams.put("SHAKE", "0");
        }
        String str3 = MyApp.getUserInfo().getNote();
        System.out.println("按键解锁：" + str3);
        if (str3.equals("true")) {
            localRequestParams.put("AKEY", "1");
        } else if (str3.equals("")) {
            localRequestParams.put("AKEY", "0");
        }
        // initCalibration does not write its default back, so an unset value is sent exactly as
        // getIntPref returns it.
        int i1 = BleHelper.getIntPref(this, "calibrationseekBar");
        System.out.println("仪表校准：" + i1);
        localRequestParams.put("METER_CHECK", i1 + "");
        String str1 = BleHelper.getStringPref(this, "mobileAlarm");
        System.out.println("手机报警：" + str1);
        if (str1.equals("true")) {
            localRequestParams.put("ALARM", "1");
        } else if (str1.equals("false")) {
            localRequestParams.put("ALARM", "0");
        } else if (str1.equals("")) {
            localRequestParams.put("ALARM", "0");
        }
        String str5 = BleHelper.getStringPref(this, "speakTips");
        System.out.println("语音提示：" + str5);
        if (str5.equals("true")) {
            localRequestParams.put("VOICE", "1");
        } else if (str5.equals("false")) {
            localRequestParams.put("VOICE", "0");
        } else if (str5.equals("")) {
            localRequestParams.put("VOICE", "1");
        }
        String str6 = BleHelper.getStringPref(this, "autoOff", "0");
        System.out.println("自动设防：" + str6);
        localRequestParams.put("PROTECT", str6);
        String j = BleHelper.getStringPref(this, "rideMode", "1");
        System.out.println("骑车模式：" + j);
        localRequestParams.put("RIDE_TYPE", j);
        String str7 = BleHelper.getStringPref(this, "noChargeBoost", "1");
        System.out.println("无电助推：" + str7);
        // BOOST and LIFE invert the stored flag. For example, a checked boost toggle is stored as
        // "0" and sent as BOOST=1.
        if (str7.equals("1")) {
            localRequestParams.put("BOOST", "0");
        } else if (str7.equals("0")) {
            localRequestParams.put("BOOST", "1");
        }
        String str8 = BleHelper.getStringPref(this, "noChargeGoing", "1");
        System.out.println("无电续航：" + str8);
        if (str8.equals("1")) {
            localRequestParams.put("LIFE", "0");
        } else if (str8.equals("0")) {
            localRequestParams.put("LIFE", "1");
        }
        int k = BleHelper.getIntPref(this, "maxSpeed", 100);
        System.out.println("最大车速：" + k);
        localRequestParams.put("MAX_SPEED", k + "");
        int n = BleHelper.getIntPref(this, "maxStartElectricity", 100);
        System.out.println("最大启动电流：" + n);
        localRequestParams.put("MAX_CURRENT", n + "");
        String version = LoginInfoStore.getInstance().getString("versionf", "");
        localRequestParams.put("BLUE_VERSION", version);
        String str9 = BleHelper.getStringPref(this, "antiTheft");
        System.out.println("防盗1：" + str9);
        // GUARD is "1" only for a stored "0". Every other value, an empty one included, sends "0".
        if (str9.equals("0")) {
            localRequestParams.put("GUARD", "1");
            System.out.println("防盗1：开");
        } else {
            localRequestParams.put("GUARD", "0");
            System.out.println("防盗1：关");
        }
        return localRequestParams;
    }

    private void uploadSettings() {
        // SaveSettingCallback gets the activity and handles the server reply.
        new HttpClient2().post(ApiUrls.SAVE_SETTINGS_URL, buildSettingsRequest(), new SaveSettingCallback(this));
    }

    /**
     * Maximum 4, so distance progress runs 0 to 4. An unset distance (-1) is stored as 2. When
     * reaction is "false" the bar shows 0 but the stored distance is kept, so turning reaction
     * back on restores it. For example, stored 3 with reaction "" shows progress 3.
     */
    private void initDistance() {
        int i = BleHelper.getIntPref(this, "seekBar");
        String str = BleHelper.getStringPref(this, "reaction");
        distanceSeekBar.setMax(4);
        if (i == -1) {
            i = 2;
            BleHelper.putIntPref(this, "seekBar", 2);
        }
        //未选中　
        if ("false".equals(str)) {
            distanceSeekBar.setProgress(0);
            distanceText.setText("0");
            return;
        }
        distanceSeekBar.setProgress(i);
        distanceText.setText(i + "");
    }

    //获取校准数值，并显示在textview
    private void refreshCalibration() {
        // Uses the inherited context field instead of this. It does not set the maximum and relies
        // on initCalibration having set it to 22.
        int i = BleHelper.getIntPref(context, "calibrationseekBar");
        if (i == -1) {
            i = 10;
        }
        calibrationSeekBar.setProgress(i);
        double d = i;
        Double.isNaN(d);
        // Shown as progress divided by 10. For example, 10 shows "1.0" and 22 shows "2.2".
        calibrationText.setText("" + d / 10.0);
    }

    private void initCalibration() {
        int i = BleHelper.getIntPref(this, "calibrationseekBar");
        // The maximum of 22 limits the shown factor to 0.0 through 2.2. An unset value displays as
        // 1.0 but is not persisted.
        calibrationSeekBar.setMax(22);
        if (i == -1) {
            i = 10;
        }
        calibrationSeekBar.setProgress(i);
        double d = i;
        Double.isNaN(d);
        calibrationText.setText("" + d / 10.0);
    }

    private void startLocation() {
        MyApp.getBleController().sendMessage(BleCommands.buildSwitchCommand(true), true);
        //初始化
        locationManager = LocationManagerProxy.getInstance(this);
        // The "lbs" provider is used, with interval and distance arguments 5 and 15 and this
        // activity as the AMap listener.
        locationManager.requestLocationData("lbs", 5, 15, this);
        //设置是否使用gps
        locationManager.setGpsEnable(true);
        // The 1000 m check runs only here, on the total gathered during earlier runs. Once at
        // least 1000 m has accumulated, the next tap sends switch-on and then immediately
        // switch-off and stops location.
        if (totalDistance >= 1000) {
            MyApp.getBleController().sendMessage(BleCommands.buildSwitchCommand(false), true);
            stopLocation();
        }
    }

    @Override
    public void onDataReceived(byte[] paramArrayOfByte) {
        // Incoming bytes are handled on a new ControllerTypeThread so parsing stays off the
        // calling thread.
        new ControllerTypeThread(this, paramArrayOfByte).start();
    }

    /**
     * Dispatches on array length in bytes. Lengths 10, 12 and 17 are special, and other lengths
     * are sent straight to the BLE controller. If the controller is missing, the payload is
     * dropped.
     */
    @Override
    public void send(byte[] paramArrayOfByte) {
        if (MyApp.getBleController() == null) {
            return;
        }
        String str = new String(paramArrayOfByte);
        switch (paramArrayOfByte.length) {
            default:
                if (MyApp.getBleController().sendMessage(paramArrayOfByte, true)) {
                    Log.i("SettingActivity", "send success");
                    return;
                }
                break;
            case 9:
                // The 9-byte "operation" marker acts only while logEnabled is set. It resets the
                // BleHelper link flags, then sends the sensing distance (unset becomes 2) on
                // SendSpeedThread when reaction is on or unset, and otherwise starts
                // WriteRepeatThread. Any other 9-byte payload is discarded.
                if ("operation".equals(str) && BleHelper.logEnabled) {
                    BleHelper.retrying = true;
                    BleHelper.pairing = false;
                    BleHelper.writing = false;
                    BleHelper.verified = false;
                    BleHelper.notifyEnabled = false;
                    String str2 = BleHelper.getStringPref(this, "reaction");
                    if (("true".equals(str2)) || ("".equals(str2))) {
                        int i = BleHelper.getIntPref(this, "seekBar");
                        int i2 = i == -1 ? 2 : i;
                        new SendSpeedThread(this, i2).start();
                        return;
                    } else {
                        new WriteRepeatThread(this).start();
                        return;
                    }
                } else {
                    "landscape".equals(str);
                    return;
                }
            case 10:
                return;
            case 12:
                // A 12-byte payload is passed as a string to DisconnectThread.
                new DisconnectThread(this, str).start();
                return;
            case 17:
                // A 17-byte payload is forwarded only while the Bluetooth adapter is enabled, and
                // is silently dropped otherwise.
                if (MyApp.getBluetoothAdapter().isEnabled()) {
                    new SendStringThread(this, str).start();
                    return;
                } else {
                    return;
                }
        }
    }

    @Override
    public void onBytesReceived(byte[] paramArrayOfByte) {
        // The base class handles the bytes first. After that, only the "refresh" and
        // "disConnected" markers have an effect here.
        super.onBytesReceived(paramArrayOfByte);
        String str = new String(paramArrayOfByte);
        if ("refresh".equals(str)) {
            refreshCalibration();
        }
        if ("disConnected".equals(str)) {
            connectedFlag = false;
            refreshed = false;
        }
    }

    /**
     * Runs after the click has already flipped the toggle, so isChecked is the new state. The
     * preference is written before the single mode command is sent.
     */
    private void toggleAutoOff() {
        if (autoOffToggle.isChecked()) {
            //切换到自动设防
            BleHelper.putStringPref(this, "autoOff", "1");
            //创建启用自动设防的命令开启自动设防
            MyApp.getBleController().sendMessage(BleCommands.buildModeCommand(true), true);
        } else {
            BleHelper.putStringPref(this, "autoOff", "0");
            MyApp.getBleController().sendMessage(BleCommands.buildModeCommand(false), true);
        }
    }

    /**
     * The mix command carries max speed, max current and a three-character flag string ordered
     * boost, going, ride mode. For example, boost "0", going "1" and hard start give "011".
     * rideMode is stored first, and the command is sent five times 30 ms apart on the calling
     * thread, about 150 ms in all.
     */
    private void sendHardStart() {
        int i = BleHelper.getIntPref(this, "maxSpeed", 100);
        int j = BleHelper.getIntPref(this, "maxStartElectricity", 100);
        String str1 = BleHelper.getStringPref(this, "noChargeBoost", "1");
        String str2 = BleHelper.getStringPref(this, "noChargeGoing", "1");
        BleHelper.putStringPref(this, "rideMode", "1");
        for (int h = 0; h < 5; h++) {
            MyApp.getBleController().sendMessage(BleCommands.buildMixCommand(i, j, str1 + str2 + "1"), true);
            sleepQuietly(30);
        }
    }

    /**
     * Same as sendHardStart, with "0" stored and sent as the ride-mode character.
     */
    private void sendSoftStart() {
        int i = BleHelper.getIntPref(this, "maxSpeed", 100);
        int j = BleHelper.getIntPref(this, "maxStartElectricity", 100);
        String str1 = BleHelper.getStringPref(this, "noChargeBoost", "1");
        String str2 = BleHelper.getStringPref(this, "noChargeGoing", "1");
        BleHelper.putStringPref(this, "rideMode", "0");
        for (int h = 0; h < 5; h++) {
            MyApp.getBleController().sendMessage(BleCommands.buildMixCommand(i, j, str1 + str2 + "0"), true);
            sleepQuietly(30);
        }
    }

    /**
     * Changes only the middle flag, reading the other two from preferences. For example, checking
     * the toggle with boost "1" and ride "1" stores "0" and sends "101" five times.
     */
    private void sendNoChargeGoing() {
        int i = BleHelper.getIntPref(this, "maxSpeed", 100);
        int j = BleHelper.getIntPref(this, "maxStartElectricity", 100);
        String str1 = BleHelper.getStringPref(this, "noChargeBoost", "1");
        String str2 = BleHelper.getStringPref(this, "rideMode", "1");
        boolean bool = noChargeGoingToggle.isChecked();
        int h = 0;
        if (bool) {
            BleHelper.putStringPref(this, "noChargeGoing", "0");
            while (h < 5) {
                MyApp.getBleController().sendMessage(BleCommands.buildMixCommand(i, j, str1 + "0" + str2), true);
                sleepQuietly(30);
                h++;
            }
            return;
        } else {
            BleHelper.putStringPref(this, "noChargeGoing", "1");
            while (h < 5) {
                MyApp.getBleController().sendMessage(BleCommands.buildMixCommand(i, j, str1 + "1" + str2), true);
                sleepQuietly(30);
                h++;
            }
        }
    }

    /**
     * Changes only the first flag. For example, checking the toggle with going "1" and ride "0"
     * stores "0" and sends "010" five times.
     */
    private void sendNoChargeBoost() {
        int i = BleHelper.getIntPref(this, "maxSpeed", 100);
        int j = BleHelper.getIntPref(this, "maxStartElectricity", 100);
        String str1 = BleHelper.getStringPref(this, "noChargeGoing", "1");
        String str2 = BleHelper.getStringPref(this, "rideMode", "1");
        int h = 0;
        if (noChargeBoostToggle.isChecked()) {
            BleHelper.putStringPref(this, "noChargeBoost", "0");
            while (h < 5) {
                MyApp.getBleController().sendMessage(BleCommands.buildMixCommand(i, j, "0" + str1 + str2), true);
                sleepQuietly(30);
                h++;
            }
            return;
        } else {
            BleHelper.putStringPref(this, "noChargeBoost", "1");
            while (h < 5) {
                MyApp.getBleController().sendMessage(BleCommands.buildMixCommand(i, j, "1" + str1 + str2), true);
                sleepQuietly(30);
                h++;
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the only way out is the button, which is handled by
     * UserSettingLogoutListener.
     */
    void showRemovedDialog() {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
        localBuilder.setTitle("温馨提示");
        localBuilder.setMessage("您已被车主移出用车人名单，不能使用该车，如需继续使用，请联系车主。");
        localBuilder.setPositiveButton("知道了", new UserSettingLogoutListener(this));
        localBuilder.setCancelable(false);
        localBuilder.show();
    }

    @Override
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        // Accepts only request 1 with result 1, and takes the new label from the "modifyname"
        // extra.
        if ((paramInt1 == 1) && (paramInt1 == 1) && (paramInt2 == 1)) {
            String s = paramIntent.getStringExtra("modifyname");
            nameText.setText(s);
        }
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
    }

    /**
     * Only an exact "true" checks the toggle. A null or empty value leaves it unchecked.
     */
    private void setToggleStrict(String paramString, ToggleButton paramToggleButton) {
        paramToggleButton.setChecked("true".equals(paramString));
    }

    /**
     * Treats "" as on, so a setting the user never changed defaults to enabled.
     */
    private void setToggleLenient(String paramString, ToggleButton paramToggleButton) {
        paramToggleButton.setChecked(("true".equals(paramString)) || ("".equals(paramString)));
    }

    @Override
    public void onDestroy() {
        // The label is saved while the view still exists. stopLocation skips teardown when
        // location was never started, because its proxy is still null.
        saveDescText();
        unregisterShake();
        stopLocation();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(modeReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is still called after finish().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent localIntent = new Intent();
            localIntent.setClass(this, SetModeActivity.class);
            Bundle localBundle = new Bundle();
            localBundle.putString("whereActivity", whereActivity);
            localIntent.putExtras(localBundle);
            startActivity(localIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * If interrupted, the exception is printed and the method returns before the full delay.
     */
    private void sleepQuietly(int i) {
        try {
            Thread.sleep(i);
        } catch (InterruptedException localInterruptedException) {
            localInterruptedException.printStackTrace();
        }
    }

    /**
     * Runs on the Timer thread. It vibrates for 200 ms, clears shakeTriggered so a new shake can
     * start again, and uses vibrateHandler to move work back to the handler's thread. The sleep
     * makes the two messages arrive about vibrateInterval apart.
     */
    class VibrateTask extends TimerTask {
        VibrateTask() {
        }

        @Override
        public void run() {
            vibrator.vibrate(200);
            shakeTriggered = false;
            vibrateHandler.sendEmptyMessage(12);
            SystemClock.sleep(vibrateInterval - 20);
            vibrateHandler.sendEmptyMessage(10);
        }
    }

    void uploadVehicleInfo() {
        HttpClient2 localHttpClient2 = new HttpClient2();
        // UserSettingCallback gets the activity and handles the reply.
        localHttpClient2.post(ApiUrls.VEHICLE_INFO_URL, buildVehicleRequest(), new UserSettingCallback(this));
    }

    public RequestParams buildVehicleRequest() {
        RequestParams localRequestParams = new RequestParams();
        localRequestParams.put("VEHICLE_ID", vehicleId10);
        localRequestParams.put("APP_NAME", getAppLabel(this));
        System.out.println("UserSettingActivity:  " + vehicleId10 + getAppLabel(this));
        return localRequestParams;
    }

    /**
     * Resolves the application label through the package's labelRes. Any failure is printed and
     * returns null, which then goes into APP_NAME as it is.
     */
    public synchronized static String getAppLabel(Context context) {
        try {
            int labelRes = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Mode 1 edits "maxSpeed" and any other mode edits "maxStartElectricity". Both pickers use
     * 1-based positions that follow the display arrays. The stored value is converted to a
     * position with toPickerPosition, and a missing speed falls to position 2.
     * SpeedModeConfirmListener receives the mode and the dialog so it can store the choice and
     * dismiss.
     */
    private void showPickerDialog(int paramInt) {// 1  2
        AlertDialog modeDialog = new AlertDialog.Builder(this).create();
        View localView1 = LayoutInflater.from(this).inflate(R.layout.dialog_numberpicker, null);
        MyNumberPicker localMyNumberPicker = (MyNumberPicker) localView1.findViewById(R.id.numberpicker);
        Button localButton = (Button) localView1.findViewById(R.id.confirmButton_dialog_numpicker);
        TextView titleTextView = (TextView) localView1.findViewById(R.id.title_dialog_numpicker);
        styleNumberPicker(localMyNumberPicker);
        String title = paramInt == 1 ? "车速选择" : "最大启动电流";
        titleTextView.setText(title);
        // It keeps the picker's inner text field from taking focus and opening the keyboard.
        localMyNumberPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        String str1;
        if (paramInt == 1) {
            str1 = "maxSpeed";
            String[] arrayOfString2 = {"超车", "经济", "长跑", "国标"};
            localMyNumberPicker.setDisplayedValues(arrayOfString2);
            localMyNumberPicker.setMinValue(1);
            localMyNumberPicker.setMaxValue(arrayOfString2.length);
        } else {
            str1 = "maxStartElectricity";
            String[] arrayOfString1 = {"山区", "丘陵", "平原"};
            localMyNumberPicker.setDisplayedValues(arrayOfString1);
            localMyNumberPicker.setMinValue(1);
            localMyNumberPicker.setMaxValue(arrayOfString1.length);
        }
        if (paramInt == 1) {
            localMyNumberPicker.setValue(toPickerPosition(paramInt, BleHelper.getIntPref(this, str1)));
        } else {
            localMyNumberPicker.setValue(toPickerPosition(paramInt, BleHelper.getIntPref(this, str1, 100)));
        }
        // An untouched picker confirms the label it shows.
        counterB = localMyNumberPicker.getValue();
        localMyNumberPicker.setOnValueChangedListener(new UserSettingValueListener(this));
        localButton.setOnClickListener(new SpeedModeConfirmListener(this, paramInt, modeDialog));
        // 显示一个自定义的View
        modeDialog.setView(localView1);
        modeDialog.show();
    }

    /**
     * Inverse of the label mapping. Speed 100→1, 60→3, 38→4 and anything else (80 included)→2.
     * Current 100→1, 80→3 and anything else (90 included)→2. For example, stored current 80 opens
     * the picker on 平原.
     */
    private int toPickerPosition(int paramInt, int value) {
        if (paramInt == 1) {
            switch (value) {
                case 100:
                    return 1;
                case 60:
                    return 3;
                case 38:
                    return 4;
                default:
                    return 2;
            }
        }
        switch (value) {
            case 100:
                return 1;
            case 80:
                return 3;
            default:
                return 2;
        }
    }

    // 通过反射修改NumberPicker的分割线颜色或高度
    private void styleNumberPicker(NumberPicker paramNumberPicker) {
        Field[] arrayOfField = NumberPicker.class.getDeclaredFields();
        int i = arrayOfField.length;
        int k = 0;
        while (true) {
            if (k >= i) {
                return;
            }
            Field localField = arrayOfField[k];
            if (localField.getName().equals("mSelectionDivider")) {
                localField.setAccessible(true);
                try {
                    ColorDrawable localColorDrawable = new ColorDrawable(getResources().getColor(R.color.gainsboro));
                    localField.set(paramNumberPicker, localColorDrawable);
                } catch (IllegalArgumentException localIllegalArgumentException) {
                    localIllegalArgumentException.printStackTrace();
                } catch (Resources.NotFoundException localNotFoundException) {
                    localNotFoundException.printStackTrace();
                } catch (IllegalAccessException localIllegalAccessException) {
                    localIllegalAccessException.printStackTrace();
                }
                break;
            }
            if (localField.getName().equals("mSelectionDividerHeight")) {
                localField.setAccessible(true);
                try {
                    localField.set(paramNumberPicker, Double.valueOf(0.5D));
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
                break;
            }
            k++;
        }
    }

    /**
     * Does nothing when the sensor service was not obtained.
     */
    public void unregisterShake() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(shakeListener);
        }
    }

    @Override
    public void onLocationChanged(final AMapLocation amapLocation) {
        // Error code 0 means a valid fix. The first fix only seeds lastLatLng, and each later one
        // adds its distance. Failures are logged with the numeric code appended.
        if (amapLocation.getAMapException().getErrorCode() == 0) {
            LatLng mylocation = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            if (lastLatLng == null) {
                lastLatLng = mylocation;
            } else {
                accumulateDistance(mylocation);
            }
        } else {
            final String errText = "\ufffd\ufffd\u03bb\ufffd\ufffd\ufffd\udb4e\udf34\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" + amapLocation.getAMapException().getErrorCode();
            Log.e("SettingActivity", errText);
        }
    }

    /**
     * Adds the straight-line distance from the previous fix, then moves the anchor forward. For
     * example, fixes 300 m and then 400 m apart bring the total to 700.
     */
    private void accumulateDistance(LatLng mylocation) {
        double incrementDistance = AMapUtils.calculateLineDistance(
                lastLatLng, mylocation);
        totalDistance += incrementDistance;
        lastLatLng = mylocation;
    }

    /**
     * The platform location callbacks do nothing; only the AMap fix callback above feeds the
     * distance.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Removes updates and destroys the proxy, then clears the field so a later startLocation gets
     * a new instance.
     */
    public void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
    }

    /**
     * Overrides the label set in onCreate only when the stored text is non-empty.
     */
    void loadDescText() {
        //若LoginInfoStore取出来的value不是null或者""，使用setText重新设置
        if (LoginInfoStore.getInstance().getString(
                "text", "") != null
                && !LoginInfoStore.getInstance().getString("text",
                "").equals("")) {
            nameText.setText(LoginInfoStore.getInstance().getString(
                    "text", ""));
        }
    }

    void saveDescText() {
        // Saves whatever the label shows. When nothing was stored before, this is the default
        // 我的电动车, which then loads as the saved name next time.
        LoginInfoStore.getInstance().putString("text", nameText.getText().toString());
    }

    /**
     * Sends the same bytes five times with 30 ms pauses. SystemClock.sleep does not throw on
     * interruption, so all five sends always happen.
     */
    void sendRepeatedBytes(byte[] commandBytes) {
        int j = 0;
        while (j < 5) {
            MyApp.getBleController().sendMessage(commandBytes, true);
            j++;
            SystemClock.sleep(30);
        }
    }

    private IntentFilter createScreenOnFilter() {
        IntentFilter screenFilter = new IntentFilter();
        // Matches only the system screen-on broadcast.
        screenFilter.addAction("android.intent.action.SCREEN_ON");
        return screenFilter;
    }


}
