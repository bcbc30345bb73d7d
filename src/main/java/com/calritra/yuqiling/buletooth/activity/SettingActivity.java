/*
 * Presents the vehicle settings screen for a Bluetooth-connected controller, turning each toggle,
 * radio button, picker and calibration step into a preference write plus, for most of them, a
 * command sent through the app's BLE controller. Settings live in two stores, BleHelper
 * preferences and LoginInfoStore, and the screen reads both back to set its widgets in onCreate
 * and again whenever a local refresh broadcast arrives. Speed limit, start current, boost,
 * no-charge riding and start mode travel together in one mixed command, so every change rereads
 * the other stored values and rebuilds the whole command. Closing the screen uploads a snapshot of
 * the stored settings, saves the description text, and releases the shake sensor, location updates
 * and both broadcast registrations.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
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
import com.calritra.yuqiling.buletooth.utils.LearningProgressTimer;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;
import com.calritra.yuqiling.buletooth.utils.ToastUtils;
import com.calritra.yuqiling.buletooth.view.MyNumberPicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is the CommandSender for outgoing bytes, the click handler for every row and
 * button, and the AMap location listener used while the distance check runs; the helper listeners,
 * threads and callbacks it builds all receive this instance. The plain Location callbacks near the
 * end exist because AMapLocationListener requires them, since the class names no other location
 * interface.
 */
public class SettingActivity extends BaseActivity implements CommandSender, View.OnClickListener,
        AMapLocationListener {
    /**
     * Static, so all instances and the timer task share it; initSettings sets it from the user
     * info value and ShakeVibrateTask clears it after a vibration.
     */
    static boolean shakeEnabled;
    /**
     * Milliseconds; ShakeVibrateTask sleeps this long minus 20 between its two handler messages,
     * so the default gives a 2980 ms pause.
     */
    public static int vibrateDelay = 3000;
    public static boolean paused;
    private static ArrayList<Activity> activityStack = new ArrayList<Activity>();
    private TextView backButton, addButton, subtractButton, rightTitleText;
    TextView calibrationText, maxSpeedText, maxStartElectricityText, lockDistanceText, unlockDistanceText, sensingDistanceText, pinCodeText;
    ToggleButton antiTheftToggle, noChargeBoostToggle, noChargeGoingToggle, pinToggle;
    private ToggleButton speakTipsToggle, mobileAlarmToggle, powerToggle, autoArmingToggle, autoOffToggle;
    private ToggleButton reactionToggle, shakeToggle, autoArmingModeToggle;
    RadioButton hardStartButton, softStartButton;
    private RadioGroup startModeGroup;
    private ImageView backIcon;
    private TextView titleText, descText;
    private LocationManagerProxy locationManager;
    private RelativeLayout sensingLayout, learningLayout, deleteKeysLayout, autoArmingLayout, autoArmingModeLayout, modifyNameLayout,
            roadLayout, lockDistanceLayout, unlockDistanceTextLayout, lockDistanceTextLayout, unlockDistanceLayout, settingDistanceTextLayout, reactionLayout,
            distanceLayout, pinLayout, pinToggleLayout, group1Layout, group2Layout, group3Layout;
    RelativeLayout speedLayout, group4Layout, group6Layout, group7Layout, group10Layout;
    private SensorManager sensorManager;
    private Vibrator vibrator;
    SeekBar sensingSeekBar, calibrationSeekBar;
    private SeekBar lockSeekBar, unlockSeekBar;
    public float baseScale = 26;
    int lastValue = 0;
    /**
     * Both flags are cleared when a "disConnected" payload arrives in onBytesReceived and again
     * after every plus or minus calibration step.
     */
    boolean calibrationLocked = false, calibrationBusy = false;
    private ImageButton calibrationButton;
    /**
     * Meters added up from consecutive successful location fixes; startCalibration compares it
     * with 1000, and it keeps growing for the life of the activity.
     */
    private double totalDistance = 0;
    /**
     * Null until the first successful fix, which only seeds it; distance is added from the second
     * fix on.
     */
    private LatLng lastLatLng = null;
    Timer timer;
    int tickCount = 0;
    /**
     * Handles screen-on, RSSI and refresh intents; initSettings registers it once globally and
     * once with LocalBroadcastManager.
     */
    private StateReceiver stateReceiver2;
    private String memberId12, versionName2;
    /**
     * Two separate dialogs: progressDialog is the spinner opened by showProgressDialog and closed
     * by dismissProgress or PinPollTask, countdownDialog is handed to the learning countdown
     * timer. Each is created lazily on first use and reused afterwards.
     */
    private ProgressDialog progressDialog = null, countdownDialog = null;
    String pendingText, vehicleId9;
    private View popupView;
    PopupWindow popupWindow;
    private LinearLayout popupAnchor;
    /**
     * rssi holds the last value from the RSSI broadcast, 0 when the extra is missing; pinPollCount
     * starts at 1 and PinPollTask resets it to 0 when it gives up at 10.
     */
    int pairingState, rssi, pendingCount, pinPollCount = 1;

    /**
     * These listener fields are built during construction with this activity, before onCreate
     * binds any view, so they may only be attached once the views exist, which initSettings and
     * onCreate take care of.
     */
    View.OnTouchListener seekTouchListener = new SeekBarTouchListener(this);

    SeekBar.OnSeekBarChangeListener seekChangeListener = new SettingSeekBarListener(this);

    CompoundButton.OnCheckedChangeListener checkedListener = new SettingToggleListener(this);

    private SensorEventListener shakeListener = new SettingShakeSensorListener(this);

    /**
     * Timer tasks post numbered messages (3, 4, 10 and 12) to this handler, so their follow-up
     * runs on the thread that created it, the main thread for an activity.
     */
    Handler uiHandler = new SettingHandler(this);

    /**
     * Routes outgoing payloads by byte length: 12 bytes starts a disconnect thread, 17 bytes
     * starts a connect thread only while the Bluetooth adapter is on, 9 bytes is checked against
     * two control words, 10 bytes is dropped, and any other length goes straight to the BLE
     * controller. When the controller is null nothing happens at all. The bytes are decoded with
     * the platform default charset to build the text handed to the threads.
     */
    @Override
    public void send(byte[] data) {
        if (MyApp.getBleController() != null) {
            String strData = new String(data);
            switch (data.length) {
                case 12:
                    // Each call starts a new thread carrying the decoded text and returns without
                    // waiting for it.
                    Thread disconnectThread = new DisconnectDeviceThread(this, strData);
                    disconnectThread.start();
                    break;
                case 17:
                    // A 17-byte payload is dropped without any message while the adapter is off.
                    if (!MyApp.getBluetoothAdapter().isEnabled()) {
                        return;
                    }
                    Thread connectThread = new ConnectDeviceThread(this, strData);
                    connectThread.start();
                    break;
                case 9:
                    // "operation" and "landscape" are both nine characters long, which is why they
                    // are tested inside the length-9 case; other nine-byte payloads fall through
                    // without effect.
                    if ("operation".equals(strData)) {
                        if (BleHelper.logEnabled) {
                            // Before resending, the shared BleHelper flags are reset so retrying
                            // is set and pairing, writing, verified and notify all read false for
                            // whatever code checks them next.
                            BleHelper.retrying = true;
                            BleHelper.pairing = false;
                            BleHelper.writing = false;
                            BleHelper.verified = false;
                            BleHelper.notifyEnabled = false;
                            String curReation = BleHelper.getStringPref(SettingActivity.this, "reaction");
                            // An empty reaction preference counts as enabled, matching
                            // applyToggleOrEmpty; with reaction on, the stored sensing level is
                            // resent, and -1 (unset) becomes level 2, the same default
                            // initSensingSeekBars writes back.
                            if ("true".equals(curReation) || "".equals(curReation)) {
                                int curVal = BleHelper.getIntPref(SettingActivity.this, "seekBar");
                                if (curVal == -1) {
                                    curVal = 2;
                                }
                                Thread thread = new SendCommandThread(this, curVal);
                                thread.start();
                            } else {
                                Thread thread = new SettingRepeatSendThread(this);
                                thread.start();
                            }

                        }
                    } else if ("landscape".equals(strData)) {
                        // 横屏
                    }
                    break;
                case 10:
                    break;
                default:
                    // Every send in this class passes true as the second argument; a false return
                    // only skips the log line.
                    if (MyApp.getBleController().sendMessage(data, true)) {
                        Log.i("SettingActivity", "send success");
                    }
                    break;
            }
        }
    }

    /**
     * The base class sees every payload first. Then "refresh" reloads the calibration bar from
     * preferences, and "disConnected" clears both calibration flags so the next step starts
     * unlocked.
     */
    @Override
    public void onBytesReceived(byte[] data) {
        super.onBytesReceived(data);
        String strData = new String(data);
        if ("refresh".equals(strData)) {
            reloadCalibration();
        }
        if ("disConnected".equals(strData)) {
            calibrationBusy = false;
            calibrationLocked = false;
        }
    }

    /**
     * Each notification from the device gets its own new ControllerTypeDetectThread, so the bytes
     * are examined off the calling thread, one thread per packet.
     */
    @Override
    public void onDataReceived(byte[] data) {
        ControllerTypeDetectThread controllerTypeDetectThread = new ControllerTypeDetectThread(this, data);
        controllerTypeDetectThread.start();
    }

    /**
     * One handler for every clickable row. For ToggleButton and RadioButton views the platform
     * flips the checked state before calling onClick, so isChecked inside the helpers already
     * reports the new state. Rows that change riding parameters first check the anti-theft toggle
     * and show a non-cancellable notice instead of sending; the sensing, learning, boost and
     * anti-theft rows also require BleHelper.logEnabled.
     */
    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder;
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.relative:
                // Request code 1 is matched in onActivityResult, which copies the returned name
                // into descText.
                Intent intent = new Intent(SettingActivity.this, ModifynameActivity.class);
                intent.putExtra("name", descText.getText().toString());
                startActivityForResult(intent, 1);
                break;
            case R.id.set_sensing_relative:
                if (BleHelper.logEnabled) {
                    showSensingPopup();
                } else {
                    ToastUtils.showToast(this, "蓝牙未连接");
                }
                break;
            case R.id.learning_keys_relative:
                if (BleHelper.logEnabled) {
                    showLearningPopup();
                } else {
                    ToastUtils.showToast(this, "蓝牙未连接");
                }
                break;
            case R.id.delete_keys_relative:
                // Sends a fixed status command through byteWriter straight away, with no
                // confirmation dialog and no connection check here.
                byteWriter.send(BleCommands.cmdStatus2);
                break;
            case R.id.login_back_setting:
                builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.tips));
                builder.setMessage(getResources().getString(R.string.is_exit));
                builder.setPositiveButton(getResources().getString(R.string.confirm),
                        new SettingLogoutListener(this));
                builder.setNegativeButton(getResources().getString(R.string.cancel), null);
                builder.show();
                break;
            case R.id.relative8:
                // While anti-theft is on, the speed picker does not open; the notice cannot be
                // cancelled, so the user has to press its button, whose listener receives this
                // activity.
                if (antiTheftToggle.isChecked()) {
                    builder = new AlertDialog.Builder(this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("芯锁防盗开启禁止调整车速选择");
                    builder.setPositiveButton("知道了", new SettingDialogIgnoreListener(this));
                    builder.setCancelable(false);
                    builder.show();
                } else {
                    showNumberPickerDialog(1);
                }
                break;
            case R.id.relative9:
                if (antiTheftToggle.isChecked()) {
                    builder = new AlertDialog.Builder(this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("芯锁防盗开启禁止调整路况选择");
                    builder.setPositiveButton("知道了", new SettingDialogCancelListener(this));
                    builder.setCancelable(false);
                    builder.show();
                } else {
                    showNumberPickerDialog(2);
                }
                break;
            case R.id.soft_start_rdbtn:
                // For the radio rows the click has already selected the new button, so this notice
                // appears after the selection changed on screen; what happens next is left to the
                // listener given to the positive button.
                if (antiTheftToggle.isChecked()) {
                    builder = new AlertDialog.Builder(this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("芯锁防盗开启禁止调整硬启动");
                    builder.setPositiveButton("知道了", new SettingRadioResetListener(this));
                    builder.setCancelable(false);
                    builder.show();
                } else {
                    sendSoftStartCommand();
                }
                break;
            case R.id.hard_start_rdbtn:
                if (antiTheftToggle.isChecked()) {
                    builder = new AlertDialog.Builder(this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("芯锁防盗开启禁止调整硬启动");
                    builder.setPositiveButton("知道了", new SettingRadioListener(this));
                    builder.setCancelable(false);
                    builder.show();
                } else {
                    sendHardStartCommand();
                }
                break;

            case R.id.no_charge_goingToggleButton_setting:
                if (antiTheftToggle.isChecked()) {
                    builder = new AlertDialog.Builder(this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("芯锁防盗开启禁止调整无电续航");
                    builder.setPositiveButton("知道了", new ToggleSwitchListener(this));
                    builder.setCancelable(false);
                    builder.show();
                } else {
                    applyNoChargeGoing();
                }
                break;
            case R.id.no_charge_boostToggleButton_setting:
                // Boost needs a connection: without one the toggle is disabled and a toast is
                // shown, and no preference is written and no command is sent.
                if (BleHelper.logEnabled) {
                    if (antiTheftToggle.isChecked()) {
                        builder = new AlertDialog.Builder(this);
                        builder.setTitle("温馨提示");
                        builder.setMessage("芯锁防盗开启禁止调整无电助推");
                        builder.setPositiveButton("知道了", new ToggleDialogClickListener(this));
                        builder.setCancelable(false);
                        builder.show();
                    } else {
                        noChargeBoostToggle.setEnabled(true);
                        applyNoChargeBoost();
                    }
                } else {
                    noChargeBoostToggle.setEnabled(false);
                    ToastUtils.showToast(context, "未连接的情况无法下执行此操作");
                }
                break;
            case R.id.autooffToggleButton_setting:
                toggleAutoOff();
                break;
            case R.id.anti_theft_ToggleButton_setting:
                // Anti-theft only changes while connected; the disconnected branch shows a notice
                // and writes nothing.
                if (BleHelper.logEnabled) {
                    toggleAntiTheft();
                } else {
                    builder = new AlertDialog.Builder(this);
                    builder.setTitle("温馨提示");
                    builder.setMessage("未连接情况下禁止此操作");
                    builder.setPositiveButton("知道了", new ToggleCheckListener(this));
                    builder.setCancelable(false);
                    builder.show();
                }
                break;

            case R.id.calibration_btn_setting:
                startCalibration();
                break;
            case R.id.add:
                increaseCalibration();
                break;
            case R.id.subtract:
                decreaseCalibration();
                break;

        }
    }

    /**
     * Anti-theft is stored inverted, so "0" means on. Switching it on sends the mixed command with
     * speed 0 and saves the current radio selection in LoginInfoStore; switching it off broadcasts
     * a settings refresh and restores the speed from LoginInfoStore "speed", falling back to 100
     * when that reads 0. The other three flags keep their stored values either way. Example: boost
     * "1", no-charge riding "0", ride mode "1" and current 90 give buildMixCommand(0, 90, "101")
     * when switching on.
     */
    private void toggleAntiTheft() {
        BleHelper.getIntPref(this, "maxSpeed", 100);
        int maxStartElectricity = BleHelper.getIntPref(this, "maxStartElectricity", 100);
        String noChargeBoost = BleHelper.getStringPref(this, "noChargeBoost", "1");
        String noChargeGoing = BleHelper.getStringPref(this, "noChargeGoing", "1");
        String startMode = BleHelper.getStringPref(this, "rideMode", "1");
        if (antiTheftToggle.isChecked()) {
            BleHelper.putStringPref(this, "antiTheft", "0");
            // The flag string joins boost, no-charge riding and start mode in that order, the same
            // order every mixed command in this class uses.
            byte[] commandSet = BleCommands.buildMixCommand(0 , maxStartElectricity, noChargeBoost + noChargeGoing + startMode);
            sendCommand(commandSet);
            LoginInfoStore.getInstance().putBoolean("HardRadioButton", hardStartButton.isChecked());
            LoginInfoStore.getInstance().putBoolean("mSoftRadioButton", softStartButton.isChecked());
            System.out.println("\u9632\u76d7\u5f00\uff1a0");
        } else {
            System.out.println("\u9632\u76d7\u5173\uff1a1");
            BleHelper.putStringPref(this, "antiTheft", "1");
            int maxSpeedOff = LoginInfoStore.getInstance().getInt("speed", 0);
            BleHelper.sendStateBroadcast(BroadcastActions.ACTION_REFRESH_SETTINGS, 1, context);
            System.out.println("\u901f\u5ea6\u54c7\uff1a1" + maxSpeedOff);
            // LoginInfoStore "speed" returns 0 when it was never set, and 0 selects the full value
            // 100, which is also written back as maxSpeed.
            if (maxSpeedOff != 0) {
                BleHelper.putIntPref(this, "maxSpeed", maxSpeedOff);
                byte[] commandSet = BleCommands.buildMixCommand(maxSpeedOff, maxStartElectricity , noChargeBoost + noChargeGoing + startMode);
                sendCommand(commandSet);
            } else {
                BleHelper.putIntPref(this, "maxSpeed", 100);
                byte[] commandSet = BleCommands.buildMixCommand(100, maxStartElectricity, noChargeBoost + noChargeGoing + startMode);
                sendCommand(commandSet);
            }
        }
    }

    /**
     * Boost is also stored inverted, so a checked toggle writes "0" and puts "0" in the first flag
     * position. The speed field is 0 while anti-theft is on and the stored maxSpeed otherwise,
     * defaulting to 100. Example: toggle checked, anti-theft off, maxSpeed 60, current 100,
     * no-charge riding "1" and mode "0" give buildMixCommand(60, 100, "010").
     */
    private void applyNoChargeBoost() {
        int maxSpeed = BleHelper.getIntPref(this, "maxSpeed", 100);
        int maxStartElectricity = BleHelper.getIntPref(this, "maxStartElectricity", 100);
        String noChargeGoing = BleHelper.getStringPref(this, "noChargeGoing", "1");
        String startMode = BleHelper.getStringPref(this, "rideMode", "1");
        if (noChargeBoostToggle.isChecked()) {
            BleHelper.putStringPref(this, "noChargeBoost", "0");
            if (antiTheftToggle.isChecked()) {
                byte[] commandSet = BleCommands.buildMixCommand(0, maxStartElectricity, "0" + noChargeGoing + startMode);
                sendCommand(commandSet);
            } else {
                byte[] commandSet = BleCommands.buildMixCommand(maxSpeed, maxStartElectricity, "0" + noChargeGoing + startMode);
                sendCommand(commandSet);
            }
        } else {
            BleHelper.putStringPref(this, "noChargeBoost", "1");
            if (antiTheftToggle.isChecked()) {
                byte[] commandSet = BleCommands.buildMixCommand(0, maxStartElectricity , "1" + noChargeGoing + startMode);
                sendCommand(commandSet);
            } else {
                byte[] commandSet = BleCommands.buildMixCommand(maxSpeed, maxStartElectricity, "1" + noChargeGoing + startMode);
                sendCommand(commandSet);
            }
        }
    }

    /**
     * Same pattern as applyNoChargeBoost for the middle flag: a checked toggle stores and sends
     * "0", an unchecked one "1". Only onClick calls it, in the branch where anti-theft is off.
     */
    private void applyNoChargeGoing() {
        int maxSpeed = BleHelper.getIntPref(this, "maxSpeed", 100);
        int maxStartElectricity = BleHelper.getIntPref(this, "maxStartElectricity", 100);
        String noChargeBoost = BleHelper.getStringPref(this, "noChargeBoost", "1");
        String startMode = BleHelper.getStringPref(this, "rideMode", "1");
        if (noChargeGoingToggle.isChecked()) {
            BleHelper.putStringPref(this, "noChargeGoing", "0");
            if (antiTheftToggle.isChecked()) {
                byte[] commandSet = BleCommands.buildMixCommand(0 , maxStartElectricity, noChargeBoost + "0" + startMode);
                sendCommand(commandSet);
            } else {
                byte[] commandSet = BleCommands.buildMixCommand(maxSpeed, maxStartElectricity , noChargeBoost + "0" + startMode);
                sendCommand(commandSet);
            }
        } else {
            BleHelper.putStringPref(this, "noChargeGoing", "1");
            if (antiTheftToggle.isChecked()) {
                byte[] commandSet = BleCommands.buildMixCommand(0, maxStartElectricity, noChargeBoost + "1" + startMode);
                sendCommand(commandSet);
            } else {
                byte[] commandSet = BleCommands.buildMixCommand(maxSpeed, maxStartElectricity, noChargeBoost + "1" + startMode);
                sendCommand(commandSet);
            }
        }
    }

    /**
     * Writes ride mode "0" before building the command, so the stored mode and the third flag sent
     * agree; the speed field follows the same anti-theft rule as the other senders.
     */
    private void sendSoftStartCommand() {
        int maxSpeed = BleHelper.getIntPref(this, "maxSpeed", 100);
        int maxStartElectricity = BleHelper.getIntPref(this, "maxStartElectricity", 100);
        String noChargeBoost = BleHelper.getStringPref(this, "noChargeBoost", "1");
        String noChargeGoing = BleHelper.getStringPref(this, "noChargeGoing", "1");
        BleHelper.putStringPref(this, "rideMode", "0");
        byte[] commandSet;
        if (antiTheftToggle.isChecked()) {
            commandSet = BleCommands.buildMixCommand(0, maxStartElectricity, noChargeBoost + noChargeGoing + "0");
            sendCommand(commandSet);
        } else {
            commandSet = BleCommands.buildMixCommand(maxSpeed, maxStartElectricity, noChargeBoost + noChargeGoing + "0");
            sendCommand(commandSet);
        }
    }

    /**
     * Mode "1" is hard start. This sender uses the stored maxSpeed, defaulting to 100, with no
     * anti-theft branch; onClick calls it only when anti-theft is off.
     */
    private void sendHardStartCommand() {
        int maxSpeed = BleHelper.getIntPref(this, "maxSpeed", 100);
        int maxStartElectricity = BleHelper.getIntPref(this, "maxStartElectricity", 100);
        String noChargeBoost = BleHelper.getStringPref(this, "noChargeBoost", "1");
        String noChargeGoing = BleHelper.getStringPref(this, "noChargeGoing", "1");
        BleHelper.putStringPref(this, "rideMode", "1");
        byte[] commandSet = BleCommands.buildMixCommand(maxSpeed, maxStartElectricity, noChargeBoost + noChargeGoing + "1");
        sendCommand(commandSet);
    }

    /**
     * In this class only the rename screen uses request code 1, and only result code 1 carries a
     * new name under "modifyname"; any other result leaves the description as it is. The base
     * implementation is still called for every request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            switch (requestCode) {
                case 1: {
                    if (resultCode == 1) {
                        String name = data.getStringExtra("modifyname");
                        descText.setText(name);
                    }
                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The dialog is created once and reused. setCancelable(false) comes after setCancelable(true),
     * so the later call wins and the spinner cannot be closed with back or an outside touch,
     * leaving dismissProgress or PinPollTask to close it.
     */
    final void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("数据交互中");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Starts a ten-second countdown with one-second ticks on the shared countdown dialog; each
     * call creates a new LearningProgressTimer while the dialog itself is reused.
     */
    final void startCountdown() {
        if (countdownDialog == null) {
            countdownDialog = new ProgressDialog(this);
        }
        long total = 10000;
        long interval = 1000;
        LearningProgressTimer cTimer = new LearningProgressTimer(total, interval, countdownDialog);
        cTimer.start();
    }

    /**
     * Nulling the field lets later code test timer for null, and a second call does nothing.
     */
    final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * For shake, reaction, power, alarm, tips and PIN the checked state is set before the listener
     * is attached, so restoring them does not reach checkedListener; the two auto-arming toggles
     * get their listener first, so a restored change does reach it. The remaining toggles only
     * have click listeners, which setChecked never triggers. The receivers are registered before
     * the seek bars, labels, toggles and calibration bar are read back from preferences.
     */
    private void initSettings() {
        // The shake flag is the user info language value compared with "true"; when it is set, the
        // accelerometer listener is registered straight away.
        shakeEnabled = MyApp.getUserInfo().getLanguage().equals("true");
        if (shakeEnabled) {
            registerShakeListener();
        }
        applyToggleTrue(MyApp.getUserInfo().getLanguage(), shakeToggle);
        shakeToggle.setOnCheckedChangeListener(checkedListener);

        applyToggleOrEmpty(BleHelper.getStringPref(this, "reaction"), reactionToggle);
        reactionToggle.setOnCheckedChangeListener(checkedListener);


        sensingSeekBar.setOnSeekBarChangeListener(seekChangeListener);
        lockSeekBar.setOnSeekBarChangeListener(seekChangeListener);
        unlockSeekBar.setOnSeekBarChangeListener(seekChangeListener);

        applyToggleTrue(MyApp.getUserInfo().getNote(), powerToggle);
        powerToggle.setOnCheckedChangeListener(checkedListener);
        applyToggle(BleHelper.getStringPref(this, "mobileAlarm"), mobileAlarmToggle);
        mobileAlarmToggle.setOnCheckedChangeListener(checkedListener);
        applyToggleOrEmpty(BleHelper.getStringPref(this, "speakTips"), speakTipsToggle);
        speakTipsToggle.setOnCheckedChangeListener(checkedListener);
        autoOffToggle.setOnClickListener(this);

        hardStartButton.setOnClickListener(this);
        softStartButton.setOnClickListener(this);
        noChargeGoingToggle.setOnClickListener(this);
        autoArmingToggle.setOnCheckedChangeListener(checkedListener);
        applyToggle(BleHelper.getStringPref(this, "Automatic_arming"), autoArmingToggle);
        autoArmingModeToggle.setOnCheckedChangeListener(checkedListener);
        applyToggle(BleHelper.getStringPref(this, "Automatic_mode"), autoArmingModeToggle);
        maxSpeedText.setOnClickListener(this);
        maxStartElectricityText.setOnClickListener(this);
        antiTheftToggle.setOnClickListener(this);
        noChargeBoostToggle.setOnClickListener(this);
        calibrationButton.setOnClickListener(this);
        calibrationSeekBar.setOnTouchListener(seekTouchListener);
        calibrationSeekBar.setOnSeekBarChangeListener(seekChangeListener);
        // pinToggle is looked up here rather than in onCreate, so it stays null until initSettings
        // runs.
        pinToggle = (ToggleButton) findViewById(R.id.pin_ToggleButton_setting);
        applyToggle(BleHelper.getStringPref(this, "PIN"), pinToggle);
        pinToggle.setOnCheckedChangeListener(checkedListener);

        // The PIN rows are shown only when LoginInfoStore holds a non-empty "chezhu" value.
        if (LoginInfoStore.getInstance().getString("chezhu", "").equals("")) {
            pinLayout.setVisibility(View.GONE);
            pinToggleLayout.setVisibility(View.GONE);
        } else {
            pinLayout.setVisibility(View.VISIBLE);
            pinToggleLayout.setVisibility(View.VISIBLE);
        }

        popupAnchor = (LinearLayout) findViewById(R.id.popwindows);
        stateReceiver2 = new StateReceiver();
        // Registered here and unregistered in onDestroy. The two calls must stay paired. The
        // ACTION_REFRESH_SETTINGS broadcast is local (BleHelper.sendStateBroadcast), so it is
        // registered with LocalBroadcastManager as well.
        registerReceiver(stateReceiver2, createReceiverFilter());
        LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver2, new IntentFilter(BroadcastActions.ACTION_REFRESH_SETTINGS));
        // These run after seekChangeListener is attached, so the setProgress calls inside them
        // also reach that listener, with fromUser false.
        initSensingSeekBars();
        refreshSpeedLabels();
        refreshToggles();
        initCalibrationSeek();

    }

    /**
     * Treats a missing (empty) preference as on, so reaction and voice tips start enabled until
     * something writes "false".
     */
    private void applyToggleOrEmpty(String getBle, ToggleButton mToggle) {
        if ("true".equals(getBle) || "".equals(getBle)) {
            mToggle.setChecked(true);
        } else {
            mToggle.setChecked(false);
        }
    }

    /**
     * Only the exact text "true" checks the toggle; empty, "false" or any other value leaves it
     * off. Used for alarm, both auto-arming toggles and PIN.
     */
    private void applyToggle(String getBle, ToggleButton mToggle) {
        if ("true".equals(getBle)) {
            mToggle.setChecked(true);
        } else {
            mToggle.setChecked(false);
        }
    }

    /**
     * Same rule as applyToggle, applied here to the shake and power values from user info.
     */
    private void applyToggleTrue(String getBle, ToggleButton mToggle) {
        if ("true".equals(getBle)) {
            mToggle.setChecked(true);
        } else {
            mToggle.setChecked(false);
        }
    }

    /**
     * Builds the sensing-distance popup sized from the default display: 80% of the width and 50%
     * of the height, with integer division, so a 1080 x 1920 screen gives 864 x 960 and a width of
     * 1081 still gives 864. The popup takes focus and closes on outside touches; showPopup then
     * wires its button, dims the activity and shows it.
     */
    @SuppressWarnings("deprecation")
    private void showSensingPopup() {
        LayoutInflater inflater = (LayoutInflater) getLayoutInflater();
        popupView = inflater.inflate(R.layout.pow_set_sensingdistance, null);
        popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new SettingDismissListener(this));


        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow.setWidth(width * 8 / 10);
        popupWindow.setHeight(height * 5 / 10);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set here and replaced by a transparent one in showPopup; one is
        // present either way, which older PopupWindow versions need before outside touches close
        // the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        showPopup();
    }

    /**
     * Same sizing and flags as the sensing popup, with the key-learning layout and its own dismiss
     * listener; bindLearningPopup does the wiring and showing.
     */
    @SuppressWarnings("deprecation")
    private void showLearningPopup() {
        LayoutInflater inflater = (LayoutInflater) getLayoutInflater();
        popupView = inflater.inflate(R.layout.pow_learning_key, null);
        popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new SettingWindowDismissListener(this));


        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        popupWindow.setWidth(width * 8 / 10);
        popupWindow.setHeight(height * 5 / 10);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        bindLearningPopup();
    }

    /**
     * Dims the whole activity window to 40% alpha while the popup is up. The learning, buy and
     * cancel buttons each get their own listener, all built with this activity.
     */
    private void bindLearningPopup() {
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        TextView learningButton = (TextView) popupView.findViewById(R.id.learning);
        TextView buyButton = (TextView) popupView.findViewById(R.id.buy);
        TextView cancelButton = (TextView) popupView.findViewById(R.id.cancel);
        learningButton.setOnClickListener(new SettingDismissAndExitClickListener(this));
        buyButton.setOnClickListener(new SettingNoOpClickListener(this));
        cancelButton.setOnClickListener(new SettingCancelClickListener(this));
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        // The same placement rule as showPopup: from Android N on the popup is centred on the
        // anchor layout, on older versions it is placed at the bottom.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            popupWindow.showAtLocation(popupAnchor, Gravity.CENTER, 0, 0);
        } else {
            int[] location = new int[2];
            popupView.getLocationOnScreen(location);
            popupWindow.showAtLocation(popupAnchor, Gravity.BOTTOM, 0, 0);
            popupWindow.update();
        }
    }

    // Recolors the picker's selection divider through reflection on NumberPicker's private fields
    private void styleNumberPicker(NumberPicker picker) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        // Walks NumberPicker's declared fields and breaks after handling whichever of the two
        // names it meets first; if neither exists the loop ends without changing anything.
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    // Reflection errors are printed and otherwise ignored, so the picker keeps its
                    // default divider when the call fails.
                    pf.set(picker, new ColorDrawable(getResources().getColor(R.color.gainsboro)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, 0.5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * selection 1 edits the maximum speed; any other value edits the start current. The stored
     * value is mapped to a picker index (speed 100, 80, 60, 38 to 0 through 3; current 100, 90, 80
     * to 0 through 2), and any unmatched value, including -1 for unset, leaves index 0. Example: a
     * stored speed of 60 opens at index 2. The original stored value and the picker go to
     * SpeedSaveClickListener, which runs on confirm.
     */
    private void showNumberPickerDialog(int selection) {
        int curValue;
        int curSpeedValue = 0, curDecline = 0, curStartValue = 0, content = 0;
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        final AlertDialog mAlertDialog = alertDialog.create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_numberpicker, null);
        final MyNumberPicker curNumberPicker = (MyNumberPicker) view.findViewById(R.id.numberpicker);
        Button confirmButton = (Button) view.findViewById(R.id.confirmButton_dialog_numpicker);
        TextView mTitle = (TextView) view.findViewById(R.id.title_dialog_numpicker);
        styleNumberPicker(curNumberPicker);
        if (selection == 1) {
            mTitle.setText(R.string.max_speed);
            curSpeedValue = BleHelper.getIntPref(this, "maxSpeed");
            switch (curSpeedValue) {
                case 100:
                    curDecline = 0;
                    break;
                case 80:
                    curDecline = 1;
                    break;
                case 60:
                    curDecline = 2;
                    break;
                case 38:
                    curDecline = 3;
                    break;
            }
            content = curSpeedValue;
        } else {
            mTitle.setText(R.string.max_start_electricity);
            curValue = BleHelper.getIntPref(this, "maxStartElectricity");
            switch (curValue) {
                case 100:
                    curStartValue = 0;
                    break;
                case 90:
                    curStartValue = 1;
                    break;
                case 80:
                    curStartValue = 2;
                    break;
            }
            content = curValue;
        }
        String[] titles;
        if (selection == 1) {
            titles = getResources().getStringArray(R.array.max_speed_items);
            // Blocking descendant focus keeps the picker's inner text field from gaining focus, so
            // values are chosen by scrolling instead of typing.
            curNumberPicker.setDescendantFocusability(
                    NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            curNumberPicker.setDisplayedValues(titles);
            curNumberPicker.setMinValue(0);
            // The range follows the array length, so the index mapping above has to stay in step
            // with the order of entries in R.array.max_speed_items.
            curNumberPicker.setMaxValue(titles.length - 1);
            curNumberPicker.setValue(curDecline);
        } else {
            titles = getResources().getStringArray(R.array.max_start_electricity_items);
            curNumberPicker.setDescendantFocusability(
                    NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            curNumberPicker.setDisplayedValues(titles);
            curNumberPicker.setMinValue(0);
            curNumberPicker.setMaxValue(titles.length - 1);
            curNumberPicker.setValue(curStartValue);
        }
        curNumberPicker
                .setOnValueChangedListener(new SpeedLimitPickerListener(this, selection));
        final int value = content;
        final int finalSelection = selection;
        confirmButton.setOnClickListener(new SpeedSaveClickListener(this, value, finalSelection, curNumberPicker, mAlertDialog));
        mAlertDialog.setView(view);
        mAlertDialog.show();
    }

    /**
     * Swaps in a transparent background, dims the activity to 40% alpha and wires the first button
     * with SettingSenseUnlockClickListener, which also receives the message view and both buttons,
     * before showing the popup.
     */
    @SuppressWarnings("deprecation")
    private void showPopup() {
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        TextView sureButton = (TextView) popupView.findViewById(R.id.sure);
        TextView sureButton2 = (TextView) popupView.findViewById(R.id.sure2);
        TextView mTitle = (TextView) popupView.findViewById(R.id.title);
        TextView mContent = (TextView) popupView.findViewById(R.id.message);
        sureButton.setOnClickListener(new SettingSenseUnlockClickListener(this, mContent, sureButton, sureButton2));

        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            popupWindow.showAtLocation(popupAnchor, Gravity.CENTER, 0, 0);
        } else {
            int[] location = new int[2];
            popupView.getLocationOnScreen(location);
            popupWindow.showAtLocation(popupAnchor, Gravity.BOTTOM, 0, 0);
            popupWindow.update();
        }
    }

    /**
     * Precondition: MyApp.getBleController() must be non-null here. A false return only skips the
     * log line, which formats the bytes with BleUtils.formatBytes.
     */
    void sendCommand(byte[] commandSet) {
        if (MyApp.getBleController().sendMessage(commandSet, true)) {
            Log.i("SettingActivity", "sendMsg() - " + com.ble.api.BleUtils.formatBytes(commandSet));
        }
    }

    /**
     * Mirrors the stored values onto the widgets: "0" turns on boost, no-charge riding and
     * anti-theft, "1" turns on auto-off, and ride mode "0" selects soft start while any other
     * value, a missing one included, selects hard start. Runs at startup and whenever
     * StateReceiver gets the refresh broadcast, and ends by refreshing the speed and road labels.
     */
    public void refreshToggles() {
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
        if (BleHelper.getStringPref(this, "autoOff").equals("1")) {
            autoOffToggle.setChecked(true);
        } else {
            autoOffToggle.setChecked(false);
        }
        if (BleHelper.getStringPref(this, "antiTheft").equals("0")) {
            antiTheftToggle.setChecked(true);
            System.out.println("\u9632\u76d7\u672c\u5730\u53161:" + BleHelper.getStringPref(this, "antiTheft"));
        } else {
            antiTheftToggle.setChecked(false);
            System.out.println("\u9632\u76d7\u672c\u5730\u53162:" + BleHelper.getStringPref(this, "antiTheft"));
        }
        if (BleHelper.getStringPref(this, "rideMode", "1").equals("0")) {
            startModeGroup.check(R.id.soft_start_rdbtn);
        } else {
            startModeGroup.check(R.id.hard_start_rdbtn);
        }
        refreshSpeedLabels();
    }

    /**
     * A stored maxSpeed of 100, 80, 60 or 38 picks the matching label. Any other value, such as -1
     * when unset, falls back to the LoginInfoStore "speed" value with the same mapping, and then
     * to the 100 label. A start current of 100, 90 or 80 picks its label; anything else shows the
     * 90 label.
     */
    private void refreshSpeedLabels() {
        int maxSpeedCurVal = BleHelper.getIntPref(this, "maxSpeed");
        if (maxSpeedCurVal == 100) {
            maxSpeedText.setText("超车");
        } else if (maxSpeedCurVal == 80) {
            maxSpeedText.setText("经济");
        } else if (maxSpeedCurVal == 60) {
            maxSpeedText.setText("长跑");
        } else if (maxSpeedCurVal == 38) {
            maxSpeedText.setText("国标");
        } else {
            int maxSpeedOff = LoginInfoStore.getInstance().getInt("speed", 0);
            if (maxSpeedOff == 100) {
                maxSpeedText.setText("超车");
            } else if (maxSpeedOff == 80) {
                maxSpeedText.setText("经济");
            } else if (maxSpeedOff == 60) {
                maxSpeedText.setText("长跑");
            } else if (maxSpeedOff == 38) {
                maxSpeedText.setText("国标");
            } else {
                maxSpeedText.setText("超车");
            }
            System.out.println("\u5173\u6389\u9632\u76d7\u5668\uff1a" + maxSpeedOff);
        }
        int maxElectrictyCurVal = BleHelper.getIntPref(this, "maxStartElectricity", 100);
        if (maxElectrictyCurVal == 100) {
            maxStartElectricityText.setText("山区");
        } else if (maxElectrictyCurVal == 90) {
            maxStartElectricityText.setText("丘陵");
        } else if (maxElectrictyCurVal == 80) {
            maxStartElectricityText.setText("平原");
        } else {
            maxStartElectricityText.setText("丘陵");
        }
        BleHelper.getIntPref(context, "maxSpeed", 100);

    }

    /**
     * The sensing bar runs 0 to 4 and the lock and unlock bars 0 to 20. Unset values (-1) become 2
     * for sensing, which is written back, and 10 for lock and unlock, which are only shown. When
     * reaction is "false", the sensing bar and label show 0 while the stored level stays as it is.
     */
    private void initSensingSeekBars() {
        int mCurPro = BleHelper.getIntPref(this, "seekBar");
        int lockCurPro = BleHelper.getIntPref(this, "seekBar_lock");
        int unlockCurPro = BleHelper.getIntPref(this, "seekBar_unlock");
        String getReactionValue = BleHelper.getStringPref(this, "reaction");
        sensingSeekBar.setMax(4);
        lockSeekBar.setMax(20);
        unlockSeekBar.setMax(20);
        if (mCurPro == -1) {
            mCurPro = 2;
            BleHelper.putIntPref(this, "seekBar", mCurPro);
        }
        if ("false".equals(getReactionValue)) {
            sensingSeekBar.setProgress(0);
            sensingDistanceText.setText("0");
        } else {
            sensingSeekBar.setProgress(mCurPro);
            sensingDistanceText.setText(mCurPro + "");
        }
        if (lockCurPro == -1) {
            lockCurPro = 10;
        }
        if (unlockCurPro == -1) {
            unlockCurPro = 10;
        }

        lockSeekBar.setProgress(lockCurPro);
        lockDistanceText.setText(lockCurPro + "");
        unlockSeekBar.setProgress(unlockCurPro);
        unlockDistanceText.setText(unlockCurPro + "");
    }

    /**
     * Progress is stored in tenths: a stored 12 shows "1.2", and unset (-1) shows 10 as "1.0". It
     * does not set the bar's maximum, so it depends on initCalibrationSeek having run first, as
     * onCreate arranges.
     */
    private void reloadCalibration() {
        int curPro = BleHelper.getIntPref(context, "calibrationseekBar");
        if (curPro == -1) {
            curPro = 10;
        }
        calibrationSeekBar.setProgress(curPro);
        double value = (double) curPro / 10;
        calibrationText.setText(value + "");
    }

    /**
     * Sets the bar's maximum to 22 and applies the same tenths rule as reloadCalibration, so the
     * default 10 shows "1.0".
     */
    private void initCalibrationSeek() {
        calibrationSeekBar.setMax(22);
        int curPro = BleHelper.getIntPref(this, "calibrationseekBar");
        if (curPro == -1) {
            curPro = 10;
        }
        calibrationSeekBar.setProgress(curPro);
        double value = (double) curPro / 10;
        calibrationText.setText(value + "");
    }

    /**
     * Restores the text that saveSettingsState stored under "text"; an empty value keeps whatever
     * the layout already shows.
     */
    void loadDescription() {
        if (LoginInfoStore.getInstance().getString("text", "") != null) {
            if (!LoginInfoStore.getInstance().getString("text", "").equals("")) {
                descText.setText(LoginInfoStore.getInstance().getString("text", ""));
            }
        }
    }

    private void increaseCalibration() {
        String ringName = BleHelper.getStringPref(this, "tire");
        if (ringName == null || "".equals(ringName)) {
            ringName = "16寸";
        }
        // Only the first two characters are parsed, so the stored label has to begin with a
        // two-digit number; the default label parses to 16, and "60V" below parses to 60.
        int wheelSize = Integer.parseInt(ringName.substring(0, 2));
        String voltageName = BleHelper.getStringPref(this, "carVoltage");
        if (voltageName == null || "".equals(voltageName)) {
            voltageName = "60V";
        }
        int voltage = Integer.parseInt(voltageName.substring(0, 2));
        int curPro = BleHelper.getIntPref(context, "calibrationseekBar");
        // Stored steps 21 and 22 jump to 30 and 40, and an unset -1 starts at 10, before the value
        // goes to the bar or into the command.
        switch (curPro) {
            case 21:
                curPro = 30;
                break;
            case 22:
                curPro = 40;
                break;
            case -1:
                curPro = 10;
                break;
            default:
                break;
        }
        // Secondary progress moves together with the main progress; values above the bar's maximum
        // of 22, such as 30, are held at the end of the bar by SeekBar.
        if (curPro <= 40) {
            calibrationSeekBar.setProgress(curPro);
            calibrationSeekBar.setSecondaryProgress(curPro);
        }
        // The command carries the value from before the step; the step itself only changes what is
        // shown and stored afterwards.
        if (byteWriter != null) {
            byteWriter.send(BleCommands.buildColorCommand(wheelSize, voltage, curPro));
        }
        calibrationLocked = false;
        calibrationBusy = false;
        // Example: a stored 15 sends 15, then stores 16 and shows "1.6"; a stored 40 sends 40 and
        // stops at 41 without touching the text or the preference.
        curPro = curPro + 1;
        if (curPro == 41) {
            return;
        }
        double value = (double) curPro / 10;
        calibrationText.setText(value + "");
        ToastUtils.showToast(context, curPro + "");
        BleHelper.putIntPref(this, "calibrationseekBar", curPro);

    }

    private void decreaseCalibration() {
        String ringName = BleHelper.getStringPref(this, "tire");
        if (ringName == null || "".equals(ringName)) {
            ringName = "16寸";
        }
        int wheelSize = Integer.parseInt(ringName.substring(0, 2));
        String voltageName = BleHelper.getStringPref(this, "carVoltage");
        if (voltageName == null || "".equals(voltageName)) {
            voltageName = "60V";
        }
        int voltage = Integer.parseInt(voltageName.substring(0, 2));
        int curPro = BleHelper.getIntPref(context, "calibrationseekBar");
        switch (curPro) {
            case 21:
                curPro = 30;
                break;
            case 22:
                curPro = 40;
                break;
            case -1:
                curPro = 10;
                break;
            default:
                break;
        }
        if (curPro >= 0) {
            calibrationSeekBar.setProgress(curPro);
            calibrationSeekBar.setSecondaryProgress(curPro);
        }
        if (byteWriter != null) {
            byteWriter.send(BleCommands.buildColorCommand(wheelSize, voltage, curPro));
        }
        calibrationLocked = false;
        calibrationBusy = false;
        // Example: a stored 10 sends 10, then stores 9 and shows "0.9"; a stored 0 sends 0 and
        // returns, so the stored value never goes below zero here.
        if (curPro - 1 == -1) {
            return;
        }
        double value = (double) (curPro - 1) / 10;
        calibrationText.setText(value + "");
        ToastUtils.showToast(context, (curPro - 1) + "");
        BleHelper.putIntPref(this, "calibrationseekBar", curPro - 1);
    }

    /**
     * Binds every view and sets click listeners, gates some rows on the stored model value, then
     * lets initSettings restore widget states and register receivers. Afterwards it pushes a
     * "refresh" payload through byteReceiver and asks the server for the vehicle ping.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_setting);
        // Sends a light-off command as soon as the layout is set, before any view is bound; this
        // call assumes the BLE controller exists.
        MyApp.getBleController().sendMessage(BleCommands.cmdLightOff2, true);
        // Member and vehicle ids come from the "loginInfo" preferences and default to empty
        // strings; both go into the ping request and the settings upload.
        SharedPreferences pref = getSharedPreferences("loginInfo", Activity.MODE_PRIVATE);
        memberId12 = pref.getString("memberId", "");
        vehicleId9 = pref.getString("VEHICLE_ID", "");
        titleText = (TextView) findViewById(R.id.title);
        rightTitleText = (TextView) findViewById(R.id.title_right);
        shakeToggle = (ToggleButton) findViewById(R.id.shake_ToggleButton_setting);
        modifyNameLayout = (RelativeLayout) findViewById(R.id.relative);
        modifyNameLayout.setOnClickListener(this);
        powerToggle = (ToggleButton) findViewById(R.id.power_ToggleButton_setting);
        reactionToggle = (ToggleButton) findViewById(R.id.reactionToggleButton_setting);
        mobileAlarmToggle = (ToggleButton) findViewById(R.id.mobileAlarmToggleButton_setting);
        speakTipsToggle = (ToggleButton) findViewById(R.id.speakTipsToggleButton_setting);
        noChargeGoingToggle = (ToggleButton) findViewById(R.id.no_charge_goingToggleButton_setting);
        noChargeBoostToggle = (ToggleButton) findViewById(R.id.no_charge_boostToggleButton_setting);
        autoOffToggle = (ToggleButton) findViewById(R.id.autooffToggleButton_setting);
        antiTheftToggle = (ToggleButton) findViewById(R.id.anti_theft_ToggleButton_setting);
        sensingDistanceText = (TextView) findViewById(R.id.distanceTextView_setting);
        lockDistanceText = (TextView) findViewById(R.id.distanceTextView_lock);
        unlockDistanceText = (TextView) findViewById(R.id.distanceTextView_unlock);
        hardStartButton = (RadioButton) findViewById(R.id.hard_start_rdbtn);
        autoArmingToggle = (ToggleButton) findViewById(R.id.automatic_arming_switch);
        autoArmingModeToggle = (ToggleButton) findViewById(R.id.automatic_arming_mode);
        startModeGroup = (RadioGroup) findViewById(R.id.softandhard_RadioGroup);
        softStartButton = (RadioButton) findViewById(R.id.soft_start_rdbtn);
        maxSpeedText = (TextView) findViewById(R.id.max_speedTextView);
        backButton = (TextView) findViewById(R.id.login_back_setting);
        calibrationButton = (ImageButton) findViewById(R.id.calibration_btn_setting);
        calibrationSeekBar = (SeekBar) findViewById(R.id.seekBar2);
        calibrationText = (TextView) findViewById(R.id.calibrationTextView_setting);
        backButton.setOnClickListener(this);
        addButton = (TextView) findViewById(R.id.add);
        addButton.setOnClickListener(this);
        subtractButton = (TextView) findViewById(R.id.subtract);
        subtractButton.setOnClickListener(this);
        pinCodeText = (TextView) findViewById(R.id.pin_code);
        maxStartElectricityText = (TextView) findViewById(R.id.max_start_electricityTextView);
        sensingSeekBar = (SeekBar) findViewById(R.id.seekBar);
        lockSeekBar = (SeekBar) findViewById(R.id.seekBar_lock);
        unlockSeekBar = (SeekBar) findViewById(R.id.seekBar_unlock);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("功能设置");
        descText = (TextView) findViewById(R.id.desc);
        backIcon = (ImageView) findViewById(R.id.title_left);
        backIcon.setOnClickListener(this);
        sensingLayout = (RelativeLayout) findViewById(R.id.set_sensing_relative);
        sensingLayout.setOnClickListener(this);
        learningLayout = (RelativeLayout) findViewById(R.id.learning_keys_relative);
        learningLayout.setOnClickListener(this);
        deleteKeysLayout = (RelativeLayout) findViewById(R.id.delete_keys_relative);
        deleteKeysLayout.setOnClickListener(this);
        autoArmingLayout = (RelativeLayout) findViewById(R.id.automatic_arming_switch_relative);
        autoArmingModeLayout = (RelativeLayout) findViewById(R.id.automatic_arming_mode_relative);
        int getModel = LoginInfoStore.getInstance().getInt("model", 0);
        // Both sides are cast to byte, so only the low eight bits count: a stored 230 matches, and
        // so does 486, which has the same low byte. A stored 0 hides the rows.
        if (getModel != 0 && (byte) getModel == (byte) 230) {
            sensingLayout.setVisibility(View.VISIBLE);
            autoArmingModeLayout.setVisibility(View.VISIBLE);
            autoArmingLayout.setVisibility(View.VISIBLE);
        } else {
            sensingLayout.setVisibility(View.GONE);
            autoArmingModeLayout.setVisibility(View.GONE);
            autoArmingLayout.setVisibility(View.GONE);
        }
        versionName2 = LoginInfoStore.getInstance().getString("versionf", "");
        group1Layout = (RelativeLayout) findViewById(R.id.relative1);
        group2Layout = (RelativeLayout) findViewById(R.id.relative2);
        group3Layout = (RelativeLayout) findViewById(R.id.relative3);
        group4Layout = (RelativeLayout) findViewById(R.id.relative4);
        group6Layout = (RelativeLayout) findViewById(R.id.relative6);
        group7Layout = (RelativeLayout) findViewById(R.id.relative7);
        speedLayout = (RelativeLayout) findViewById(R.id.relative8);
        roadLayout = (RelativeLayout) findViewById(R.id.relative9);
        group10Layout = (RelativeLayout) findViewById(R.id.relative10);
        speedLayout.setOnClickListener(this);
        roadLayout.setOnClickListener(this);
        lockDistanceLayout = (RelativeLayout) findViewById(R.id.distance_lock_relative);
        unlockDistanceTextLayout = (RelativeLayout) findViewById(R.id.distanceTextView_unlock_relative);
        lockDistanceTextLayout = (RelativeLayout) findViewById(R.id.distanceTextView_lock_relative);
        unlockDistanceLayout = (RelativeLayout) findViewById(R.id.distance_unlock_relative);
        settingDistanceTextLayout = (RelativeLayout) findViewById(R.id.distanceTextView_setting_relative);
        reactionLayout = (RelativeLayout) findViewById(R.id.reactionToggleButton_setting_relative);
        distanceLayout = (RelativeLayout) findViewById(R.id.distance_relative);
        pinLayout = (RelativeLayout) findViewById(R.id.relative_pin);
        pinToggleLayout = (RelativeLayout) findViewById(R.id.pin_ToggleButton_setting_relative);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        loadDescription();
        initSettings();
        // Runs after initSettings, so the calibration views and the bar's maximum are already set
        // when the refresh payload reloads them.
        byteReceiver.onBytesReceived("refresh".getBytes());
        requestMemberInfo();
    }

    /**
     * This only detaches the shake listener from the sensor manager.
     */
    public void unregisterShakeListener() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(shakeListener);
        }
    }

    /**
     * Uploads and saves while views and preferences are still reachable, then releases the
     * accelerometer, location updates and both receiver registrations before the base class
     * finishes.
     */
    @Override
    public void onDestroy() {
        uploadSettings();
        saveSettingsState();
        unregisterShakeListener();
        stopLocation();
        // Both unregister calls rely on initSettings having registered the receiver in onCreate;
        // the platform throws for a receiver that was never registered.
        unregisterReceiver(stateReceiver2);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver2);
        super.onDestroy();
    }

    /**
     * Posts the member and vehicle ids to the ping endpoint; VehiclePingCallback receives this
     * activity to handle the reply.
     */
    private void requestMemberInfo() {
        lib.net.http.client.HttpClient2 httpClient = new lib.net.http.client.HttpClient2();
        lib.net.http.client.RequestParams requestParams = new lib.net.http.client.RequestParams();
        requestParams.put("MEMBER_ID", memberId12);
        requestParams.put("VEHICLE_ID", vehicleId9);
        httpClient.post(ApiUrls.GET_PING_URL, requestParams, new VehiclePingCallback(this));

    }

    /**
     * Posts the vehicle id together with the new ping text; EditPingCallback handles the reply.
     */
    final void uploadVehiclePing(String pingStr) {
        lib.net.http.client.HttpClient2 httpClient = new lib.net.http.client.HttpClient2();
        lib.net.http.client.RequestParams requestParams = new lib.net.http.client.RequestParams();
        requestParams.put("VEHICLE_ID", vehicleId9);
        requestParams.put("VEHICLE_PING", pingStr);
        httpClient.post(ApiUrls.EDIT_PING_URL, requestParams, new EditPingCallback(this));
    }

    /**
     * Can be called repeatedly: with no manager it only nulls the field. Runs from onDestroy and
     * from startCalibration once the distance threshold is reached.
     */
    public void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
    }

    /**
     * An error code of 0 counts as a successful fix and any other code is only logged. The first
     * fix only sets the starting point; later fixes add the straight-line distance from the
     * previous one.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        int code = aMapLocation.getAMapException().getErrorCode();
        if (code == 0) {
            LatLng currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            if (lastLatLng == null) {
                lastLatLng = currentLatLng;
            } else {
                accumulateDistance(currentLatLng);
            }
        } else {
            Log.e("SettingActivity", "\ufffd\ufffd\u03bb\ufffd\ufffd\ufffd\udb4e\udf34\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" + code);
        }
    }

    /**
     * calculateLineDistance returns meters, so two fixes 120 m apart add 120 to totalDistance, and
     * the newer fix becomes the next starting point.
     */
    private void accumulateDistance(LatLng currentLatLng) {
        double distance = AMapUtils.calculateLineDistance(lastLatLng, currentLatLng);
        totalDistance = totalDistance + distance;
        lastLatLng = currentLatLng;
    }

    /**
     * Required by the listener interface and left empty; only the AMap callback above does any
     * work.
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
     * Auto-off is stored without inversion: checked writes "1" and sends the mode command with
     * true. It uses the controller directly and assumes it is non-null.
     */
    private void toggleAutoOff() {
        if (autoOffToggle.isChecked()) {
            BleHelper.putStringPref(this, "autoOff", "1");
            MyApp.getBleController().sendMessage(BleCommands.buildModeCommand(true), true);
        } else {
            BleHelper.putStringPref(this, "autoOff", "0");
            MyApp.getBleController().sendMessage(BleCommands.buildModeCommand(false), true);
        }
    }

    /**
     * Runs on every pause and again in onDestroy; copies the description text and the device
     * address from BleHelper preferences into LoginInfoStore.
     */
    void saveSettingsState() {
        LoginInfoStore.getInstance().putString("text", descText.getText().toString());
        LoginInfoStore.getInstance().putString("address", BleHelper.getStringPref(MyApp.getAppContext(), "address"));
    }

    /**
     * The global filter carries screen-on and RSSI; the refresh action is registered separately
     * with LocalBroadcastManager in initSettings.
     */
    private IntentFilter createReceiverFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction(BroadcastActions.ACTION_RSSI);
        return filter;
    }

    /**
     * Refresh intents rerun refreshToggles; RSSI intents store the "rssi" extra, 0 when it is
     * absent; screen-on matches neither branch and does nothing.
     */
    class StateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastActions.ACTION_REFRESH_SETTINGS)) {
                refreshToggles();
                Log.e("SettingActivity", "onReceive");
            } else if (intent.getAction().equals(BroadcastActions.ACTION_RSSI)) {
                rssi = intent.getIntExtra("rssi", 0);
            }
        }
    }

    /**
     * Runs on a Timer thread: vibrates for 200 ms, clears shakeEnabled, posts message 12, sleeps
     * vibrateDelay minus 20 ms (2980 ms by default) and posts message 10. The sleep holds that
     * timer thread for the whole pause.
     */
    class ShakeVibrateTask extends TimerTask {
        @Override
        public void run() {
            vibrator.vibrate(200L);
            shakeEnabled = false;
            uiHandler.sendEmptyMessage(12);
            SystemClock.sleep(vibrateDelay - 20);
            uiHandler.sendEmptyMessage(10);
        }
    }

    /**
     * Polls until BleHelper.logEnabled is set, then cancels itself and posts message 4; each run
     * before that does nothing.
     */
    class ConnectionWaitTask extends TimerTask {
        @Override
        public void run() {
            if (BleHelper.logEnabled) {
                cancel();
                uiHandler.obtainMessage(4).sendToTarget();
            }
        }
    }

    /**
     * Stops with message 3 once the PIN preference reads "true"; if pinPollCount equals 10 first,
     * it resets the count to 0, cancels itself and closes the progress dialog.
     */
    class PinPollTask extends TimerTask {
        @Override
        public void run() {
            if (BleHelper.getStringPref(context, "PIN").equals("true")) {
                cancel();
                uiHandler.obtainMessage(3).sendToTarget();
            } else if (pinPollCount == 10) {
                pinPollCount = 0;
                cancel();
                dismissProgress();
            }
        }
    }

    /**
     * Sends buildSwitchCommand(true), gets a location manager and requests "lbs" updates with the
     * arguments 5 and 15, delivered to onLocationChanged. The distance check runs once per click
     * against totalDistance as accumulated so far; at 1000 m or more it sends
     * buildSwitchCommand(false) and stops location.
     */
    private void startCalibration() {
        MyApp.getBleController().sendMessage(BleCommands.buildSwitchCommand(true), true);
        locationManager = LocationManagerProxy.getInstance(this);
        locationManager.requestLocationData("lbs", 5, 15, this);
        locationManager.setGpsEnable(true);
        if (totalDistance >= 1000) {
            MyApp.getBleController().sendMessage(BleCommands.buildSwitchCommand(false), true);
            stopLocation();
        }
    }

    public void registerShakeListener() {
        if (sensorManager != null) {
            // Accelerometer at UI rate. unregisterShakeListener removes the same listener.
            sensorManager.registerListener(shakeListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Posts the parameters from buildSettingsParams to the save endpoint; SettingRequestCallback
     * handles the reply.
     */
    private void uploadSettings() {
        lib.net.http.client.HttpClient2 httpClient = new lib.net.http.client.HttpClient2();
        httpClient.post(ApiUrls.SAVE_SETTING_URL, buildSettingsParams(), new SettingRequestCallback(this));
    }

    /**
     * Converts the stored values into the server's "1"/"0" fields. Reaction "true" or empty gives
     * INDUCTION 1 and "false" 0; VOICE follows the same rule; SHAKE and AKEY are 1 for "true" and
     * 0 for empty; ALARM is 1 only for "true". For these five fields a value not listed leaves the
     * field out. The inverted preferences flip: anti-theft "0" sends GUARD 1.
     */
    private lib.net.http.client.RequestParams buildSettingsParams() {
        lib.net.http.client.RequestParams requestParams = new lib.net.http.client.RequestParams();
        requestParams.put("MEMBER_ID", memberId12);
        requestParams.put("SYSTEM", "Android");
        System.out.println("MEMBER_ID\uff1a" + memberId12);
        requestParams.put("VEHICLE_ID", vehicleId9);
        System.out.println("VEHICLE_ID\uff1a" + vehicleId9);
        String reaction = BleHelper.getStringPref(this, "reaction");
        System.out.println("\u611f\u5e94\u529f\u80fd\uff1a" + reaction);
        if (reaction.equals("true")) {
            requestParams.put("INDUCTION", "1");
        } else if (reaction.equals("false")) {
            requestParams.put("INDUCTION", "0");
        } else if (reaction.equals("")) {
            requestParams.put("INDUCTION", "1");
        }
        // Numeric fields are sent as text, so an unset sensing level or meter value is sent as
        // "-1".
        int inductionDistance = BleHelper.getIntPref(this, "seekBar");
        System.out.println("\u611f\u5e94\u8ddd\u79bb\uff1a" + inductionDistance);
        requestParams.put("INDUCTION_DISTANCE", "" + inductionDistance);
        String shake = MyApp.getUserInfo().getLanguage();
        System.out.println("\u6447\u4e00\u6447\uff1a" + shake);
        if (shake.equals("true")) {
            requestParams.put("SHAKE", "1");
        } else if (shake.equals("")) {
            requestParams.put("SHAKE", "0");
        }
        String keyUnlock = MyApp.getUserInfo().getNote();
        System.out.println("\u6309\u952e\u89e3\u9501\uff1a" + keyUnlock);
        if (keyUnlock.equals("true")) {
            requestParams.put("AKEY", "1");
        } else if (keyUnlock.equals("")) {
            requestParams.put("AKEY", "0");
        }
        int meterCheck = BleHelper.getIntPref(this, "calibrationseekBar");
        System.out.println("\u4eea\u8868\u6821\u51c6\uff1a" + meterCheck);
        requestParams.put("METER_CHECK", "" + meterCheck);
        String mobileAlarm = BleHelper.getStringPref(this, "mobileAlarm");
        System.out.println("\u624b\u673a\u62a5\u8b66\uff1a" + mobileAlarm);
        if (mobileAlarm.equals("true")) {
            requestParams.put("ALARM", "1");
        } else if (mobileAlarm.equals("false") || mobileAlarm.equals("")) {
            requestParams.put("ALARM", "0");
        }
        String speakTips = BleHelper.getStringPref(this, "speakTips");
        System.out.println("\u8bed\u97f3\u63d0\u793a\uff1a" + speakTips);
        if (speakTips.equals("true")) {
            requestParams.put("VOICE", "1");
        } else if (speakTips.equals("false")) {
            requestParams.put("VOICE", "0");
        } else if (speakTips.equals("")) {
            requestParams.put("VOICE", "1");
        }
        // PROTECT and RIDE_TYPE pass the stored text through unchanged, defaulting to "0" and "1".
        String autoOff = BleHelper.getStringPref(this, "autoOff", "0");
        System.out.println("\u81ea\u52a8\u8bbe\u9632\uff1a" + autoOff);
        requestParams.put("PROTECT", autoOff);
        String rideMode = BleHelper.getStringPref(this, "rideMode", "1");
        System.out.println("\u9a91\u8f66\u6a21\u5f0f\uff1a" + rideMode);
        requestParams.put("RIDE_TYPE", rideMode);
        String noChargeBoost = BleHelper.getStringPref(this, "noChargeBoost");
        System.out.println("\u65e0\u7535\u52a9\u63a8\uff1a" + noChargeBoost);
        if (noChargeBoost.equals("0")) {
            requestParams.put("BOOST", "1");
        } else {
            requestParams.put("BOOST", "0");
        }
        // No-charge riding defaults to "1" here, so an unset value sends LIFE 0; boost is read
        // without a default, and any value other than "0" sends BOOST 0.
        String noChargeGoing = BleHelper.getStringPref(this, "noChargeGoing", "1");
        System.out.println("\u65e0\u7535\u7eed\u822a\uff1a" + noChargeGoing);
        if (noChargeGoing.equals("1")) {
            requestParams.put("LIFE", "0");
        } else if (noChargeGoing.equals("0")) {
            requestParams.put("LIFE", "1");
        }
        int maxSpeed = BleHelper.getIntPref(this, "maxSpeed", 100);
        System.out.println("\u6700\u5927\u8f66\u901f\uff1a" + maxSpeed);
        requestParams.put("MAX_SPEED", "" + maxSpeed);
        int maxStartElectricity = BleHelper.getIntPref(this, "maxStartElectricity", 100);
        System.out.println("\u6700\u5927\u542f\u52a8\u7535\u6d41\uff1a" + maxStartElectricity);
        requestParams.put("MAX_CURRENT", "" + maxStartElectricity);
        // The Bluetooth version text saved under "versionf" is sent as stored, empty when missing.
        requestParams.put("BLUE_VERSION", LoginInfoStore.getInstance().getString("versionf", ""));
        String antiTheft = BleHelper.getStringPref(this, "antiTheft");
        System.out.println("\u9632\u76d71\uff1a" + antiTheft);
        if (antiTheft.equals("0")) {
            requestParams.put("GUARD", "1");
            System.out.println("\u9632\u76d71\uff1a\u5f00");
        } else {
            requestParams.put("GUARD", "0");
            System.out.println("\u9632\u76d71\uff1a\u5173");
        }
        return requestParams;
    }

    void onUserRemoved() {

    }

    /**
     * Saves on every pause, so the description and address reach LoginInfoStore even when the
     * activity is never destroyed normally.
     */
    @Override
    protected void onPause() {
        super.onPause();
        saveSettingsState();
    }

}
