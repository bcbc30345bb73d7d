/*
 * Screen for adding a contact: it reads member and vehicle ids from the "loginInfo" preferences in
 * onCreate, checks the name and phone fields, and posts them to the contact URL with an
 * AddContactsCallback. Static helpers build a 12-character identifier from the device id, or fall
 * back to the Bluetooth adapter's address read by reflection. uploadMac posts that identifier with
 * the same ids, answered by a JoinGroupCallback. Both request builders read the id fields, so
 * onCreate must have run before either request is sent.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.ApiUrls;
import com.calritra.yuqiling.buletooth.utils.ToastUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AddContactsActivity extends BaseActivity implements View.OnClickListener {
	private ImageView titleLeftImage;
	private EditText nameEdit,phoneEdit;
	private TextView titleView;
	private Button submitButton;

	/**
	 * Set only in onCreate, defaulting to "" when the preference is missing, and sent unchanged by
	 * both buildMacParams and buildContactParams.
	 */
	private String memberId2,vehicleId2;
	private final String tag2 = "ContactsActivity";


	/**
	 * 由设备标识截取一段作为地址，取不到设备标识时改用蓝牙地址
	 */
	public static String getMacAddress(Context context) {
		String macAddress = getDeviceId2(context);
		if (macAddress == null) {
			return getBluetoothMacAddress();
		} else {
			// Keeps 12 characters: a 15-character id gives substring(3, 15), a 16-character id
			// also gives characters 3 to 14, and a 14-character id gives substring(2, 14).
			macAddress = macAddress.substring((macAddress.length() < 15) ? 2 : 3,
					(macAddress.length() < 15) ? 14 : 15);
			return macAddress;
		}
	}

	/**
	 *
	 * @desc 获取设备唯一标识串号
	 * @return String
	 */
	public static String getDeviceId2(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();

		// An empty or null telephony id falls back to the setting keyed by
		// Settings.Secure.ANDROID_ID, read through Settings.System, and that value can still be
		// null.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.System.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return deviceId;
	}

	/**
	 * 反射获取设备Mac地址
	 * @return mService 为空时返回 null，出错时返回 02:00:00:00:00:00
	 */
	public static String getBluetoothMacAddress() {
		try {
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

			// Reads the adapter's private "mService" field and calls getAddress on it, so this
			// depends on the platform keeping that field and method.
			Field field =  adapter.getClass().getDeclaredField("mService");
			field.setAccessible(true);
			Object object = field.get(adapter);

		// A null service returns null rather than the fixed address, so getMacAddress can still
		// return null.
		if (object == null) {
			return null;
		}
			Method method = object.getClass().getMethod("getAddress");
			object = method.invoke(object);
		if (object != null && object instanceof String) {
			return (String) object;
		} else{
			return "02:00:00:00:00:00";
		}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception, including a null default adapter or a missing field, ends here with the
		// same fixed address used for a non-String result.
		return "02:00:00:00:00:00";
	}

	/**
	 * 上传设备MAC地址
	 */
	final void uploadMac() {
		// Builds a new client for each call; the response is handled by JoinGroupCallback, which
		// is given this activity.
		lib.net.http.client.HttpClient2 client = new lib.net.http.client.HttpClient2();
		client.post(ApiUrls.EDIT_PHONE_MAC_URL,
				buildMacParams(),
				new JoinGroupCallback(this));
	}
	private lib.net.http.client.RequestParams buildMacParams() {
		lib.net.http.client.RequestParams params = new lib.net.http.client.RequestParams();
		params.put("MEMBER_ID", memberId2);
		params.put("VEHICLE_ID", vehicleId2);
		// getMacAddress runs twice per build, once for this parameter and once for the log line.
		params.put("PHOME_MAC", getMacAddress(this));

		Log.e("ContactsActivity", "测试接口参数： " + memberId2 + " " + vehicleId2 + "  " + getMacAddress(this));
		return params;
	}

	/**
	 * 提交联系人到服务器
	 */
	private void submitContact() {
		lib.net.http.client.HttpClient2 client = new lib.net.http.client.HttpClient2();

		client.post(ApiUrls.MASTER_PULL_URL,
				buildContactParams(),
				new AddContactsCallback(this));

	}
	private lib.net.http.client.RequestParams buildContactParams() {
		lib.net.http.client.RequestParams params = new lib.net.http.client.RequestParams();
		params.put("MEMBER_ID", memberId2); 								// 用户通过登录获取到的id
		params.put("VEHICLE_ID", vehicleId2);						// 车辆ID
		// The phone is sent as typed; validateAndSubmit has already rejected empty input and any
		// length other than 11.
		params.put("PHONE", phoneEdit.getText().toString());				// 联系人电话
		params.put("NICKNAME", nameEdit.getText().toString());				// 联系人名称

		Log.e("ContactsActivity", "测试接口参数： " + memberId2 + " " + vehicleId2);
		return params;
	}

	void validateAndSubmit() {
		// Checks run in order and only the first failure shows a toast: an empty name wins over a
		// 10-digit phone, and "1380013800" (10 digits) fails the length check.
		if (TextUtils.isEmpty(nameEdit.getText().toString())) {
			ToastUtils.showToast(this, "没有填写用户人姓名");
		} else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
			ToastUtils.showToast(this, "没有填写用户人电话");
		} else if (phoneEdit.getText().toString().length() != 11) {
			ToastUtils.showToast(this, "手机号输入有误");						// 只判断长度是否为11位，不能保证确实是正常的手机号
		} else {
			submitContact();									// 提交
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Translucent status bar is requested only on API 19 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_addcontacts);
		// Missing keys yield "", which is then posted as the member or vehicle id.
		SharedPreferences sharedPreferences = this.getSharedPreferences("loginInfo", this.MODE_PRIVATE); // 获取缓存对象
		vehicleId2  = sharedPreferences.getString("VEHICLE_ID", "");
		memberId2 = sharedPreferences.getString("memberId", "");

		titleLeftImage = (ImageView)findViewById(R.id.title_left);
		nameEdit = (EditText)findViewById(R.id.name);
		phoneEdit = (EditText)findViewById(R.id.phone);
		titleView = (TextView)findViewById(R.id.title);
		submitButton = (Button)findViewById(R.id.submit);			// 提交按钮
		submitButton.setOnClickListener(this);						// 点击事件监听
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("添加用车人");
		titleLeftImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both the submit button and the title's left image use this activity as their listener;
		// any other id does nothing.
		switch (v.getId()) {
			case R.id.submit:
				validateAndSubmit();
				break;
			case R.id.title_left:
				finish();
				break;
			default:
				break;
		}
	}
}
