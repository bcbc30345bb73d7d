/*
 * Collects a fault report (phone, address, description and up to three photos) and posts it to the
 * server. onCreate reads member and vehicle ids from preferences and starts AMap location updates.
 * The inner LocationListener fills the address and coordinates and stops updates once an address
 * arrives. Tapping the add-picture tile opens the image selector; its result starts one upload per
 * photo and a background runnable. Uploads and submission share one Timer and loading dialog, and
 * each new flow replaces the pending 10-second timeout, which only hides the dialog.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.imageselector.MultiImageSelectorActivity;
import com.calritra.yuqiling.buletooth.utils.ApiUrls;
import com.calritra.yuqiling.buletooth.utils.CustomProgressDialog;
import com.calritra.yuqiling.buletooth.utils.DisplayUtils;
import com.calritra.yuqiling.buletooth.utils.ImageUtils;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;
import com.calritra.yuqiling.buletooth.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FailureReportingActivity extends BaseActivity implements AMapLocationListener, View.OnClickListener {
	private TextView mTitle;
	private ImageView mTitle_left;
	@Bind(R.id.phone2xText)//手机
	EditText mPhone;
	@Bind(R.id.address)//地址
	EditText mAddress;
	@Bind(R.id.descript)//描述
	EditText descript;
	@Bind(R.id.apply)//提交
	Button ly;
	@Bind(R.id.image_layout)
    LinearLayout linearLayout;
	@Bind(R.id.image_layout1)
	LinearLayout linearLayout1;
	@Bind(R.id.address2x)//重新定位
	TextView mAddress2x;
	Intent intent;

	private String vehicleId;
	private String memberId;
	private String defaultPhone;
	/**
	 * These stay 0.0 until the first valid fix, so a report submitted before a fix sends 0.0 for
	 * both.
	 */
	private double longitude;
	private double latitude;
	/**
	 * Null after stopLocationUpdates until Address2x gets a new instance; onDestroy checks for
	 * null before stopping.
	 */
	private LocationManagerProxy locationManager;
	private LocationListener locationListener;

	private String content;
	private final String TAG = "FailureReportingActivity";
	private boolean isSubmitting = false;
	private Gson gson = new Gson();
	private List<String> pathList = new ArrayList<String>();
	String pictureNames = "";

	private InputFilter inputFilter = new NoSpaceInputFilter(this);
	ArrayList<String> mSelectPath;
	int imageSize;
	LinearLayout.LayoutParams imageLayoutParams;
	ImageView addPictureView;
	CustomProgressDialog loadingDialog;
	/**
	 * Shared by the upload and submit flows; each flow cancels the previous Timer before creating
	 * its own, so the newest timeout replaces the older one.
	 */
	Timer timer;

	/**
	 * 该字符是否是无效字符
	 */
	public static boolean isInvalidChar(char c) {
		// Returns true for control codes other than NUL, tab, LF and CR, for 0x263A, for the
		// surrogate range 0xD800–0xDFFF and for 0xFFFE–0xFFFF. A character above 0xFFFF reaches
		// this check as two surrogate halves, so it is always rejected; 'a' (0x61) passes.
		return  !(c == 0x0 ||
				c == 0x9 ||
				c == 0xA ||
				c == 0xD ||
				(c >= 0x20 && c <= 0xD7FF && c != 0x263A) ||
				(c >= 0xE000 && c <= 0xFFFD) ||
				(c >= 0x10000 && c <= 0x10FFFF));
	}
	/**
	 * 判断字符串中是否存在无效的字符
	 */
	private boolean containsInvalidChar(CharSequence string) {
		for (int i = 0; i < string.length(); i++) {
			if (isInvalidChar(string.charAt(i))) return true;
		}
		return false;
	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	private String removeInvalidChars(CharSequence string) {
		// Keeps only the chars isInvalidChar accepts, so both halves of a surrogate pair are
		// dropped; "ab" followed by one such pair yields "ab".
		String finalString = "";
		for (int i = 0; i < string.length(); i++) {
			char charAt = string.charAt(i);
			if (!isInvalidChar(charAt)) {
				finalString += charAt;
			}
		}
		return finalString;
	}

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //透明状态栏
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_fault_report);
		// Both ids default to an empty string when nothing is stored, and are sent as they are in
		// the upload and report requests.
		SharedPreferences sharedPreferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		memberId = sharedPreferences.getString("memberId", "");
		vehicleId = sharedPreferences.getString("VEHICLE_ID", "");
		defaultPhone = LoginInfoStore.getInstance().getString("activityindex", "");
		// Must come before the bound EditTexts and layouts are used below, because they are null
		// until bound.
		ButterKnife.bind(this);
		locationListener = new LocationListener();
		locationManager = LocationManagerProxy.getInstance(this);
		// Registers the inner locationListener rather than the activity, so the activity's own
		// onLocationChanged methods receive nothing from this request; the interval is 5000 ms and
		// the distance 10 m.
		locationManager.requestLocationUpdates("lbs", 5000, 10, locationListener);
		loadingDialog = new CustomProgressDialog(this);
		intent = new Intent();

		mTitle = (TextView) findViewById(R.id.title);
		mTitle_left = (ImageView) findViewById(R.id.title_left);
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setText("故障申报");
		mTitle_left.setOnClickListener(new CloseClickListener(this));

		addPictureView = new ImageView(context);
		addPictureView.setId(R.id.action0);
		// Sizes tiles so four fit a row. On a 1080-pixel-wide screen, (1080 − 100) / 4 = 245-pixel
		// squares, each with a 20-pixel left and 10-pixel top margin.
		imageSize = (DisplayUtils.getDisplayMetrics(context).widthPixels - 100) / 4;
		imageLayoutParams = new LinearLayout.LayoutParams(
				imageSize, imageSize);
		imageLayoutParams.setMargins(20, 10, 0, 0);
		addPictureView.setImageDrawable(getResources().getDrawable(R.mipmap.addpicture2x));
		addPictureView.setLayoutParams(imageLayoutParams);
		addPictureView.setOnClickListener(this);
		linearLayout.addView(addPictureView);
		mPhone.setText(defaultPhone);
		content = getIntent().getStringExtra("connent");
		descript.setText(content);
		//设置输入过滤
		mPhone.setFilters(new InputFilter[]{inputFilter});
		mAddress.setFilters(new InputFilter[]{inputFilter});
		descript.setFilters(new InputFilter[]{inputFilter});
		descript.addTextChangedListener(new PhotoDescriptionWatcher(descript));
	}

	protected void onDataReady() {
	}


	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation location) {

	}

	@Override
	public void onStatusChanged(String s, int i, Bundle bundle) {

	}

	@Override
	public void onProviderEnabled(String s) {

	}

	@Override
	public void onProviderDisabled(String s) {

	}

	//定位回调
	class LocationListener implements AMapLocationListener {

		@Override
		public void onLocationChanged(Location location) {

		}

		@Override
		public void onLocationChanged(AMapLocation location) {
			// A null fix or any non-zero AMap error code is ignored, and updates keep running.
			if (location == null || location.getAMapException().getErrorCode() != 0) {
				return;
			}
			// Every valid fix overwrites the coordinates and whatever the user typed in the address
			// field.
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			mAddress.setText(location.getAddress());
			// Updates stop only once a non-empty address arrives. An address-less fix still writes
			// the coordinates and empties the address field, and listening continues.
			if (location.getAddress().length() > 0) {
				stopLocationUpdates();
			}
			System.out.println("故障申报地址： " + location.getAddress());
		}

		@Override
		public void onStatusChanged(String s, int i, Bundle bundle) {

		}

		@Override
		public void onProviderEnabled(String s) {

		}

		@Override
		public void onProviderDisabled(String s) {

		}
	}


	private class PhotoDescriptionWatcher implements TextWatcher {

		private EditText editText;

		public PhotoDescriptionWatcher(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)  {
			// The newly inserted range. count is 0 on a pure deletion, which needs no checks.
			CharSequence insert = s.subSequence(start, start + count);
			if (count == 0) {
				return;
			}

			// Replacing the text re-enters onTextChanged with start 0 and the whole cleaned text
			// as the insert, so the nested call runs the length check on the cleaned text.
			if (containsInvalidChar(insert)) {
				showToast("不能输入表情");
				editText.setText(removeInvalidChars(s));
			}

			// Drops the whole insert rather than trimming it: with 95 characters, pasting 10
			// anywhere leaves the original 95.
			if (s.length() > 100) {
				showToast("超过输入的最大限制");
				editText.setText(s.subSequence(0, start).toString() + s.subSequence(start + count, s.length()));
			}

			// Runs after every insert, so even typing in the middle of the text moves the cursor
			// to the end.
			editText.setSelection(editText.getText().toString().length());
		}

		@Override
		public void afterTextChanged(Editable s) {}
	}


	//定位点击事件
	@OnClick(R.id.address2x)
	void Address2x() {
		// A fresh proxy is needed because stopLocationUpdates destroys and nulls the old one once
		// an address has been found.
		locationManager = LocationManagerProxy.getInstance(this);
		locationManager.requestLocationUpdates("lbs", 5000, 10, locationListener);
	}


	/**
	 * Uses whatever path compressImage returns. Only if that file exists and is non-empty are file
	 * and userPhoneId added; otherwise the request is posted with no parameters.
	 */
	public RequestParams buildPictureParams(String path) {
		RequestParams params = new RequestParams();
		String file = ImageUtils.compressImage(path, path, 30);
		File pictureFile = new File(file);
		try {
			System.out.println("file=" + pictureFile);
			if (pictureFile.exists() && pictureFile.length() > 0) {
				params.put("file", pictureFile);
				params.put("userPhoneId", memberId);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return params;
	}

	public void uploadPicture(String path) {
		new AsyncHttpClient().post(ApiUrls.SAVE_IMAGE_URL, buildPictureParams(path), new FailureUploadCallback(this));
	}

	/**
	 * Requires a non-null locationManager; calling it a second time without Address2x in between
	 * would fail on the null field.
	 */
	public void stopLocationUpdates() {
		locationManager.removeUpdates(locationListener);
		locationManager.destory();
		locationManager = null;
	}

	@Override
	protected void onDestroy() {
		if (locationManager != null) {
			stopLocationUpdates();
		}
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	void showRemovedDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("提示");
		dialog.setMessage("您已被车主移出用车人名单，不能使用该车，如需继续使用，请联系车主。");
		dialog.setPositiveButton("知道了", new LogoutListener(this));
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 3:
					//获取选择器返回的数据
					mSelectPath = data.getStringArrayListExtra("select_result");
					if (mSelectPath != null) {
						pictureNames = "";
						for (int i = 0; i < mSelectPath.size(); i++) {
							// Each pass cancels the previous pass's Timer and dialog before
							// starting a new pair. Three photos thus create three Timers, two of
							// them cancelled without ever being scheduled, and the dialog is shown
							// three times.
							if (this.timer != null) {
								this.timer.cancel();
								this.timer = null;
								loadingDialog.cancel();
							}
							this.timer = new Timer();
							loadingDialog.showLoading(context, "", true, null);
							try {
								uploadPicture(mSelectPath.get(i));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// One 10-second timeout for the whole batch, counted from the start of the
						// last upload; it hides the dialog but does not stop the uploads.
						timer.schedule(new SubmitTimeoutTask(), 10 * 1000);
					}
					startUploadThread();
					break;
			}
		}
	}

	private void startUploadThread() {
		Runnable listRunnable = new ConvertListRunnable(this);
		Thread thread = new Thread(listRunnable);
		thread.start();
	}

	/**
	 * Clearing both rows also detaches addPictureView, which must have no parent before it can be
	 * added again.
	 */
	final void refreshImageViews() {
		linearLayout.removeAllViews();
		linearLayout1.removeAllViews();
		// With fewer than three paths, every thumbnail and then the add tile go in the first row;
		// two photos give two thumbnails followed by the tile.
		if(mSelectPath.size() < 3) {
			for (int i = 0; i < mSelectPath.size(); i++) {
				ImageView imageView = new ImageView(context);
				linearLayout.addView(imageView, imageLayoutParams);
				File pictureFile = new File(mSelectPath.get(i));
				RequestCreator creator = Picasso.with(context).load(pictureFile);
				creator.error(R.mipmap.default_error);
				creator.resize(imageSize, imageSize);
				creator.centerCrop();
				creator.into(imageView);
			}
			if(mSelectPath.size() < 4) {
				linearLayout.addView(addPictureView,imageLayoutParams);
			} else {
				linearLayout1.setVisibility(View.VISIBLE);
				linearLayout1.addView(addPictureView,imageLayoutParams);
			}

		} else {
			// With three or more paths, row two is shown, the first four thumbnails go in row one
			// and the rest in row two. The tile is not re-added here, so a full selection of three
			// shows three thumbnails, an empty row two and no tile.
			linearLayout1.setVisibility(View.VISIBLE);
			for (int i = 0; i < mSelectPath.size(); i++) {
				ImageView imageView = new ImageView(context);
				//前四张放第一行，其余放第二行
				if (i < 4) {
					linearLayout.addView(imageView, imageLayoutParams);
				} else {
					linearLayout1.addView(imageView, imageLayoutParams);
				}
				File pictureFile = new File(mSelectPath.get(i));
				RequestCreator creator = Picasso.with(context).load(pictureFile);
				creator.error(R.mipmap.default_error);
				creator.resize(imageSize, imageSize);
				creator.centerCrop();
				creator.into(imageView);
			}
			if (mSelectPath.size() < 3) {
				linearLayout1.addView(addPictureView,imageLayoutParams);
			}
		}
	}

	/**
	 * Fields are read as typed at submit time. LON and LAT come from the last fix, PICTURE_NAME is
	 * whatever pictureNames holds at that moment, and TYPE is always "1".
	 */
	public RequestParams buildReportParams() {
		RequestParams params = new RequestParams();
		params.put("MEMBER_ID", memberId);
		params.put("VEHICLE_ID", vehicleId);
		params.put("PHONE", mPhone.getText().toString());
		params.put("CONTENT", descript.getText().toString());
		//详细定位地址
		params.put("LOCATION", mAddress.getText().toString());
		params.put("LON", String.valueOf(longitude));
		params.put("LAT", String.valueOf(latitude));
		params.put("TYPE", "1");
		System.out.println("PICTURE_NAME =" + pictureNames);
		params.put("PICTURE_NAME", pictureNames);
		params.put("RECORD_DATE", getCurrentDate());
		System.out.println("电话" + mPhone.getText().toString() + "故障 " + descript.getText().toString() + "地址 " + mAddress.getText().toString() + "经度" + String.valueOf(longitude) + "纬度" + String.valueOf(latitude));
		return params;
	}

	private String getCurrentDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(System.currentTimeMillis()));
	}

	public void submitReport() {
		new AsyncHttpClient().post(ApiUrls.SAVE_BREAK_URL, buildReportParams(), new BreakSaveCallback(this));
	}

	Handler handler = new FailureReportHandler(this);

	@OnClick(R.id.apply)
	void setData() {
		HashMap<String, String> params = new HashMap<String, String>();
		{
			// Checks run in the order phone, address, description and stop at the first failure
			// with its toast. The phone must be exactly 11 characters, while the other two only
			// need non-blank text after trimming.
			if (TextUtils.isEmpty(mPhone.getText().toString()) || mPhone.getText().length() != 11 || mPhone.getText().toString() == "") {
				ToastUtils.showToast(this, "请输入正确手机号");
				return;
			} else if (TextUtils.isEmpty(mAddress.getText().toString().trim())) {
				ToastUtils.showToast(this, "请输入地址");
				return;
			} else if (TextUtils.isEmpty(descript.getText().toString().trim())) {
				ToastUtils.showToast(this, "请描述故障现象");
				return;
			}

			// A resubmit restarts the 10-second window; the timeout only hides the loading dialog
			// and does not abort the request.
			if (this.timer != null) {
				this.timer.cancel();
			}
			this.timer = new Timer();
			timer.schedule(new SubmitTimeoutTask(), 10 * 1000);
			loadingDialog.showLoading(context, "", true, null);
			submitReport();
		}
	}


	//点击事件
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.action0:
				intent = new Intent(context, MultiImageSelectorActivity.class);
				//是否显示调用相机拍照
				intent.putExtra("show_camera", true);
				//最大图片选择数量
				intent.putExtra("max_select_count", 3);
				//设置选择模式
				intent.putExtra("select_count_mode", 1);
				//默认选择
				if (mSelectPath != null && mSelectPath.size() > 0) {
					// Pre-checks the current selection, and the result replaces mSelectPath rather
					// than adding to it. Request code 3 is the one onActivityResult handles.
					intent.putExtra("default_list", mSelectPath);
				}
				//打开图片选择器
				startActivityForResult(intent, 3);
				break;
		}
	}

	/**
	 * Runs on the Timer's background thread after 10 seconds and only cancels the loading dialog;
	 * the request callbacks still run.
	 */
	class SubmitTimeoutTask extends TimerTask {
		@Override
		public void run() {
			loadingDialog.cancel();
		}
	}

}
