/*
 * Runs a screen that scans for Bluetooth LE devices, lets the user pick and pair one, and routes
 * byte commands between the UI, worker threads and the app's shared BLE controller. onCreate wires
 * the views, receivers and a one-shot location fix, then starts the controller. A tap on the
 * search icon must pass adapter and permission checks before startScan hands off to a scan thread.
 * send() dispatches commands by byte length, while onConnectionState and onAdapterStateChanged
 * react to link and adapter changes, reporting a disconnect to the server with the last known
 * location. Static BleHelper flags, deviceList, selectedIndex and several timers are shared
 * between the main thread, timer threads and spawned worker threads.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.calritra.yuqiling.R;
import com.calritra.yuqiling.adapter.BluetoothDeviceAdapter;
import com.calritra.yuqiling.common.broadcast.BroadcastActions;
import com.calritra.yuqiling.core.callback.BluetoothSender;
import com.calritra.yuqiling.common.listener.CommandSender;
import com.calritra.yuqiling.buletooth.app.MyApp;
import com.calritra.yuqiling.buletooth.entity.DeviceInfo;
import com.calritra.yuqiling.buletooth.utils.ApiUrls;
import com.calritra.yuqiling.buletooth.utils.BleHelper;
import com.calritra.yuqiling.buletooth.utils.CustomProgressDialog;
import com.calritra.yuqiling.buletooth.utils.DeviceHelper;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;
import com.calritra.yuqiling.buletooth.utils.SoundPlayer;
import com.calritra.yuqiling.buletooth.utils.ToastUtils;
import com.calritra.yuqiling.buletooth.utils.VibrateUtils;
import com.calritra.yuqiling.buletooth.view.MyListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class QuitActivity extends BaseActivity implements View.OnClickListener, CommandSender, BluetoothSender {

	public static int instanceCount;

	Timer scanTimer;
	/**
	 * Its null or non-null state is what this class checks: onConnectionState sets
	 * BleHelper.pairing only while it is null, and adapter on/off events and onDestroy cancel it
	 * and set it back to null.
	 */
	private Timer bluetoothTimer;
	/** 断线检查定时器 */
	private Timer disconnectTimer;
	Timer reconnectTimer;
	/**
	 * Cancelled and set to null by the "stopAlarm" command, by a disconnect (status 0) and by
	 * onDestroy, together with alarmPlayer, so vibration and sound stop together.
	 */
	Timer vibrateTimer;
	SoundPlayer alarmPlayer;
	private TextView tipTextView;
	private String memberId4;
	String phoneNumber;
	private String savedVehicleId;
	String vehicleId8;
	/**
	 * Both stay 0.0 until LocationUpdateListener gets its first valid fix; a disconnect before
	 * that stores and reports 0.0 for both.
	 */
	double latitude, longitude;
	LocationManagerProxy locationManager;
	LocationUpdateListener locationListener;
	CustomProgressDialog loadingDialog;
	DeviceHelper deviceHelper;
	String ownerName;
	PopupWindow popupWindow;

	/**
	 * 设置接口回调监听
	 */
	private BluetoothSender bluetoothSender;
	private View popupView;
	protected QuitActivity activityRef;
	private LinearLayout popupParent;
	MyListView deviceListView;
	private ImageView searchImageView;
	private ImageView leftImageView;
	TextView reconnectTextView;
	TextView titleTextView;
	private TextView moreTextView;
	private TextView openGpsTextView;
	ProgressBar progressBar;
	String currentVehicleId;
	private String address;
	private String time;
	BluetoothDeviceAdapter deviceAdapter;
	/**
	 * 添加设备列表
	 */
	ArrayList<DeviceInfo> deviceList;
	/**
	 * Only cancelled here, in onDestroy; ConnectTimeoutTask is the work it is meant to time.
	 */
	Timer connectTimeoutTimer;
	Timer scanRestartTimer;

	private final String tag4 = "QuitActivity";

	/**
	 * What codes uiHandler receives from this class: msgOperation from send(), msgDisconnected
	 * from onConnectionState, msgTimeout from ConnectTimeoutTask. ScanTimeoutTask also sends the
	 * literal 7.
	 */
	private final int msgShowDevices = 1;
	private final int msgDisconnected = 2;
	private final int msgOperation = 13;
	private final int msgTimeout = 4;
	private final int msgScanDone = 5;

	/** 是否正在扫描设备 */
	private boolean isScanning = false;
	/**
	 * scanStarted is set by startScan and cleared only in onDestroy.
	 */
	boolean scanStarted = false;
	/**
	 * connectPending and connectAborted steer ConnectTimeoutTask: it always clears connectPending,
	 * and it resets the link state only while connectAborted is false.
	 */
	boolean connectPending = false;
	boolean connectAborted = false;
	/**
	 * Re-entry guard for startScan: while true, further scan requests return at once;
	 * ScanTimeoutTask and onDestroy set it back to false.
	 */
	boolean isScanRunning = false;

	/** 用于保存选择的当前设备 */
	int selectedIndex = -1;

	/**
	 * Matched in onActivityResult, where an OK result opens the pair dialog for the returned
	 * device.
	 */
	private final int selectDeviceRequestCode = 9;

	private boolean isLocationListening = false;
	/**
	 * Null on hardware without Bluetooth, which checkBluetoothState handles; onClick and the scan
	 * tasks use MyApp.getBluetoothAdapter() instead.
	 */
	BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	private boolean networkAvailable = false;
	/**
	 * When false, the "operation" command still resets the BleHelper flags but posts no
	 * msgOperation to the UI.
	 */
	boolean notifyOperation = true;
	/**
	 * Each of these helper objects keeps a reference to this activity, so receivers must be
	 * unregistered and the scan stopped in onDestroy to release it.
	 */
	private final BroadcastReceiver localReceiver = new QuitFinishReceiver(this);
	BluetoothAdapter.LeScanCallback leScanCallback = new QuitScanCallback(this);
	MyListView.OnRefreshListener refreshListener = new PullRefreshListener(this);
	private final AdapterView.OnItemClickListener itemClickListener = new DeviceItemClickListener(this);
	Handler uiHandler = new MainMessageHandler(this);
	private final BroadcastReceiver connectionReceiver = new ConnectivityUpgradeReceiver(this);

	/** 用于在 onKeyBack 中进行双击退出 */
	private long lastBackPressTime = 0;

	/**
	 * Only the first entry is read, in onActivityResult for request code 123.
	 */
	private String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION };

	/**
	 * Not calling super skips the framework's restoring of the saved view state, so the screen
	 * starts from its onCreate state after recreation.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Must run at most once per proxy: it nulls locationManager, so a second call would throw a
	 * NullPointerException; onDestroy therefore checks for null first.
	 */
	public void stopLocationUpdates() {
		locationManager.removeUpdates(locationListener);
		locationManager.destory();
		locationManager = null;
		System.out.println("取消经纬度监听");
	}

	/**定位回调监听**/
	class LocationUpdateListener implements AMapLocationListener {

		/**
		 * Only the AMapLocation callback below acts; these platform Location callbacks are kept
		 * empty.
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

		/**
		 * One-shot: the first fix with error code 0 stores address, latitude and longitude and
		 * then stops updates, so later fixes are never seen.
		 */
		@Override
		public void onLocationChanged(AMapLocation location) {
			// A null fix or a non-zero error code leaves updates running, so the listener waits
			// for the next fix.
			if (location == null || location.getAMapException().getErrorCode() != 0) {
				return;
			}
			address = location.getAddress();
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			stopLocationUpdates();

		}
	}

	/**
	 * Order matters below: the popup must be built before showPopupMenu can show it, and the
	 * controller is started after the receivers are registered, so early broadcasts reach this
	 * screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// KitKat and later let the layout draw under a translucent status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.fragment_quit);

		// Kept for the whole lifetime; DialogDismissTask and onDestroy cancel it.
		loadingDialog = new CustomProgressDialog(this);

		deviceHelper = new DeviceHelper(context);

		popupParent = (LinearLayout) findViewById(R.id.popwindows);
		initPopupWindow();
		// 获取用户数据
		SharedPreferences sharedPreferences3 = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		// Falls back to an empty string, which then goes out as MEMBER_ID in every request this
		// screen builds.
		memberId4 = sharedPreferences3.getString("memberId", "");
		Log.i("QuitActivity", "memberId"+memberId4);
		// chezhu
		ownerName = LoginInfoStore.getInstance().getString("chezhu", "");

		locationListener = new LocationUpdateListener();
		locationManager = LocationManagerProxy.getInstance(this);
		// The listener cancels these updates after the first good fix, so they normally run only
		// until then.
		locationManager.requestLocationUpdates("lbs", 5000, 10, locationListener);

		// 获取时间格式
		updateTimestamp();

		// 设置接口单列监听
		this.bluetoothSender = this;
		// bluetoothSender points at this activity, so the "connet" echo in sendData arrives at
		// this class's onBytesReceived.
		this.activityRef = this;

		// 动态注册广播
		registerReceiver(connectionReceiver, createReceiverFilter());
		// Both receivers registered here are unregistered in onDestroy; the local one only gets
		// broadcasts from inside the app.
		LocalBroadcastManager
				.getInstance(this)
				.registerReceiver(localReceiver, createLocalFilter());

		// 启动 前必须判断 蓝牙是否开启了，没开启 提示开启 才能用
		checkBluetoothState();
		// checkBluetoothState has already set BleHelper.scanning, which the connection callbacks
		// read later.
		MyApp.getBleController().start();

		deviceListView = (MyListView) findViewById(R.id.devicesListView_quit);
		searchImageView = (ImageView) findViewById(R.id.searchImageView_quit);
		reconnectTextView = (TextView) findViewById(R.id.reConnectTextView_quit);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		titleTextView = (TextView) findViewById(R.id.title);
		moreTextView = (TextView) findViewById(R.id.title_right);
		moreTextView.setVisibility(View.VISIBLE);
		moreTextView.setText("");
		moreTextView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.more));
		moreTextView.setOnClickListener(this);

		leftImageView = (ImageView) findViewById(R.id.title_left);
		openGpsTextView = (TextView) findViewById(R.id.open_gps);
		openGpsTextView.setOnClickListener(this);
		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setText(getResources().getString(R.string.bluetooth_matching));
		getIntent().getStringExtra("title");
		String stringb = LoginInfoStore.getInstance().getString("loginactivity", "");
		// The back arrow stays visible only for a known owner or when "loginactivity" is "1", the
		// same two cases in which onClick shows a dialog for it.
		if (ownerName.equals("") && !stringb.equals("1")) {
			leftImageView.setVisibility(View.GONE);
		}
		leftImageView.setOnClickListener(this);
		tipTextView = (TextView) findViewById(R.id.textview);

		deviceAdapter = new BluetoothDeviceAdapter(this);
		deviceAdapter.setDevices(deviceList);
		deviceListView.setAdapter(deviceAdapter);
		searchImageView.setOnClickListener(this);
		deviceListView.setOnItemClickListener(itemClickListener);
		deviceListView.setonRefreshListener(refreshListener);
		// deviceList is created here; startScan and onDestroy call clear() on it, so a scan must
		// not start before this line.
		deviceList = new ArrayList<DeviceInfo>();
		connectAborted = false;
		tipTextView.setOnClickListener(new QuitToHomeClickListener(this));
	}

	/**
	 * Returns true only when every listed location and storage permission is held. Otherwise it
	 * requests the missing ones with code 3 and returns false, and onRequestPermissionsResult
	 * starts the scan if the first result is granted.
	 */
	final boolean checkLocationPermissions() {
		// 逐个判断哪些权限未授予，未授予的权限存储到permissionList中
		List<String> permissionList = new ArrayList<>();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED) {
				permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
			}
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED) {
				permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
			}
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED) {
				permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
			}
		} else {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED) {
				permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
			}
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED) {
				permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
			}
		}

		//存储读写权限
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}
		// 申请权限
		if (permissionList.isEmpty()) {// 未授予的权限为空，表示都授予了
			// Nothing is missing, so the caller may scan right away.
			return true;
		} else {// 请求权限方法
			String[] permissions = permissionList.toArray(new String[permissionList.size()]);// 将List转为数组
			ActivityCompat.requestPermissions(this, permissions, 3);
			return false;
		}
	}

	/**
	 * Runs on a Timer thread, not the main thread.
	 */
	class DialogDismissTask extends TimerTask {
		@Override
		public void run() {
			loadingDialog.cancel();
		}
	}

	/**
	 * Each run vibrates; playback starts only when the shared player is stopped, so repeated runs
	 * do not restart a sound already playing. The player is kept in alarmPlayer so stopAlarm,
	 * disconnect and onDestroy can stop it.
	 */
	class AlarmTask extends TimerTask {
		@Override
		public void run() {
			VibrateUtils.vibrate2(QuitActivity.this, new long[] { 300, 600, 300, 600 }, false);
			alarmPlayer = SoundPlayer.getInstance(QuitActivity.this);
			if (alarmPlayer.isStopped()) {
				alarmPlayer.play(R.raw.alarm);
			}
		}
	}

	// 向服务器上报断线数据
	public void reportDisconnect() {
		// Posts buildDisconnectParams to the disconnect endpoint; QuitDisconnectCallback handles
		// the reply.
		lib.net.http.client.HttpClient2 httpClient8 = new lib.net.http.client.HttpClient2();
		httpClient8.post(ApiUrls.SAVE_BREAK_CONNECT_URL, buildDisconnectParams(),
				new QuitDisconnectCallback(this));
	}

	/**
	 * Sends MEMBER_ID with currentVehicleId, unlike the other requests, which send vehicleId8.
	 */
	final void checkVehicle() {
		lib.net.http.client.HttpClient2 httpClient = new lib.net.http.client.HttpClient2();
		httpClient.post(ApiUrls.CHECK_VEHICLE_URL, buildCheckVehicleParams(), new QuitCheckCallback(this));
	}

	/**
	 * Resets the list and flags on the main thread and leaves the scan work to ScanRestartThread.
	 * Calls made while isScanRunning is true are dropped until ScanTimeoutTask or onDestroy clears
	 * it.
	 */
	final void startScan() {
		if (isScanRunning) {
			return;
		}
		isScanRunning = true;
		scanStarted = true;
		isScanning = true;
		BleHelper.pairing = false;

		// Ends the pull-to-refresh state, since a scan may have started from the list's refresh
		// listener.
		deviceListView.onRefreshComplete();
		deviceListView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		reconnectTextView.setVisibility(View.GONE);
		deviceList.clear();
		if (deviceAdapter != null) {
			deviceAdapter.clear();
		}

		// The scan runs off the main thread; results come back through leScanCallback.
		new ScanRestartThread(this).start();

	}

	/**
	 * This builds the disconnect report: coordinates, address, member and vehicle ids, the time
	 * of the report, and STATUS "0".
	 */
	public lib.net.http.client.RequestParams buildDisconnectParams() {
		SharedPreferences sharedPreferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		savedVehicleId = sharedPreferences.getString("VEHICLE_ID", "");
		lib.net.http.client.RequestParams params2 = new lib.net.http.client.RequestParams();
		// String.valueOf on a double gives text such as "0.0" before the first fix, so LAT and LON
		// go out as "0.0" until a fix arrives.
		if (String.valueOf(latitude) != null && !String.valueOf(latitude).equals("") && String.valueOf(longitude) != null && !String.valueOf(longitude).equals("")) {
			params2.put("LAT", String.valueOf(latitude));
			params2.put("LON", String.valueOf(longitude));
		} else {
			params2.put("LAT", "0.00");
			params2.put("LON", "0.00");
		}
		params2.put("LOCATION", address);
		params2.put("MEMBER_ID", memberId4);
		params2.put("VEHICLE_ID", vehicleId8);
		updateTimestamp();
		params2.put("POST_TIME", time);
		params2.put("STATUS", "0");
		Log.i(tag4, "断开VEHICLE_ID" + vehicleId8);
		return params2;
	}

	public lib.net.http.client.RequestParams buildCheckVehicleParams() {
		lib.net.http.client.RequestParams params = new lib.net.http.client.RequestParams();
		params.put("MEMBER_ID", memberId4);
		params.put("VEHICLE_ID", currentVehicleId);
		Log.i(tag4, "接口url_checkVe:" + currentVehicleId + memberId4);
		return params;
	}

	/**
	 * Tears down everything onCreate and the scan set up, calling super last: receivers, the LE
	 * scan, flags, timers, the alarm, the adapter, location updates and the loading dialog.
	 */
	@Override
	public void onDestroy() {
		// Clearing this flag means a later visit hides the back arrow again unless an owner name
		// is stored.
		LoginInfoStore.getInstance().putString("loginactivity", "");
		LocalBroadcastManager
				.getInstance(this)
				.unregisterReceiver(localReceiver);
		unregisterReceiver(connectionReceiver);
		// The scan is stopped with the same callback object the scan uses, which the platform
		// needs to match the scan.
		MyApp.getBluetoothAdapter().stopLeScan(leScanCallback);
		isScanning = false;
		scanStarted = false;
		connectPending = false;
		connectAborted = false;
		isScanRunning = false;
		deviceList.clear();
		if (connectTimeoutTimer != null) {
			connectTimeoutTimer.cancel();
			connectTimeoutTimer = null;
		}
		if (scanRestartTimer != null) {
			scanRestartTimer.cancel();
			scanRestartTimer = null;
		}
		if (alarmPlayer != null) {
			alarmPlayer.stop();
			alarmPlayer = null;
		}
		if (vibrateTimer != null) {
			vibrateTimer.cancel();
			vibrateTimer = null;
		}
		if (bluetoothTimer != null) {
			bluetoothTimer.cancel();
			bluetoothTimer = null;
		}
		if (deviceAdapter != null) {
			deviceAdapter.clear();
			deviceAdapter.notifyDataSetChanged();
			deviceAdapter = null;
		}
		cancelDisconnectTimeout();
		if (isLocationListening) {
			isLocationListening = false;
		}
		// Null once the listener has stopped updates after a fix, so this avoids a second
		// teardown.
		if (locationManager != null) {
			stopLocationUpdates();
		}
		cancelDisconnectTimeout();
		loadingDialog.cancel();

		super.onDestroy();
	}

	/**
	 * The switch handles the header buttons; every click then falls through to the Bluetooth
	 * check, and only the search icon with all permissions held starts a scan. Example: a search
	 * tap with Bluetooth off shows a toast and returns; with a permission missing, the scan starts
	 * later from onRequestPermissionsResult.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.open_gps:
				startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 887);
				break;
			case R.id.title_left://返回
				String stringb = LoginInfoStore.getInstance().getString("loginactivity", "");
				String stringa = ownerName;
				// An owner name wins over the login flag; with neither, the tap does nothing but
				// the Bluetooth check below.
				if (stringa != null && !stringa.equals("")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(getResources().getString(R.string.tips));
					builder.setMessage(getResources().getString(R.string.return_tohome));
					// The confirm label sits on the negative button and cancel on the positive
					// one, so the listener goes with the label, not the button role.
					builder.setNegativeButton(getResources().getString(R.string.confirm), new QuitDialogListener(this));
					builder.setPositiveButton(getResources().getString(R.string.cancel), new QuitCancelListener(this));
					builder.show();
				} else if (stringb.equals("1")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(getResources().getString(R.string.tips));
					builder.setMessage(getResources().getString(R.string.return_tologin));
					builder.setNegativeButton(getResources().getString(R.string.confirm), new QuitLoginListener(this));
					builder.setPositiveButton(getResources().getString(R.string.cancel), new QuitLoginCancelListener(this));
					builder.show();

				} else {
					break;
				}
				break;
			case R.id.title_right://更多
				showPopupMenu();
				break;
			default:
				break;
		}
		// Every click reaches this check, so even the back or menu buttons show the toast when
		// Bluetooth is missing or off.
		if (MyApp.getBluetoothAdapter() == null) {
			showToastResource(R.string.bluetooth_is_not_available);
			return;
		} else if (MyApp.getBluetoothAdapter().isEnabled() == false) {
			showToastResource(R.string.bluetooth_is_not_available);
			return;
		}
		// Set for any click that gets past the adapter check, not only for search.
		BleHelper.scanning = true;
		if (v.getId() == R.id.searchImageView_quit && checkLocationPermissions()) {
			startScan();
		}

	}

	/**
	 * Runs on a Timer thread: it stops the LE scan, clears isScanRunning so startScan can run
	 * again, and posts message 7 for the main thread.
	 */
	class ScanTimeoutTask extends TimerTask {
		@Override
		public void run() {
			MyApp.getBluetoothAdapter().stopLeScan(leScanCallback);
			isScanRunning = false;
			uiHandler.obtainMessage(7).sendToTarget();
		}
	}

	/**
	 * 五秒后执行断线检查
	 */
	final synchronized void scheduleDisconnectTimeout() {
		// Replaces any pending check, so at most one five-second check is waiting; synchronized
		// with cancelDisconnectTimeout so the two cannot interleave on disconnectTimer.
		if (disconnectTimer != null) {
			disconnectTimer.cancel();
			disconnectTimer = null;
		}
		disconnectTimer = new Timer();
		disconnectTimer.schedule(new DisconnectTimeoutTask(), 5000L);
	}

	/**
	 * 取消计时器
	 */
	private synchronized void cancelDisconnectTimeout() {
		if (disconnectTimer != null) {
			disconnectTimer.cancel();
			disconnectTimer = null;
		}
	}

	/**
	 * 断开监听定时器
	 */
	class DisconnectTimeoutTask extends TimerTask {
		/**
		 * Only logs, and only while the controller exists and the adapter is enabled; it changes
		 * no state.
		 */
		@Override
		public void run() {
			if (MyApp.getBleController() != null) {
				if (MyApp.getBluetoothAdapter().isEnabled()) {
					Log.e(tag4, "超过五秒断线");
				}
			}
		}
	}

	/**
	 * Used by requestVehicleInfo; gives the same keys as buildVehicleParams.
	 */
	private lib.net.http.client.RequestParams buildMemberParams() {
		lib.net.http.client.RequestParams params = new lib.net.http.client.RequestParams();
		params.put("MEMBER_ID", memberId4);
		params.put("VEHICLE_ID", vehicleId8);
		Log.e(tag4, "测试接口参数：1 " + memberId4 + " " + vehicleId8+"  ");
		return params;
	}

	private lib.net.http.client.RequestParams buildVehicleParams() {
		lib.net.http.client.RequestParams params = new lib.net.http.client.RequestParams();
		params.put("MEMBER_ID", memberId4);
		params.put("VEHICLE_ID", vehicleId8);
		Log.e(tag4, "测试接口参数： " + memberId4 + " " + vehicleId8);
		return params;
	}

	/**
	 * Needs selectedIndex to point into deviceList; with its initial -1 the get calls throw
	 * IndexOutOfBoundsException.
	 */
	private lib.net.http.client.RequestParams buildChecksumParams() {
		lib.net.http.client.RequestParams params = new lib.net.http.client.RequestParams();
		int type;
		// 设备标记为 -89 时从另一字段读取类型
		if ((byte) deviceList.get(selectedIndex).getRssi() == -89){
			// The cast keeps the low 8 bits, so an RSSI of -89, or an int of 167, picks getType.
			type = deviceList.get(selectedIndex).getType();
		} else {
			type = deviceList.get(selectedIndex).getBattery();
		}
		// Example: type 3 maps to "W330"; type 7 has no group, so the request goes out without
		// CHECKSUM.
		String groupType = groupTypeOf(type);
		if (groupType == null) {
			return params;
		}
		params.put("CHECKSUM", groupType);
		return params;
	}

	/**
	 * The firmware group (CHECKSUM) of a Bluetooth module type, null for types other than 1–5 and 11;
	 * HomePageActivity asks it too.
	 */
	static String groupTypeOf(int type) {
		String groupType;
		switch (type) {
			case 1:
				groupType = "W142";
				break;
			case 2:
				groupType = "W143";
				break;
			case 3:
				groupType = "W330";
				break;
			case 4:
				groupType = "W331";
				break;
			case 5:
				groupType = "W332";
				break;
			case 11:
				groupType = "T918";
				break;
			default:
				return null;
		}
		return groupType;
	}

	/**
	 * Only defers to the framework; scans and timers keep running while paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();


	}

	/**
	 *判断权限是否打开
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The two switches are independent: code 3 comes from checkLocationPermissions and code 1
		// from a call-permission request. The enable-Bluetooth request also uses 1, but that
		// returns through onActivityResult.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			// Only the first result is checked. Example: fine location granted and storage denied
			// still starts the scan.
			case 3: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//大于0，判断权限被拒绝还是授予
					startScan();
				} else {
					ToastUtils.showToast(this, "未获取权限");
				}
				break;
			}

		}
		switch (requestCode){
			// phoneNumber must already be set; the call intent is built from it only after the
			// grant.
			case 1:{
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//大于0，判断权限被拒绝还是授予
					// 权限已授予，直接拨打电话
					Uri uri = Uri.parse("tel:" + phoneNumber);
					Intent intent = new Intent(Intent.ACTION_CALL, uri);
					startActivity(intent);
				} else {
					ToastUtils.showToast(this, "未获取权限");
				}
                    break;
                }
            default:
		}


	}

	/**
	 * Both threads run off the calling thread, so the real send and the "connet" echo to
	 * onBytesReceived have no fixed order.
	 */
	void sendData(byte[] send) {
		// Each call starts a new thread, so two quick calls can reach the device in either order.
		new BluetoothDataThread(this,send).start();
		if (bluetoothSender != null) {
			bluetoothSender.onBytesReceived("connet".getBytes());
		}
	}

	/**
	 * Built once in onCreate and reused by each showPopupMenu call.
	 */
	void initPopupWindow() {
		popupView = getLayoutInflater().inflate(R.layout.takephoto, null);
		popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOnDismissListener(new QuitDismissListener(this));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is needed so the focusable popup dismisses on an outside touch on
		// older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * 开启更多的操作
	 */
	void showPopupMenu() {
		// Listeners and texts are reattached on every show, replacing the ones from the last show.
		ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
		popupWindow.setBackgroundDrawable(drawable);
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		// Dims the whole window to 40% opacity while the menu is up.
		attributes.alpha = 0.4f;
		getWindow().setAttributes(attributes);
		((TextView) popupView.findViewById(R.id.cannel)).setOnClickListener(new QuitMenuCancelListener(this));
		TextView takePhoto = (TextView) popupView.findViewById(R.id.takephoto);
		takePhoto.setText("使用说明");
		takePhoto.setOnClickListener(new QuitInstructionsClickListener(this));
		TextView chooseFromTextview = (TextView) popupView.findViewById(R.id.choosephoto);
		chooseFromTextview.setText("切换账号");
		chooseFromTextview.setOnClickListener(new LogoutClickListener(this));
		popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
		// Below Android N the popup is pinned to the bottom-left of popupParent; from N on it is
		// placed at the left with a y offset equal to popupParent's height.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			int location[] = new int[2];
			//获取控件在屏幕的位置
			popupView.getLocationOnScreen(location);
			popupWindow.showAtLocation(popupParent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
			popupWindow.update();
		} else {
			popupWindow.showAtLocation(popupParent, Gravity.LEFT, 0, popupParent.getHeight());
		}
	}

	/**
	 * super is called last, after both request codes are handled.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == selectDeviceRequestCode) {
				// Needs a non-null data intent and a valid selectedIndex; the selected device's
				// heart-rate value is passed to the dialog as its flag string.
				BluetoothDevice device = data.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				showPairDialog(device.getAddress(), device.getName(), "" + deviceList.get(selectedIndex).getHeartRate());
			}
		}
		// Code 123 counts as success only on Marshmallow and later with fine location granted,
		// whatever resultCode says; updateDialog then closes.
		if (requestCode == 123 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& ContextCompat.checkSelfPermission(this, locationPermissions[0]) == PackageManager.PERMISSION_GRANTED) {
			Dialog dialog = updateDialog;
			if (dialog != null && dialog.isShowing()) {
				updateDialog.dismiss();
			}
			Toast.makeText(this, "权限获取成功", Toast.LENGTH_SHORT).show();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * deviceName is accepted but not shown; the flag and macAddress go to QuitPairConfirmListener.
	 */
	final void showPairDialog(final String macAddress, final String deviceName, String flag) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the dialog closes only through pair or cancel.
		builder.setCancelable(false);
		builder.setTitle(getResources().getString(R.string.tips));
		builder.setMessage(getResources().getString(R.string.is_connect_the_device));
		builder.setPositiveButton(getResources().getString(R.string.pair), (new QuitPairConfirmListener(this, flag, macAddress)));
		builder.setNegativeButton(getResources().getString(R.string.cancel), (new QuitDialogClickListener(this)));

		builder.show();
	}

	private void checkBluetoothState() {
		//没有适配器
		if (bluetoothAdapter == null) {
			// BleHelper.scanning mirrors whether the adapter is usable; onConnectionState reads it
			// before reconnecting.
			BleHelper.scanning = false;
			Toast.makeText(this, R.string.bluetooth_is_not_available, Toast.LENGTH_SHORT).show();
			//判读蓝牙设备是否开启
		} else if (!bluetoothAdapter.isEnabled()) {
			BleHelper.scanning = false;
			//请求打开蓝牙设置
			Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// The user's answer returns through onActivityResult with code 1, which that method
			// does not handle.
			startActivityForResult(i, 1);
		} else BleHelper.scanning = true;
	}

	/**
	 * Lets QuitFinishReceiver close this screen when the app broadcasts ACTION_FINISH_ALL.
	 */
	private IntentFilter createLocalFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_FINISH_ALL);
		return filter;
	}

	/**
	 * Each packet gets its own thread, so packets may be handled out of order.
	 */
	@Override
	public void onBytesReceived(byte[] send) {
		new QuitDataReceiveThread(this,send).start();
	}

	/**
	 * Like onBytesReceived, one thread per packet, with no ordering between calls.
	 */
	@Override
	public void onDataReceived(byte[] data) {
		new CommandThread(this, data).start();
	}

	/**
	 * Does nothing when there is no controller. The command is read by its byte length: 9 for
	 * named text commands, 12 for a disconnect, 17 for an address, 10 ignored, and anything else
	 * forwarded to the device.
	 */
	@Override
	public void send(byte[] data) {
		if (MyApp.getBleController() != null) {
			String command = new String(data);
			// 按数据长度区分指令
			int length = data.length;
			// "operation", "landscape" and "stopAlarm" are all 9 bytes; a 9-byte value that
			// matches none of them is dropped, not forwarded.
			if (length == 9) {
				if ("operation".equals(command) && BleHelper.logEnabled) {
					// The BleHelper flags are reset whether or not the UI is told.
					if (notifyOperation) {
						uiHandler.obtainMessage(msgOperation).sendToTarget();
					}
					BleHelper.retrying = true;
					BleHelper.pairing = false;
					BleHelper.writing = false;
					BleHelper.verified = false;
					BleHelper.notifyEnabled = false;
					String reaction = BleHelper.getStringPref(this, "reaction");
					if (!"true".equals(reaction) && !"".equals(reaction)) {
						new RepeatSendThread(this).start();
					} else {
						// -1 maps to the default speed 2; any other stored value is passed as is,
						// e.g. 5 stays 5.
						int seekBar = BleHelper.getIntPref(this, "seekBar");
						int speed = seekBar == -1 ? 2 : seekBar;
						new SeekBarCommandThread(this, speed).start();
					}
				}
				if ("landscape".equals(command)) {
				}
				// Stops both the vibration timer and the sound, the same teardown that a
				// disconnect does.
				if ("stopAlarm".equals(command)) {
					if (vibrateTimer != null) {
						vibrateTimer.cancel();
						vibrateTimer = null;
					}
					if (alarmPlayer != null) {
						alarmPlayer.stop();
						alarmPlayer = null;
					}
				}
			} else if (length == 10) {
				// 10 字节数据不处理
			} else if (length == 12) {
				// Any 12-byte command counts as a disconnect request, whatever its text.
				new QuitDisconnectThread(this).start();
			} else if (length == 17) {
				// 17 bytes is the length of a colon-separated MAC address such as
				// AA:BB:CC:DD:EE:FF, which is handed to AddressConnectThread while the adapter is
				// on.
				if (bluetoothAdapter.isEnabled()) {
					new AddressConnectThread(this, command).start();
				}
			} else {
				// The true flag is passed on to the controller; success is only logged, and a
				// failure is silent.
				if (MyApp.getBleController().sendMessage(data, true)) {
					Log.i(tag4, "send success");
				}
			}
		}
	}

	/**
	 *获取车辆信息
	 */
	final void requestVehicleInfo(String deviceAddress) {
		// The reply goes to PhoneMacCallback along with the device address, so the callback knows
		// which device it is for.
		lib.net.http.client.HttpClient2 httpClient = new lib.net.http.client.HttpClient2();
		httpClient.post(ApiUrls.GET_PHONE_MAC_URL, buildMemberParams(),new PhoneMacCallback(this, deviceAddress));
	}
	/**
	 * Same member and vehicle ids as requestVehicleInfo, sent to the master-branch endpoint.
	 */
	final void uploadStatus(String deviceAddress) {
		lib.net.http.client.HttpClient2 httpClient = new lib.net.http.client.HttpClient2();
		httpClient.post(ApiUrls.MASTER_BRANCH_URL, buildVehicleParams(), new QuitPhoneCallback(this, deviceAddress));
	}
	/**
	 * Needs a valid selectedIndex, since buildChecksumParams reads the selected device.
	 */
	final void requestChecksumVerify(String deviceAddress) {
		lib.net.http.client.HttpClient2 httpClient = new lib.net.http.client.HttpClient2();
		httpClient.post(ApiUrls.CHECKSUM_VERIFY_URL, buildChecksumParams(), new BluetoothModuleDownloadCallback(this, deviceAddress));
	}

	/**
	 * Overwrites the shared time field that buildDisconnectParams sends.
	 */
	private void updateTimestamp() {
		// "HH" is the 0–23 hour field. time is set from onCreate and again for each disconnect
		// report, so POST_TIME carries the moment of disconnect.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");// 系统当前时间
		Date curDate = new Date(System.currentTimeMillis());
		time = formatter.format(curDate);
		System.out.println("时间:" + time);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Double-press to exit: the first press shows a toast and starts a 2000 ms window.
			// Example: presses 1500 ms apart exit; presses 2500 ms apart only show the toast again
			// and restart the window.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				this.finish();
				// Ends the whole process, not just this activity, so onDestroy's cleanup may not
				// finish.
				System.exit(1);
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Screen-on, connectivity and upgrade-state broadcasts all go to ConnectivityUpgradeReceiver.
	 */
	private IntentFilter createReceiverFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(BroadcastActions.ACTION_UPGRADE_STATE);
		return filter;
	}

	/**
	 * Set to true here and never set back to false in this class.
	 */
	void onNetworkConnected() {
		networkAvailable = true;
	}

	/**
	 * Returns true only when an active network exists, reports connected, and is in the CONNECTED
	 * state; a missing manager or network gives false.
	 */
	@Override
	public boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo activeInfo = manager.getActiveNetworkInfo();
			// getActiveNetworkInfo may be null with no network, which falls through to false.
			if (activeInfo != null && activeInfo.isConnected()) {
				//判断网络是否可用
				if (activeInfo.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * 连接状态回执
	 *
	 * @param status
	 */
	@Override
	public void onConnectionState(int status) {
		// Status 1 posts msgDisconnected and starts ConnectionCheckThread; status 0 runs the full
		// disconnect handling; other values are ignored.
		Log.e(tag4, "蓝牙状态Q");
		switch (status) {
			case 1:
				uiHandler.obtainMessage(msgDisconnected).sendToTarget();
				new ConnectionCheckThread(this).start();
				break;
			// Order: the location is saved and reported first, then the flags, alarm and timeout
			// are cleared, and only then is a reconnect tried.
			case 0:
				Log.e(tag4, "断开4");

				// Saves the last coordinates, or 0.0 if no fix came, so they outlive this
				// activity.
				LoginInfoStore.getInstance().putString("latitude", String.valueOf(latitude));
				LoginInfoStore.getInstance().putString("longitude", String.valueOf(longitude));
				Log.e(tag4, "断开latitude+longitude" + latitude + longitude);
				// buildDisconnectParams refreshes the timestamp, so the report carries the time of
				// this disconnect.
				reportDisconnect();
				// 清空标识
				BleHelper.retrying = false;
				// pairing is cleared here, so the check below depends only on writing and
				// verified.
				BleHelper.pairing = false;
				if (vibrateTimer != null) {
					vibrateTimer.cancel();
					vibrateTimer = null;
				}
				if (alarmPlayer != null) {
					alarmPlayer.stop();
					alarmPlayer = null;
				}
				// Clears the pending five-second check, since the link is already down.
				cancelDisconnectTimeout();
				BleHelper.logEnabled = false;
				sendData("disConnected".getBytes());
				uiHandler.obtainMessage(msgDisconnected).sendToTarget();
				// Reconnects only while notifyEnabled is false and Bluetooth is usable. After a
				// ConnectTimeoutTask run, notifyEnabled is true and the saved address is empty, so
				// later disconnects skip this block.
				if (!BleHelper.notifyEnabled && BleHelper.scanning) {
					if (!BleHelper.pairing && !BleHelper.writing && !BleHelper.verified) {
						new AddressConnectThread(this, BleHelper.getStringPref(this, "address")).start();
					}
					// pairing is set only on the first disconnect after the timer was cleared;
					// later disconnects leave it alone.
					if (bluetoothTimer == null) {
						bluetoothTimer = new Timer();
						BleHelper.pairing = true;
					}
				}
				break;
			default:
		}

	}

	/**
	 * Only STATE_OFF and STATE_ON are handled; turning-on and turning-off states change nothing.
	 */
	@Override
	public void onAdapterStateChanged(int state) {
		switch (state) {
			case BluetoothAdapter.STATE_OFF:
				BleHelper.scanning = false;
				Log.e(tag4, "bluetooth off");
				BleHelper.scanning = false;

				// An adapter turning off is treated like a disconnect request.
				new QuitDisconnectThread(this).start();

				if (bluetoothTimer != null) {
					bluetoothTimer.cancel();
					bluetoothTimer = null;
				}
				// Goes through sendData, so onBytesReceived also gets the "connet" echo.
				sendData("5".getBytes());
				break;
			case BluetoothAdapter.STATE_ON:
				BleHelper.scanning = true;
				Log.e(tag4, "bluetooth on");
				if (bluetoothTimer != null) {
					bluetoothTimer.cancel();
					bluetoothTimer = null;
				}
				// The timer marker is recreated only while notifications are not enabled.
				if (!BleHelper.notifyEnabled) {
					bluetoothTimer = new Timer();
				}
				break;
		}

	}

	/**
	 * Runs on a Timer thread; the flag writes below become visible to the main thread through the
	 * static BleHelper fields.
	 */
	class ConnectTimeoutTask extends TimerTask {
		@Override
		public void run() {
			connectPending = false;
			// An aborted connect leaves the flags and saved address as they were.
			if (!connectAborted) {
				BleHelper.logEnabled = false;
				BleHelper.pairing = false;
				BleHelper.writing = false;
				BleHelper.verified = true;
				BleHelper.notifyEnabled = true;
				// Clearing the saved address means a later disconnect's AddressConnectThread gets
				// an empty address.
				BleHelper.putStringPref(context, "address", "");
				notifyDisconnected();
				Log.w(tag4, "connect time out");
				uiHandler.obtainMessage(msgTimeout).sendToTarget();
			}
		}
	}

}
