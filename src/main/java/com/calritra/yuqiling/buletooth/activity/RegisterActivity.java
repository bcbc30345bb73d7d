/*
 * The registration screen, which takes a phone number, a password, the password again and an SMS
 * verification code. One shared click listener serves both the code request and the register
 * request. register validates the inputs first, then posts them with a loading dialog, and the
 * register reply callbacks report back through the activity's handler. initViews must run before
 * either request, because it creates httpHelper and binds the fields both methods read. onDestroy
 * dismisses the dialog, stops the countdown and releases the request helper.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.entity.UserInfo;
import com.calritra.yuqiling.buletooth.utils.LoadingDialogManager;
import com.calritra.yuqiling.buletooth.utils.HttpRequestHelper;
import com.calritra.yuqiling.buletooth.utils.PhoneUtils;
import com.calritra.yuqiling.buletooth.utils.UserPrefs;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity {
    private Button backButton;//返回按钮
    private TextView titleText;//标题
    private Button rightButton;//右侧按钮
    private Button registerButton;//注册按钮
    TextView getCodeText;//验证码按钮
    private EditText phoneEdit;//手机号
    private EditText passwordEdit;//密码
    private EditText confirmPasswordEdit;//重复密码
    private EditText verificationCodeEdit;//验证码
    /**
     * Counts down 30000 ms in 1000 ms ticks, which gives 30 ticks. It is created in initViews and
     * cancelled in onDestroy.
     */
    CountDownTimer countDownTimer;

    String tag5 = RegisterActivity.class.getSimpleName();

    /**
     * initViews sets this one instance on both the register button and the get-code text.
     */
    View.OnClickListener clickListener3 = new RegisterClickListener(this);

    /**
     * 获取验证码
     */
    final void requestVerificationCode() {
        // The text is trimmed first, so input made only of spaces counts as empty and shows the
        // phone hint.
        String phone = phoneEdit.getText().toString().trim();
        if(phone != null && phone.length() != 0) {
            if(!PhoneUtils.isMobileNumber(phone)) {
                showToastResource(R.string.register_phone_format_error);
                return;
            }

            // The base comes from the api.user.url system property, or a fixed default, and the
            // path ends in "&". The key, phone and captcha_type 1 are appended directly as query
            // parameters.
            String url = String.format("%sproduct_key=%s&mobile=%s&captcha_type=1",
                    new Object[]{System.getProperty("api.user.url", "http://api.example") + "/index.php?g=Api&m=User&a=Captcha&", "YOUR_PRODUCT_KEY", phone});
            // Success goes to RegisterCallback and failure goes to RegisterCaptchaErrorListener,
            // and both are given this activity.
            httpHelper.getRequest(url, new RegisterCallback(this), new RegisterCaptchaErrorListener(this));
            return;
        }
        showToastResource(R.string.register_phone_hint);
    }

    final UserPrefs.LoginCallback userInfoListener = new RegisterRequestCallback(this);

    /**
     * 注册请求
     */
    final void register() {
        // The saved user is read before the request, so its remember, auto-login and login mode
        // flags can be copied into the new record on success.
        UserInfo savedUser = UserPrefs.getUser2(this);
        LoadingDialogManager.dismissDialog();
        String phone = this.phoneEdit.getText().toString().trim();
        String password = this.passwordEdit.getText().toString().trim();
        String confirmPassword = this.confirmPasswordEdit.getText().toString().trim();
        String code = this.verificationCodeEdit.getText().toString().trim();
        // validateInputs shows its own toast when it fails, so nothing else happens here when it
        // returns false.
        if(this.validateInputs(phone, password, confirmPassword, code)) {
            LoadingDialogManager.dismissDialog();
            HashMap<String, String> params = new HashMap<>();
            params.put("product_key", "YOUR_PRODUCT_KEY");
            params.put("mobile", phone);
            params.put("member_pass", password);
            params.put("captcha", code);
            params.put("member_name", phone);
            this.httpHelper.setMessage(this.getString(R.string.register_registering));
            String url = System.getProperty("api.user.url", "https://api.example") + "/index.php?g=Api&m=User&a=Register&";
            // RegisterResponseHandler receives the phone, the password and the saved user so it
            // can build the stored record.
            this.httpHelper.postRequestWithDialog(this.requestTag, url, new RegisterResponseHandler(this, phone, password, savedUser), new RegisterErrorListener(this), params);
        }

    }

    Object requestTag = new Object();

    HttpRequestHelper httpHelper;//网络请求

    /**
     * Receives results from the register callbacks: 0 after an error, 1 after success, and -1 with
     * a server message.
     */
    Handler handler = new RegisterHandler(this);//Handler

    /**
     * Looks up the views, wires the listeners, and creates httpHelper and the countdown timer.
     * onCreate calls it after setContentView, because findViewById needs the inflated layout.
     */
    private void initViews() {
        this.httpHelper = new HttpRequestHelper(this);//封装请求
        this.backButton = findViewById(R.id.btn_head_back);//顶部返回按钮
        this.backButton.setVisibility(View.VISIBLE);//可见
        // 点击
        this.backButton.setOnClickListener(clickListener);
        // 设置标题
        this.titleText = findViewById(R.id.text_head_title);
        this.titleText.setText(R.string.register_register);//注册
        this.phoneEdit = findViewById(R.id.edit_register_user);//手机号码
        this.passwordEdit = findViewById(R.id.edit_register_password);//密码
        this.confirmPasswordEdit = findViewById(R.id.edit_register_again_password);//重复密码
        this.rightButton = findViewById(R.id.btn_head_right);//右侧按钮
        this.rightButton.setVisibility(View.GONE);//隐藏
        this.registerButton = findViewById(R.id.btn_register_register);//注册按钮
        this.registerButton.setOnClickListener(this.clickListener3);
        this.verificationCodeEdit = findViewById(R.id.edit_register_verification_code);//验证码
        /*
        get verification code
         */
        this.getCodeText = findViewById(R.id.text_register_get_verification_code);//获取验证码
        this.getCodeText.setOnClickListener(this.clickListener3);
        this.countDownTimer = new VerificationCountDownTimer(this, 30000L, 1000L);//倒计时
    }

    /**
     * 校验手机号、密码、重复密码和验证码，不通过时提示并返回false
     */
    private boolean validateInputs(String phone, String password, String confirmPassword, String code) {
        if(phone == null || phone.length() == 0) {
            this.showToastResource(R.string.register_phone_hint);
            return false;
        }
        if(!PhoneUtils.isMobileNumber(phone)) {
            this.showToastResource(com.calritra.yuqiling.R.string.register_phone_format_error);
            return false;
        }
        if(password != null && password.length() != 0) {
            if(confirmPassword != null && confirmPassword.length() != 0) {
                if(!password.equals(confirmPassword)) {
                    this.showToastResource(R.string.register_password_different_hint);
                    confirmPasswordEdit.setText("");
                    return false;
                }

                if(code == null || code.length() == 0) {
                    this.showToastResource(R.string.register_verification_code_hint);
                    return false;
                }

                return true;
            }

            this.showToastResource(R.string.register_again_password_hint);
            return false;
        }

        this.showToastResource(R.string.login_password_hint);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 修改状态栏为全透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_register);
        initViews();
    }

    @Override
    protected void onDestroy() {
        Log.e(this.tag5, "onDestroy()");
        LoadingDialogManager.dismissDialog();
        // These null checks cover a destroy that happens before initViews has created these
        // objects.
        if(this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        if(this.httpHelper != null) {
            this.httpHelper.release();
        }
        super.onDestroy();
    }
}
