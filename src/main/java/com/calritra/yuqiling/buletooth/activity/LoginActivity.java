/*
 * Phone-number login screen. validateAndRequestSmsCode checks the phone and code fields, shows a
 * loading dialog that cancels itself after 10 seconds, and posts both values to CHECK_SMS_URL; the
 * listener, callback and handler objects created as fields carry the server replies onward.
 * handleLoginResponse parses a login reply, stores memberId in the "loginInfo" preferences and the
 * phone in LoginInfoStore, sets the push alias, then opens QuitActivity and finishes. A local
 * broadcast receiver is registered in onCreate and unregistered in onDestroy, where the timers and
 * the request helper are also released.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.ApiUrls;
import com.calritra.yuqiling.buletooth.utils.CustomProgressDialog;
import com.calritra.yuqiling.buletooth.utils.LoadingDialogManager;
import com.calritra.yuqiling.buletooth.utils.HttpRequestHelper;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;
import com.calritra.yuqiling.buletooth.utils.ResendCountDownTimer;
import com.calritra.yuqiling.buletooth.utils.ToastUtils;
import com.calritra.yuqiling.buletooth.utils.UserPrefs;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
	private final String TAG = LoginActivity.class.getSimpleName();
	private Button btnLogin;
	EditText editPhone;

	private Button getbutton;
	private TextView unbind;
	CustomProgressDialog alertHelper;
	HttpRequestHelper progressDialog;
	ResendCountDownTimer countDownTimer;
	Timer timeoutTimer;
	private EditText editPassword;
	private BroadcastReceiver loginReceiver = new LoginSuccessReceiver(LoginActivity.this);
	private static ArrayList<Activity> activityList = new ArrayList<Activity>();
	private String phone; //手机号,登录成功后保存
	/**
	 * Static, so any code can read it; it is true only between onResume and onPause of this
	 * screen.
	 */
	public static boolean isResumed = false;
	CustomProgressDialog loadingDialog;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
		setContentView(R.layout.activity_login);

		LoginInfoStore loginStore = LoginInfoStore.getInstance();
		// Clears the "chezhu" entry every time this screen is created.
		loginStore.putString("chezhu","");

        initViews();
		// The action string must match the one the login-success sender broadcasts; each
		// registration here is paired with the unregister in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver,
				new IntentFilter("com.tuner168.bodyguards.utils.LoginUtils.ACTION_LOGIN_SUCCESS"));
		loadingDialog = new CustomProgressDialog(LoginActivity.this);
	}

	@Override
	protected void onDestroy() {
		Log.e(TAG, "onDestroy()");

		// Removes the receiver registered in onCreate so it cannot fire into a destroyed activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
		
		LoadingDialogManager.dismissDialog();
		
		if (progressDialog != null) {
			progressDialog.release();
		}

		// Cancelling both timers keeps a pending timeout or countdown tick from running after the
		// screen is gone.
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		
		super.onDestroy();
	}

	/**
	 * These are field initializers, so they exist before onCreate runs and initViews can attach
	 * clickListener2.
	 */
	View.OnClickListener clickListener2 = new LoginButtonClickListener(this);
	private UserPrefs.LoginCallback loginCallback = new LoginCallback(this);
	Handler handler = new LoginHandler(this);

	private void initViews() {
		alertHelper = new CustomProgressDialog(context);
		progressDialog = new HttpRequestHelper(this,
				getString(R.string.login_logining));
		btnLogin = (Button) findViewById(R.id.btn_login_login);
		// The same listener is attached to the login button, the unbind text and getbutton.
		btnLogin.setOnClickListener(clickListener2);
		editPhone = (EditText) findViewById(R.id.edit_login_username);
		editPassword = (EditText) findViewById(R.id.edit_login_password);
		unbind = (TextView) findViewById(R.id.text_login_unbind);
		unbind.setOnClickListener(clickListener2);
		getbutton = (Button) findViewById(R.id.getbutton);
		getbutton.setOnClickListener(clickListener2);

		// Built with 60000 ms in total and 1000 ms steps, so up to 60 ticks, bound to getbutton;
		// it is not started here.
		countDownTimer  = new ResendCountDownTimer(60000, 1000, getbutton);
	}

	/**
	 * 提交手机号和验证码
	 */
	private void sendSmsCode() {
		// Sends the phone and the entered code from buildCheckParams to CHECK_SMS_URL;
		// LoginCodeCallback receives the reply.
		new lib.net.http.client.HttpClient2().post(ApiUrls.CHECK_SMS_URL, buildCheckParams(), new LoginCodeCallback(this));
	}


	/**
	 * 查询用户类型
	 */
	final void queryUserType() {
		// Sends the trimmed phone with type "bodyguard" to SEND_SMS_URL; VerifyCodeCallback
		// receives the reply.
		new lib.net.http.client.HttpClient2().post(ApiUrls.SEND_SMS_URL, buildUserTypeParams(), new VerifyCodeCallback(this));
	}

	void validateAndRequestSmsCode() {
		// Only the length is checked, and on untrimmed text: any 11 characters pass, a trailing
		// space counts toward the 11, and a 10-character entry shows the toast.
		if (editPhone.getText().toString().length() != 11) {
			ToastUtils.showToast(context, "手机号输入有误");
			return;
		}

		if (TextUtils.isEmpty(editPassword.getText().toString())) {
			ToastUtils.showToast(context, "请输入验证码");
			return;
		}

		loadingDialog.showLoading(context, "", true, null);
		// Cancelling the old timer before replacing it leaves only one pending timeout, so a quick
		// second tap cannot let an older task cancel the new dialog early.
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
		}

		timeoutTimer = new Timer();
		// After 10000 ms the task cancels the loading dialog whether or not a reply has arrived.
		timeoutTimer.schedule(new LoadingTimeoutTask(), 10000);

		sendSmsCode();
	}
	
	
	
	/**
	 * 处理登录响应
	 * @param result 登录接口反馈结果
	 */
	final void handleLoginResponse(String result) {
		try {
			JSONObject json = new JSONObject(result);
			String hg = json.getString("result");
			// A "result" of "0" is the failure case: the server message is shown and nothing is
			// stored; any other value is handled as success.
			if (hg.equals("0")) {
				String message = json.getString("message");
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				return;
			}

			String memberId = json.getString("memberId");
			System.out.println("result=" + hg + " memberId=" + memberId);

			// memberId becomes the push alias; AliasCallback receives the outcome of setting it.
			JPushInterface.setAlias(this, memberId, new AliasCallback(this));

			SharedPreferences preferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();

			editor.putString("memberId", memberId);

			phone = editPhone.getText().toString().trim();
			LoginInfoStore.getInstance().putString("phone",phone);

			System.out.println("phone" + phone);

			// commit writes synchronously, so memberId is saved before the next screen starts and
			// reads "loginInfo".
			editor.commit();

			// Sets the "loginactivity" entry to "1" once a login has succeeded.
			LoginInfoStore.getInstance().putString("loginactivity","1");
			//登录成功
			Intent it = new Intent(LoginActivity.this, QuitActivity.class);
			startActivity(it);
			finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
	}

	/**
	 * 请求登录接口
	 */
	final void login() {
		// Sends the phone, device brand and software type from buildLoginParams to
		// SAVE_MEMBER_URL; SaveMemberCallback receives the reply.
		new lib.net.http.client.HttpClient2().post(ApiUrls.SAVE_MEMBER_URL, buildLoginParams(), new SaveMemberCallback(this));
	}

	class LoadingTimeoutTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the java.util.Timer background thread, not on the main thread.
			loadingDialog.cancel();
		}

	}

	/**
	 * 点击输入框外部时隐藏软键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is inspected, and every event is still passed to super, so views
		// receive the touch as usual.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				View v = getCurrentFocus();
				if (isTouchOutsideEditText(v, ev)) {
					hideKeyboard(v.getWindowToken());
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	// 是否触摸在指定view外
	private boolean isTouchOutsideEditText(View v, MotionEvent event) {
		// Returns false when nothing has focus or the focus is not an EditText, so the keyboard is
		// hidden only while an EditText holds focus.
		if (v != null && v instanceof EditText) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The bounds are strict: with left 10 and width 100, right is 110, so a touch at x =
			// 110 counts as outside.
			if (event.getX() > left && event.getX() < right && event.getY() > top
					&& event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	// 隐藏软键盘
	private void hideKeyboard(IBinder token) {
		// The token is null when the view is not attached to a window; then nothing is done.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public lib.net.http.client.RequestParams buildLoginParams() {
		lib.net.http.client.RequestParams params = new lib.net.http.client.RequestParams();
		params.put("PHONE", editPhone.getText().toString().trim());
		params.put("PHONE_TYPE", Build.BRAND);
		params.put("SOFTWARE_TYPE", "YOUR_SOFTWARE_TYPE_ID");

		return params;
	}
	
	/**
	 * 构建用户类型请求参数
	 * @return 用户类型请求参数
	 */
	public lib.net.http.client.RequestParams buildUserTypeParams() {
		lib.net.http.client.RequestParams params = new lib.net.http.client.RequestParams();
		params.put("phone", editPhone.getText().toString().trim());
		params.put("type", "bodyguard");
		return params;
	}

	/**
	 * 构建验证码参数
	 * @return 验证码请求参数
	 */
	public lib.net.http.client.RequestParams buildCheckParams() {
		lib.net.http.client.RequestParams params = new lib.net.http.client.RequestParams();
		params.put("phone", editPhone.getText().toString().trim());
		params.put("check", editPassword.getText().toString().trim());

		return params;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 with RESULT_OK finishes this screen; every result still goes on to super.
		if (requestCode == 1 && resultCode == RESULT_OK) {	//返回成功时结束此Activity
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void exitApp() {
		if(activityList != null && activityList.size() > 0) {
			for (Activity activity : activityList) {
				//这个Activity要一一的finish销毁
				activity.finish();
			}
		}
		//最后在关闭程序
		System.exit(0);
	}

	/**
	 * 两秒内连按两次返回键退出程序
	 */
	private long lastBackPressTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press more than 2000 ms after the last recorded one shows a toast and records its
		// time; one within 2000 ms exits. For example, presses at 0 and 1500 ms exit, while
		// presses at 0 and 2500 ms show the toast twice.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
				Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				this.finish();
				System.exit(1);	//销毁Activity，再加一次强制退出虚拟机
				exitApp();
			}
			return true;
		}
		// Keys other than back, and back key-ups, go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		isResumed = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		isResumed = true;
		super.onResume();
	}
}
