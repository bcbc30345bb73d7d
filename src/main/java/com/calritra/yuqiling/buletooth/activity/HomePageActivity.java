/*
 * Runs the home screen of a bound vehicle. onCreate reads the member, vehicle and saved address,
 * wires the buttons, registers receivers, starts an LE scan and a 10 s role request, then either
 * starts a connection with the saved address or, when BleHelper.logEnabled is already set, marks
 * the link as up. Everything sent goes through send to HomePageCallback, which picks an action by
 * array length. Link events arrive through onConnectionState and onAdapterStateChanged. Worker
 * threads and timer tasks report back as numbered messages to HomeHandler on the main looper.
 * Local settings use "0" for on and are synced with the server, where "1" means on.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amap.api.location.AMapLocalWeatherForecast;
import com.amap.api.location.AMapLocalWeatherListener;
import com.amap.api.location.AMapLocalWeatherLive;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.entity.DeviceInfo;
import com.calritra.yuqiling.buletooth.entity.MeasureData;
import com.calritra.yuqiling.buletooth.utils.ApiUrls;
import com.calritra.yuqiling.buletooth.utils.BleCommands;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.CustomProgressDialog;
import com.calritra.yuqiling.buletooth.utils.DateFormatter;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;
import com.calritra.yuqiling.buletooth.utils.MultiClickDetector;
import com.calritra.yuqiling.buletooth.utils.SoundPlayer;
import com.calritra.yuqiling.buletooth.utils.VibrateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lib.net.http.client.HttpClient2;
import lib.net.http.client.JsonCallback;
import lib.net.http.client.RequestParams;

import org.json.JSONObject;

/**
 * 首页：连接已绑定的车辆，显示仪表，发送锁车、解锁等指令；左侧抽屉为 MenuLeftFragment。
 */
public class HomePageActivity extends BaseActivity implements AMapLocalWeatherListener, View.OnClickListener {

    /** Period of ShakeTask in ms, as in the settings screens. */
    static int shakeInterval = 3000;

    /**
     * Every view change requested from a worker thread or TimerTask goes through this handler, by
     * message number.
     */
    final Handler handler = new HomeHandler();
    /**
     * prepareReceive removes it once a frame arrives, and onDestroy's removeCallbacksAndMessages
     * clears it too.
     */
    final Runnable timeoutRunnable = new ConnectTimeoutRunnable();

    /**
     * Each Timer runs its tasks on its own thread. timer and rssiTimer are only started while
     * null, so a timer that is cancelled must also be set to null before it can be started again.
     */
    Timer timer, scanTimer, alarmTimer, shakeTimer, verifyTimer, connectTimer, requestTimer, rssiTimer;

    /** The text-command dispatcher; send goes through it. */
    final HomePageCallback bleManager = new HomePageCallback();
    /**
     * These flags are shared between the UI thread and the worker threads started here and are not
     * synchronized.
     */
    boolean waitingData, verify, verifying, disconnected, disconnectRequested;
    String deviceAddress;
    final List<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();
    byte[] lastBytes, lastFrame;
    String receivedData;
    String result;

    SoundPlayer alarmPlayer;
    SoundPlayer speaker;
    /**
     * unlockPending is consumed by handler messages 0 and 4560. reactionPending is set by message
     * 1230. reactionEnabled is re-read from prefs in refreshSettings.
     */
    boolean unlockPending, reactionPending, reactionEnabled, alarmSilenced;
    String statusText;

    /**
     * shakeEnabled is loaded in onResume and switched off and on again by ShakeTask. shakeCount
     * counts ShakeTask runs.
     */
    boolean shakeEnabled;
    int shakeCount;

    View guardButton;
    /**
     * antiTheftEnabled decides which of the two anti-theft dialogs a tap on the anti-theft view
     * opens.
     */
    boolean longPressed, antiTheftEnabled;

    double latitude, longitude;
    LocationManagerProxy locationManager;
    AMapLocationListener locationListener;
    String locationInfo = "";
    /**
     * Counts accepted location results. onLocationCountExceeded sets it back to 0.
     */
    int locationCount;

    DrawerLayout drawerLayout;
    ImageView newsIcon;
    View updateBadge, tipView;
    Dialog loadingDialog;
    TextView roleTextView, speedText;
    View ownerSettingView, ownerManageView, ownerPanelLayout;
    String ownerAccount;
    View pointerView;
    Animation pointerAnimation;
    final PointerAnimListener pointerAnimListener = new PointerAnimListener();
    boolean pointerAnimating;
    long currentAnimTime, lastAnimTime;
    double oldDegree, newDegree;
    int speedValue;

    private String memberId;
    private String vehicleId;
    private TextView statusView, antiTheftView, boostView, batteryView, rangeView;
    private PopupWindow popupWindow;
    private MultiClickDetector seatDetector;
    private SensorManager sensorManager;
    /**
     * These listeners are built once per activity, because unregisterListener, stopLeScan and
     * unregisterReceiver in onDestroy must receive the same instances that were registered.
     */
    private final SensorEventListener shakeListener = new HomeShakeListener(this);
    private final BluetoothAdapter.LeScanCallback scanCallback = new HomeScanCallback(this);
    private final BroadcastReceiver homePageReceiver = new HomePageReceiver(this);
    private final BroadcastReceiver bluetoothStateReceiver = new BluetoothStateReceiver(this);
    private final BroadcastReceiver exitReceiver = new HomePageExitReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        // Missing keys give "". The result still goes to every request as MEMBER_ID and
        // VEHICLE_ID.
        SharedPreferences preferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        memberId = preferences.getString("memberId", "");
        vehicleId = preferences.getString("VEHICLE_ID", "");
        // The owner's account is the vehicle id; QuitActivity compares "chezhu" with the address.
        ownerAccount = vehicleId;
        // An empty address means no bound vehicle, and it skips the connect at the end of
        // onCreate.
        deviceAddress = BleHelper.getStringPref(this, "address");
        speaker = SoundPlayer.getInstance(this);
        loadingDialog = new CustomProgressDialog(this);

        drawerLayout = (DrawerLayout) findViewById(R.id.home_drawer);
        drawerLayout.addDrawerListener(new HomeDrawerListener(this));
        // The owner-only rows of the drawer menu.
        ownerSettingView = findViewById(R.id.relativecarset);
        ownerManageView = findViewById(R.id.contactrelative);
        ownerPanelLayout = findViewById(R.id.removebinding);

        roleTextView = (TextView) findViewById(R.id.home_role);
        newsIcon = (ImageView) findViewById(R.id.home_news);
        updateBadge = findViewById(R.id.home_update_badge);
        tipView = findViewById(R.id.home_tip);
        statusView = (TextView) findViewById(R.id.home_status);
        pointerView = findViewById(R.id.home_pointer);
        speedText = (TextView) findViewById(R.id.home_speed);
        batteryView = (TextView) findViewById(R.id.home_battery);
        rangeView = (TextView) findViewById(R.id.home_range);
        guardButton = findViewById(R.id.home_guard);
        antiTheftView = (TextView) findViewById(R.id.home_anti_theft);
        boostView = (TextView) findViewById(R.id.home_boost);

        newsIcon.setOnClickListener(new HomeNewsClickListener(this));
        findViewById(R.id.home_navi).setOnClickListener(new HomePageNaviClickListener(this));
        findViewById(R.id.home_more).setOnClickListener(new HomePageClickListener(this));
        guardButton.setOnLongClickListener(new LongClickDelayListener(this));
        View seatView = findViewById(R.id.home_seat);
        // Seat clicks are not handled directly: onClick forwards each one to
        // seatDetector.recordClick.
        seatDetector = new MultiClickDetector(seatView, new HomePageUnlockListener(this));
        seatView.setOnClickListener(this);
        findViewById(R.id.home_menu).setOnClickListener(this);
        findViewById(R.id.home_lock).setOnClickListener(this);
        findViewById(R.id.home_unlock).setOnClickListener(this);
        antiTheftView.setOnClickListener(this);
        boostView.setOnClickListener(this);
        findViewById(R.id.home_switch).setOnClickListener(this);
        findViewById(R.id.home_logout).setOnClickListener(this);
        findViewById(R.id.home_disconnect).setOnClickListener(this);
        statusView.setOnClickListener(new FaultRecordClickListener(new FaultRecordPage(this)));

        // System broadcasts: registered on the Context, not locally.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(com.calritra.yuqiling.common.broadcast.BroadcastActions.ACTION_RSSI);
        filter.addAction(com.calritra.yuqiling.common.broadcast.BroadcastActions.ACTION_UPGRADE_STATE);
        // Context registrations must be matched by the unregisterReceiver calls in onDestroy, or
        // the receiver outlives the activity.
        registerReceiver(homePageReceiver, filter);
        registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        // exitReceiver is local, so it is removed through LocalBroadcastManager and not through
        // unregisterReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(exitReceiver,
                new IntentFilter(com.calritra.yuqiling.common.broadcast.BroadcastActions.ACTION_FINISH_ALL));

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        locationListener = new LocationUpdateListener();
        // The location request is posted rather than run inline, so it starts on the main thread
        // once onCreate has returned.
        handler.post(new HomePageLocationUpdateRunnable(this));
        // Only this callback instance can stop the scan; onDestroy passes it to stopLeScan.
        MyApp.getBluetoothAdapter().startLeScan(scanCallback);

        // The role request is repeated every 10 s until VehicleOwnerCallback cancels requestTimer.
        requestTimer = new Timer();
        // Delay 0, so the first RefreshTask runs at once and then every 10000 ms on the timer
        // thread.
        requestTimer.schedule(new RefreshTask(), 0, 10000);
        requestServerData();

        // 连接已绑定的车辆
        if (!BleHelper.logEnabled && !"".equals(deviceAddress)) {
            // A saved address such as "00:11:22:33:44:55" is 17 bytes long, so HomePageCallback
            // takes its length-17 branch and starts DeviceConnectThread if Bluetooth is on.
            send(deviceAddress.getBytes());
        } else if (BleHelper.logEnabled) {
            // The link is already up (from the bind screen).
            handler.obtainMessage(12121).sendToTarget();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The news check runs on every resume, not just on creation.
        post(ApiUrls.JUDGE_PUSH_URL, buildMemberParams(), new HomePageNewsCallback(this));
        // Settings are re-read on resume so that changes made on other screens show here.
        refreshSettings();
        // The background chosen in ChangeBackgroundActivity: 0 day, 1 night, 2 the stored picture.
        SharedPreferences preferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        View content = findViewById(R.id.home_content);
        // Any mode other than 1 or 2, including a missing key, falls back to the white day
        // background.
        int mode = preferences.getInt("mode", 0);
        if (mode == 1) {
            content.setBackgroundResource(R.color.night_bg);
        } else if (mode == 2) {
            // Mode 2 rebuilds the picture from the Base64 text stored under "background".
            // BitmapFactory.decodeByteArray returns null when the bytes are not an image.
            byte[] image = Base64.decode(preferences.getString("background", ""), Base64.DEFAULT);
            content.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeByteArray(image, 0, image.length)));
        } else {
            content.setBackgroundResource(R.color.white);
        }
        // 摇一摇
        shakeEnabled = "true".equals(MyApp.getUserInfo().getLanguage());
        // Unregistering first means a resume with shake off removes the listener, and a resume
        // with it on starts from a single new registration.
        sensorManager.unregisterListener(shakeListener);
        if (shakeEnabled) {
            sensorManager.registerListener(shakeListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(homePageReceiver);
        unregisterReceiver(bluetoothStateReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(exitReceiver);
        sensorManager.unregisterListener(shakeListener);
        MyApp.getBluetoothAdapter().stopLeScan(scanCallback);
        // A null token drops every pending message and runnable, timeoutRunnable included, so none
        // of them run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        // shakeTimer is cancelled by resetState below.
        cancelTimer(timer);
        cancelTimer(scanTimer);
        cancelTimer(alarmTimer);
        cancelTimer(requestTimer);
        cancelTimer(rssiTimer);
        resetState();
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationManager.destory();
        }
        if (alarmPlayer != null) {
            alarmPlayer.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks before leaving. Returning true consumes the key, so the default handling never
        // finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showConfirm("确定退出程序吗？", new ExitConfirmListener(this), new HomePageDialogListener(this));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_menu:
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.home_lock:
                // Lock and unlock run on their own threads. Two quick taps start two threads, and
                // their order is not fixed.
                new HomePageLockBikeThread(this).start();
                break;
            case R.id.home_unlock:
                sendCommand(BleCommands.cmdMode3);
                break;
            case R.id.home_seat:
                seatDetector.recordClick();
                break;
            case R.id.home_anti_theft:
                // The prompt offers the opposite of the current state, as loaded by
                // refreshSettings.
                if (antiTheftEnabled) {
                    showConfirm("确定关闭防盗模式吗？", new ApplySettingsListener(this), new DismissDialogListener(this));
                } else {
                    showConfirm("确定开启防盗模式吗？", new HomePageResetSettingsListener(this), new AntiTheftEnableCancelListener(this));
                }
                break;
            case R.id.home_boost:
                showConfirm("确定关闭无感助力吗？", new SpeedConfirmDialogListener(this), new HomeDialogNoopListener(this));
                break;
            case R.id.home_switch:
                showConfirm("确定切换车辆吗？", new QuitConfirmListener(this), new HomePageDialogClickListener(this));
                break;
            case R.id.home_logout:
                showConfirm("确定退出登录吗？", new HomePageLogoutConfirmListener(this), new HomePageEmptyClickListener(this));
                break;
            case R.id.home_disconnect:
                showConfirm("确定断开连接并解除配对吗？", new HomeDisconnectClickListener(this), new HomePageNoOpListener(this));
                break;
            // The first-use popup's root view has this activity as its click listener, so a tap
            // anywhere on it closes it.
            case R.id.home_popup:
                popupWindow.dismiss();
                break;
        }
    }

    private void showConfirm(String message, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", ok);
        builder.setNegativeButton("取消", cancel);
        builder.show();
    }

    /**
     * 首次使用的说明弹窗，显示一次后不再自动弹出
     */
    void showPopup() {
        // The flag is written before the popup is shown.
        LoginInfoStore.getInstance().putInt("mPopupWindow", 0);
        View popupView = getLayoutInflater().inflate(R.layout.popup_home, null);
        popupView.setOnClickListener(this);
        // Full-screen and focusable (true), so the popup takes every touch until it is dismissed.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Reached through handler message 2, so it runs on the UI thread even when a TimerTask
        // asked for it.
        popupWindow.showAtLocation(drawerLayout, Gravity.CENTER, 0, 0);
    }

    /** Feeds a frame or a local status code to the verify pipeline, off the UI thread. */
    void sendData(byte[] data) {
        // Each call starts a new thread, so the order in which two quick calls are handled is not
        // fixed.
        new BytesSendThread(this, data).start();
    }

    static void processBytes(HomePageActivity activity, byte[] frame) {
        activity.sendData(frame);
    }

    /** Sent after "connect": a delayed "4" checks the verification. */
    void requestStatus() {
        new HomePageDelayedPingThread(this).start();
    }

    void sendCommand(byte[] cmd) {
        new HomePageSendThread(this, cmd).start();
    }

    static void sendCommand(HomePageActivity activity, byte[] cmd) {
        activity.sendCommand(cmd);
    }

    @Override
    public void send(byte[] data) {
        // Nothing written here goes straight to the controller; the array's length decides what
        // happens to it in HomePageCallback.
        bleManager.sendCommand(data);
    }

    @Override
    public void onDataReceived(byte[] data) {
        // The frame is kept as text, so bytes {1, -2} are stored as "[1, -2]". The frame itself is
        // parsed on a worker thread.
        receivedData = Arrays.toString(data);
        new HomePageReceiveThread(this, data).start();
    }

    @Override
    public void onConnectionState(int status) {
        Log.e("HomePageActivity", "蓝牙状态" + status);
        // 1 is connected and 0 is disconnected; any other status is only logged.
        switch (status) {
            case 1:
                new HomePageConnectThread(this).start();
                break;
            case 0:
                // The last known position is kept as strings in LoginInfoStore before the drop is
                // reported.
                LoginInfoStore.getInstance().putString("latitude", String.valueOf(latitude));
                LoginInfoStore.getInstance().putString("longitude", String.valueOf(longitude));
                reportDisconnect();
                // Clearing logEnabled and the other flags lets PollTask try to reconnect.
                BleHelper.retrying = false;
                BleHelper.pairing = false;
                BleHelper.logEnabled = false;
                if (alarmTimer != null) {
                    alarmTimer.cancel();
                    alarmTimer = null;
                }
                cancelTimer(rssiTimer);
                rssiTimer = null;
                if (alarmPlayer != null) {
                    alarmPlayer.stop();
                    alarmPlayer = null;
                }
                // "disConnected" is fed into the verify pipeline as a local status, not sent to
                // the device.
                sendData("disConnected".getBytes());
                handler.obtainMessage(3).sendToTarget();
                // Polls for the saved vehicle until the link is back.
                if (!BleHelper.notifyEnabled && timer == null) {
                    timer = new Timer();
                    // First poll after 5 s, then every 5 s. timer is not set back to null here, so
                    // later drops keep the same poll. It does nothing while logEnabled or
                    // notifyEnabled is set.
                    timer.schedule(new PollTask(), 5000, 5000);
                }
                break;
        }
    }

    @Override
    public void onAdapterStateChanged(int state) {
        // Only STATE_OFF acts. Turning Bluetooth on is left to the reconnect poll.
        if (state == BluetoothAdapter.STATE_OFF) {
            BleHelper.scanning = false;
            new HomePageStopThread(this).start();
            // "5" is a local status code for the verify pipeline.
            sendData("5".getBytes());
        }
    }

    /** A frame arrived on the verified link, so the pending connect timeout is void. */
    void prepareReceive() {
        handler.removeCallbacks(timeoutRunnable);
    }

    /** Verification failed: drop the link and offer to pair the vehicle again. */
    void resetConnection() {
        notifyDisconnected();
        handler.obtainMessage(6).sendToTarget();
    }

    void refreshSettings() {
        String reaction = BleHelper.getStringPref(this, "reaction");
        // A never-set value (empty) counts as on, just like "true".
        reactionEnabled = "".equals(reaction) || "true".equals(reaction);
        // "0" means on for both, as in SettingActivity.
        antiTheftEnabled = "0".equals(BleHelper.getStringPref(this, "antiTheft"));
        antiTheftView.setText(antiTheftEnabled ? "防盗：开" : "防盗：关");
        // The default "1" makes the boost show as off when nothing is stored.
        boostView.setText("0".equals(BleHelper.getStringPref(this, "noChargeBoost", "1")) ? "无感助力：开" : "无感助力：关");
    }

    /**
     * 保存到本地后同步到服务器
     */
    void saveSettings() {
        RequestParams params = buildVehicleParams();
        // Local "0" means on, and the server's "1" means on, so local "0" is sent as BOOST "1" and
        // anything else as "0". GUARD below is mapped the same way.
        params.put("BOOST", "0".equals(BleHelper.getStringPref(this, "noChargeBoost", "1")) ? "1" : "0");
        // With no stored max speed, 100 is sent.
        params.put("MAX_SPEED", "" + BleHelper.getIntPref(this, "maxSpeed", 100));
        params.put("GUARD", "0".equals(BleHelper.getStringPref(this, "antiTheft")) ? "1" : "0");
        post(ApiUrls.EDIT_SETTING_URL, params, new HomePageEditCallback(this));
        refreshSettings();
    }

    /**
     * judegSetting answered "2": the server holds this vehicle's settings (saveSetting names), which
     * replace the local ones.
     */
    static void showResult2(HomePageActivity activity, JSONObject json) {
        // The reverse of saveSetting's mapping. GUARD "1" becomes local "0" (on), and any other
        // value becomes "1"; a missing key gives optString's "" and so also means off.
        BleHelper.putStringPref(activity, "antiTheft", "1".equals(json.optString("GUARD")) ? "0" : "1");
        BleHelper.putStringPref(activity, "noChargeBoost", "1".equals(json.optString("BOOST")) ? "0" : "1");
        // A missing MAX_SPEED falls back to 100, the same default saveSettings uses.
        BleHelper.putIntPref(activity, "maxSpeed", json.optInt("MAX_SPEED", 100));
        activity.refreshSettings();
    }

    /** Asks the server for the owner/user role. */
    void refreshData() {
        RequestParams params = buildVehicleParams();
        post(ApiUrls.MASTER_JUDGE_URL, params, new VehicleOwnerCallback(this));
    }

    void refreshOnNetwork() {
        requestServerData();
        reportBrokenRecords();
    }

    private void requestServerData() {
        RequestParams params = buildVehicleParams();
        post(ApiUrls.JUDGE_SETTING_URL, params, new JudgeSettingCallback(this));
        post(ApiUrls.GET_PHONE_MAC_URL, params, new PhoneMacCallback(this));
        // With update_code defaulting to 0, groupTypeOf may return null. That skips only the
        // version check; the two posts above still go out.
        String checksum = QuitActivity.groupTypeOf(LoginInfoStore.getInstance().getInt("update_code", 0));
        if (checksum == null) {
            return;
        }
        post(ApiUrls.GET_BLUE_VERSION_URL, new RequestParams("CHECKSUM", checksum), new HomePageVersionCheckCallback(this));
    }

    private void reportDisconnect() {
        RequestParams params = buildLocationParams();
        // The local phone time is sent as text in yyyy-MM-dd HH:mm:ss form.
        params.put("POST_TIME", DateFormatter.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        params.put("STATUS", "0");
        post(ApiUrls.SAVE_BREAK_CONNECT_URL, params, new DisconnectReportCallback(this));
    }

    private RequestParams buildMemberParams() {
        return new RequestParams("MEMBER_ID", memberId);
    }

    private RequestParams buildVehicleParams() {
        RequestParams params = buildMemberParams();
        params.put("VEHICLE_ID", vehicleId);
        return params;
    }

    /** The member, the vehicle and where the phone is. */
    private RequestParams buildLocationParams() {
        RequestParams params = buildVehicleParams();
        params.put("LAT", String.valueOf(latitude));
        params.put("LON", String.valueOf(longitude));
        params.put("LOCATION", locationInfo);
        return params;
    }

    private void post(String url, RequestParams params, JsonCallback callback) {
        // Each request gets its own HttpClient2, and its result comes back only through the
        // callback.
        new HttpClient2().post(url, params, callback);
    }

    void resetState() {
        // The timer is both cancelled and set to null, so the next shake can start a fresh one.
        cancelTimer(shakeTimer);
        shakeTimer = null;
    }

    private static void cancelTimer(Timer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }

    /** Tears the location proxy down after 33 fixes; the next pass builds a new one. */
    void onLocationCountExceeded() {
        locationManager.removeUpdates(locationListener);
        locationManager.destory();
        // Setting it to null makes onLocationChanged and onDestroy skip the proxy that has been
        // torn down.
        locationManager = null;
        locationCount = 0;
    }

    @Override
    public void onWeatherLiveSearched(AMapLocalWeatherLive weatherLive) {
    }

    @Override
    public void onWeatherForecaseSearched(AMapLocalWeatherForecast weatherForecast) {
    }

    /**
     * 定位回调：每 30 秒取一次位置并上传
     */
    class LocationUpdateListener implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation location) {
            // A null result or a non-zero AMap error code is ignored and leaves the last position
            // in place.
            if (location == null || location.getAMapException().getErrorCode() != 0) {
                return;
            }
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            locationInfo = location.getAddress();
            locationCount++;
            if (locationManager != null) {
                // Updates are removed after each accepted result, so each request yields at most
                // one upload.
                locationManager.removeUpdates(this);
            }
            RequestParams params = buildLocationParams();
            post(ApiUrls.SAVE_LOCATION_URL, params, new LocationReportCallback(HomePageActivity.this));
        }

        /**
         * AMap results arrive through the AMapLocation overload above; this plain Location one is
         * not used here.
         */
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }

    /**
     * 按长度分发的指令（同 MyApp.sendCommand）
     */
    class HomePageCallback {
        void sendCommand(byte[] data) {
            String msg = new String(data);
            // A raw command that is 9, 10, 12 or 17 bytes long is taken as a text command here and
            // is never written to the device.
            switch (data.length) {
                case 9:
                    // "operation" acts only while logEnabled is set. It clears the write and
                    // verify flags before pulsing.
                    if ("operation".equals(msg) && BleHelper.logEnabled) {
                        BleHelper.retrying = true;
                        BleHelper.pairing = false;
                        BleHelper.writing = false;
                        BleHelper.verified = false;
                        BleHelper.notifyEnabled = false;
                        String reaction = BleHelper.getStringPref(HomePageActivity.this, "reaction");
                        // A reaction value other than "true" or empty starts PulseSendThread.
                        // Otherwise the seekBar level is used, and a stored -1 becomes level 2.
                        if (!"true".equals(reaction) && !"".equals(reaction)) {
                            new PulseSendThread(HomePageActivity.this).start();
                        } else {
                            int level = BleHelper.getIntPref(HomePageActivity.this, "seekBar");
                            new CommandPulseThread(HomePageActivity.this, level == -1 ? 2 : level).start();
                        }
                    }
                    break;
                case 10:
                    // 10-byte arrays are dropped.
                    break;
                case 12:
                    new HomePageDisconnectThread(HomePageActivity.this, msg).start();
                    break;
                case 17:
                    // With Bluetooth off, the connect request is ignored without any message.
                    if (MyApp.getBluetoothAdapter().isEnabled()) {
                        new DeviceConnectThread(this, msg).start();
                    }
                    break;
                default:
                    // Every other length is written to the device and also logged to the server,
                    // in the format from BleUtils.formatBytes.
                    MyApp.getBleController().sendMessage(data, true);
                    // 指令操作保存
                    RequestParams params = buildVehicleParams();
                    params.put("INSTRUCT", com.ble.api.BleUtils.formatBytes(data));
                    post(ApiUrls.SAVE_INSTRUCT_URL, params, new CommandSaveCallback(HomePageActivity.this));
                    break;
            }
        }
    }

    class HomeHandler extends Handler {
        HomeHandler() {
            // Bound to the main looper, so views can be changed in handleMessage whichever thread
            // sent the message.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                case 4560:
                    // 感应开锁语音
                    if (unlockPending && speaker.isStopped()) {
                        speaker.play(R.raw.unlock_speke);
                        unlockPending = false;
                    }
                    break;
                case 1:
                    MeasureData data = (MeasureData) msg.obj;
                    // Three degrees per speed unit, so speed 20 turns the pointer 60 degrees.
                    // Start and end are both set to that value.
                    double degree = data.getSpeed() * 3;
                    // Handler.post, so the rotation runs on this handler's main looper.
                    post(new SpeedRotationRunnable(HomePageActivity.this, 500, degree, degree));
                    // The calories and duration fields of MeasureData carry the battery level and
                    // the range.
                    batteryView.setText("电量：" + data.getCalories());
                    rangeView.setText("续航：" + data.getDuration() + "km");
                    break;
                case 2:
                    showPopup();
                    break;
                case 3:
                    statusView.setText("未连接");
                    break;
                case 6:
                    showConfirm("车辆验证失败，是否重新匹配车辆？", new RematchConfirmListener(HomePageActivity.this),
                            new RematchCancelListener(HomePageActivity.this));
                    break;
                case 14:
                    statusView.setText(statusText);
                    break;
                case 1230:
                    // The bike is in range for the proximity unlock.
                    reactionPending = true;
                    break;
                case 12121:
                    statusView.setText("已连接");
                    // While the link is up the signal strength is read every second (ACTION_RSSI);
                    // a connect that ends after onDestroy starts no reads.
                    if (rssiTimer == null && !isDestroyed()) {
                        rssiTimer = new Timer();
                        // Reads start at once and repeat every 1000 ms until the link drops, which
                        // cancels rssiTimer and sets it to null.
                        rssiTimer.schedule(new RssiTask(), 0, 1000);
                    }
                    break;
            }
        }
    }

    class ConnectTimeoutRunnable implements Runnable {
        @Override
        public void run() {
            // Not verified 30 s after connecting: drop the link.
            if (!BleHelper.retrying) {
                notifyDisconnected();
            }
        }
    }

    /**
     * 重连已保存的车辆
     */
    class PollTask extends TimerTask {
        @Override
        public void run() {
            String address = BleHelper.getStringPref(context, "address");
            // Each 5 s pass starts a new connect thread while no link flag is set and an address
            // is saved.
            if (!BleHelper.logEnabled && !BleHelper.notifyEnabled && !"".equals(address)) {
                new HomePageAppNotifyThread(HomePageActivity.this, address).start();
            }
        }
    }

    /**
     * First run: vibrate and unlock, with shake disarmed; the next run, shakeInterval later, arms it
     * again and ends the timer.
     */
    class ShakeTask extends TimerTask {
        @Override
        public void run() {
            if (shakeCount == 0) {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200L);
                shakeEnabled = false;
                // Runs on the timer thread; sendCommand starts yet another thread for the write.
                sendCommand(BleCommands.cmdMode3);
            } else {
                shakeEnabled = true;
                // resetState cancels shakeTimer, the timer this task runs on, so there is no third
                // run.
                resetState();
            }
            shakeCount++;
        }
    }

    class RssiTask extends TimerTask {
        @Override
        public void run() {
            // A null controller skips the read for this tick; the timer keeps running.
            if (MyApp.getBleController() == null) return;
            MyApp.getBleController().readRssi();
        }
    }

    class AlarmTask extends TimerTask {
        @Override
        public void run() {
            VibrateUtils.vibrate2(HomePageActivity.this, new long[]{300, 600, 300, 600}, false);
            // The player is kept in alarmPlayer so that the disconnect branch and onDestroy can
            // stop it.
            alarmPlayer = SoundPlayer.getInstance(HomePageActivity.this);
            if (alarmPlayer.isStopped()) {
                alarmPlayer.play(R.raw.alarm);
            }
        }
    }

    class ShowPopupTask extends TimerTask {
        @Override
        public void run() {
            // PopupWindow has to be shown on the UI thread, so the timer thread only sends message
            // 2.
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Behaves exactly like ShowPopupTask; it too only sends message 2.
     */
    class DelayedTask extends ShowPopupTask {
    }

    class RefreshTask extends TimerTask {
        /**
         * The outer activity is exposed so HomePageRefreshTask can reach it.
         */
        final HomePageActivity outer = HomePageActivity.this;

        @Override
        public void run() {
            // The role refresh is moved onto the UI thread and not run on the timer thread.
            runOnUiThread(new HomePageRefreshTask(this));
        }
    }

    class PointerAnimListener implements Animation.AnimationListener {
        /**
         * Only stores a speed; all three animation callbacks are empty.
         */
        double speed;

        void setSpeed(double speed) {
            this.speed = speed;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
