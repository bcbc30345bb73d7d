/*
 * Picks the first screen at launch from the loginInfo preferences. With a stored memberId, it
 * posts the stored VEHICLE_ID to the logo endpoint, leaves the next step to SplashLogoCallback and
 * does not finish here. Otherwise it opens GuideActivity when the guide is still needed, or
 * StartActivity with the cached LOGO_URL, and then finishes.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.ApiUrls;

import lib.net.http.client.HttpClient2;
import lib.net.http.client.RequestParams;

//启动页面曲里拐弯要记往了
public class SplashActivity extends Activity {
    /**
     * Filled from preferences in onCreate; logoUrl is read only on the logged-out path that skips
     * the guide.
     */
    String memberId, vehicleId, logoUrl;    // 这些是字符串，存起来直接调用
    private SharedPreferences prefs;        // 手机内存针对APP来进行记录数据
  // 车辆信息，
    private void requestVehicleInfo() {
        HttpClient2 httpClient2 = new HttpClient2();
        // VEHICLE_ID is "" when none was stored, and it is sent as is.
        RequestParams params = new RequestParams("VEHICLE_ID",vehicleId);
        httpClient2.post(ApiUrls.GET_LOGO_URL,params,new SplashLogoCallback(this));
    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);             // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_splash);
        prefs = getSharedPreferences("loginInfo", MODE_PRIVATE);
        memberId = prefs.getString("memberId", "");// memberId为这个这个存放内存存的  key    "" 为默认值
        vehicleId = prefs.getString("VEHICLE_ID", "");

        // 输出
        System.out.println("VEHICLE_ID="+vehicleId);
        if (!memberId.equals("")) {
            requestVehicleInfo();
        } else {
            // 如果第一次安装APP,先进行引导页,如果不是，
            if (isGuideNeeded(this, SplashActivity.class.getName())) {
                // 未登录:启动引导页
                Intent i = new Intent();
                i.setClass(SplashActivity.this, GuideActivity.class);
                // "install" is the same value StartActivity sends for a logged-out user;
                // StartActivity sends "update" for a logged-in one.
                i.putExtra("whereActivity", "install");
                startActivity(i);
            } else {
                //先进欢迎页，标识是没有做过

                Intent i = new Intent();
                i.setClass(SplashActivity.this, StartActivity.class);
                Bundle bundle = new Bundle();
                logoUrl =prefs.getString("LOGO_URL","");
                bundle.putString("logo",logoUrl);   // 传给欢迎页的首先是一个logo
                // memberId is passed empty because this branch runs only when none is stored.
                bundle.putString("memberId", "");
                i.putExtras(bundle);
                startActivity(i);
            }
            // Finishing removes the splash from the back stack once the next screen has started;
            // the logged-in branch does not reach this.
            finish();
        }
    }

    /**
     * Returns true unless the stored "guide" value equals "false" ignoring case, so a missing
     * value (default "") means the guide is shown. A null context or a null or empty class name
     * returns false.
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
}
