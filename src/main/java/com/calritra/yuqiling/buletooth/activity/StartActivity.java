/*
 * Welcome screen shown after the splash. It finishes at once when only brought to the front;
 * otherwise it loads the logo from the "logo" extra and schedules PrivacyCheckRunnable on
 * dialogHelper after 3 s. When memberId and VEHICLE_IDTest are both stored, it also posts them to
 * the version-check endpoint through VersionCheckCallback. showPrivacyPopup and setupPrivacyPopup
 * build the centred privacy popup, whose buttons and dismissal go to separate listener classes.
 * navigateNext picks the next screen from memberId, needGuide, testVehicleId, userStatus and
 * canProceed.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.ApiUrls;
import com.squareup.picasso.Picasso;

import lib.net.http.client.HttpClient2;
import lib.net.http.client.RequestParams;

public class StartActivity extends Activity {
    private ImageView myLogoView;
    private ImageView otherLogoView;
    private Button closeButton;
    private SharedPreferences prefs;
    private View popupView;
    PopupWindow popupWindow;
    /**
     * Handler bound to the thread that creates the activity; it carries the delayed privacy check
     * posted in onCreate.
     */
    Handler dialogHelper = new Handler();
    /**
     * Starts true. When false, navigateNext returns without leaving in every branch except the
     * guide-for-update and home-page ones.
     */
    boolean canProceed = true;
    private LinearLayout popContainer;
    private String memberId;
    private String testVehicleId;

    /**
     * Same rule as in SplashActivity: true unless loginInfo's "guide" equals "false" ignoring
     * case, and a missing value counts as true.
     */
    private boolean isGuideNeeded(Context context, String clsName) {
        if (context == null || clsName == null || "".equalsIgnoreCase(clsName))
            return false;// 注意不能错
        SharedPreferences prefs = context.getSharedPreferences("loginInfo",
                Context.MODE_PRIVATE);
        String bRet = prefs.getString("guide", "");
        if (bRet.equalsIgnoreCase("false"))// 不用引导提示
            return false;
        return true;
    }

    private void uploadVehicleInfo() {
        HttpClient2 httpClient2 = new HttpClient2();
        // The response goes to VersionCheckCallback; onCreate calls this only when memberId and
        // VEHICLE_IDTest are both non-empty.
        httpClient2.post(ApiUrls.CHECK_VERSION_URL, buildParams(), new VersionCheckCallback(this));
    }

    boolean needGuide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        // The flag is set when an existing instance is brought forward instead of started fresh.
        // Returning here skips all remaining setup, including the delayed privacy check.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        popContainer = findViewById(R.id.popwindows);
        needGuide = isGuideNeeded(this, StartActivity.class.getName());
        otherLogoView = findViewById(R.id.otherlogo);
        // The dealer logo that SplashActivity hands on; without one the layout's own art stays.
        String logo = getIntent().getStringExtra("logo");
        if (logo != null && !logo.equals("")) {
            Picasso.with(this).load(logo).into(otherLogoView);
        }
        myLogoView = findViewById(R.id.mylogo);
        closeButton = findViewById(R.id.closestart);
        prefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
        memberId = prefs.getString("memberId", "");
        testVehicleId = prefs.getString("VEHICLE_IDTest", "");
        Handler h = dialogHelper;
        Runnable r = new PrivacyCheckRunnable(this);
        // PrivacyCheckRunnable runs 3000 ms later on dialogHelper's thread.
        h.postDelayed(r, 3000);
        if (!memberId.equals("") && !testVehicleId.equals("")) {
            this.uploadVehicleInfo();
        }
        closeButton.setOnClickListener(new StartCancelListener(this));
    }

    /**
     * Uses memberId and testVehicleId as read in onCreate, so it must run after they are loaded.
     */
    public RequestParams buildParams() {
        RequestParams params = new RequestParams();
        params.put("MEMBER_ID", memberId);
        params.put("VEHICLE_ID", testVehicleId);
        return params;
    }

    /**
     * Requires popupWindow and popupView, which showPrivacyPopup creates before calling this last.
     * It dims the activity window to 40 % opacity, makes part of the notice a link, wires both
     * buttons and shows the popup centred over popContainer.
     */
    void setupPrivacyPopup() {
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // This transparent background replaces the BitmapDrawable set in showPrivacyPopup, because
        // the later call wins.
        popupWindow.setBackgroundDrawable(dw);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        TextView connectTextView = (TextView) popupView.findViewById(R.id.connect);
        SpannableString ss = new SpannableString("为了向你提供APP控制车辆服务，获取定位服务，拍照和录像服务，开启蓝牙服务，拨打电话服务读取应用列表服务，获取手机识别码服务，我们需要获取您的设备信息。请仔细阅读并充分理解《隐私政策》的各项条款如您同意，请点击同意开始接受我们的服务。");
        PrivacyLinkSpan pls = new PrivacyLinkSpan(this);
        // 87 and 91 are fixed character offsets into the text above. Changing the wording means
        // recounting them, or the link covers other characters, or setSpan throws when they pass
        // the end.
        ss.setSpan(pls, 87, 91, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        connectTextView.setText(ss);
        // 注意这个核心的方法,不然点击是链接依然无效的
        connectTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // TextView可点击后我们发现点击后背景颜色为了透明,会很丑陋,这里我们把他去除掉
        connectTextView.setHighlightColor(Color.TRANSPARENT);

        Button cancelBtn = (Button) popupView.findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(new PrivacyCancelClickListener(this));
        Button agreeBtn = (Button) popupView.findViewById(R.id.agree);
        agreeBtn.setOnClickListener(new AgreeClickListener(this));
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        // Both branches show the popup centred with no offset; only the older-version branch calls
        // update() afterwards.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            int[] location = new int[2];
            popupView.getLocationOnScreen(location);
            popupWindow.showAtLocation(popContainer, Gravity.CENTER, 0, 0);
            popupWindow.update();
        } else {
            popupWindow.showAtLocation(popContainer, Gravity.CENTER, 0, 0);
        }
    }

    String extraMessage = "";

    /**
     * Builds the popup from pow_privacy_policy with a width of 80 % of the display in integer
     * maths, so 1080 px gives 864 px. It takes focus and ignores outside touches.
     */
    void showPrivacyPopup() {
        LayoutInflater inflater = getLayoutInflater();
        popupView = inflater.inflate(R.layout.pow_privacy_policy, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置监听窗口消失的事件
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int w = wm.getDefaultDisplay().getWidth();
        popupWindow.setWidth(w * 8 / 10);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setupPrivacyPopup();
    }

    /**
     * Clickable span on the notice text; a tap starts PrivacyPolicyActivity from the outer
     * activity.
     */
    class PrivacyLinkSpan extends ClickableSpan {
        private Context context;

        public PrivacyLinkSpan(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(StartActivity.this, PrivacyPolicyActivity.class);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // 保留下划线
             super.updateDrawState(ds);
            // super applies the default link style, and then the underline is forced on.
            ds.setUnderlineText(true);
        }
    }

    /**
     * Starts as ""; only "0", together with a stored VEHICLE_IDTest, leads to HomePageActivity.
     */
    String userStatus = "";
    /**
     * When logged in, a needed guide opens GuideActivity with "update"; otherwise it opens
     * HomePageActivity or QuitActivity. When logged out, it opens LoginActivity, or GuideActivity
     * with "install" if the guide is needed. Example: memberId set, guide "false", VEHICLE_IDTest
     * "7" and userStatus still "" lead to QuitActivity when canProceed is true.
     */
    final void navigateNext() {
        Intent intent;
        if (!memberId.equals("")) {
            if (needGuide) { // 已登录，首先是否更新了APP
                intent = new Intent();
                intent.setClass(this, GuideActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("whereActivity", "update");
                intent.putExtras(bundle);
                startActivity(intent);
                this.finish();
            } else {// 要读取的是认证状态
                if (!testVehicleId.equals("") && userStatus.equals("0")) {
                    intent = new Intent();
                    intent.setClass(this, HomePageActivity.class);
                    startActivity(intent); // 否则这到主页
                    this.finish();
                } else {
                    if (!canProceed) {
                        return;
                    }
                    intent = new Intent();
                    intent.setClass(this, QuitActivity.class);
                    startActivity(intent);
                    this.finish();
                }
            }
        } else {
            if (!needGuide) { // 未登录且不需要引导
                if (!canProceed) {
                    return;
                }
                intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                this.finish();
            } else { // 未登录,首先是否安装了APP
                if (!canProceed) {
                    return;
                }
                intent = new Intent();
                intent.setClass(this, GuideActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("whereActivity", "install");
                intent.putExtras(bundle);
                startActivity(intent);
                this.finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // JPush is told about each pause and resume, so the two calls stay paired with the
        // lifecycle.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

}
