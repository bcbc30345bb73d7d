/*
 * Runs GPS turn-by-turn navigation on a custom AMapNaviView. onCreate switches the BLE service
 * into navigation mode, starts AMapNavi in GPS mode and binds the view, and onDestroy undoes those
 * steps in reverse order. View options live in fields with defaults; on every onResume they are
 * overwritten from the current intent's extras and pushed to the view again. The navigation
 * listener is created lazily and is registered only between onResume and onPause. Cancelling
 * navigation in the view or pressing back closes the activity.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.calritra.yuqiling.R;
import com.calritra.yuqiling.core.ble.BleServiceManager;

public class NaviCustomActivity extends Activity implements
        AMapNaviViewListener {

    private AMapNaviView naviView;
    private AMapNaviListener naviListener;
    private boolean naviNight = false;
    private boolean reCalculateForYaw = true;
    private boolean reCalculateForJam = true;
    private boolean trafficInfoUpdate = true;
    private boolean cameraInfoUpdate = true;
    private boolean screenAlwaysBright = true;
    /**
     * Unlike the boolean options, this has no default of its own: readOptionsFromBundle replaces
     * it with the "theme" extra, or with 0 when that key is absent.
     */
    private int naviViewTopic;

    /**
     * 返回导航状态监听器
     */
    private AMapNaviListener getNaviListener() {
        // Keeping a single instance matters because removeAMapNaviListener in onPause must receive
        // the same object that onResume registered.
        if (naviListener == null) {
            naviListener = new NaviCustomListener(this);
        }
        return naviListener;
    }

    private void initNaviView(Bundle savedInstanceState) {
        naviView = (AMapNaviView) findViewById(R.id.customnavimap);
        naviView.onCreate(savedInstanceState);
        naviView.setAMapNaviViewListener(this);
        // Applies the field defaults at once; onResume applies them again after reading the intent
        // extras.
        applyViewOptions();
    }

    /**
     * 用AMapNaviViewOptions对象，来配置AMapNaviView
     */
    private void applyViewOptions() {
        // Guards against a call made before initNaviView has found the view.
        if (naviView == null) {
            return;
        }

        AMapNaviViewOptions options = new AMapNaviViewOptions();
        options.setSettingMenuEnabled(true);
        options.setNaviNight(naviNight);
        options.setReCalculateRouteForYaw(reCalculateForYaw);
        options.setReCalculateRouteForTrafficJam(reCalculateForJam);
        options.setTrafficInfoUpdateEnabled(trafficInfoUpdate);
        options.setCameraInfoUpdateEnabled(cameraInfoUpdate);
        options.setScreenAlwaysBright(screenAlwaysBright);
        options.setNaviViewTopic(naviViewTopic);
        naviView.setViewOptions(options);
    }

    /**
     * 从bundle获取AMapNaviViewOptions设置参数
     */
    private void readOptionsFromBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Each boolean falls back to its current field value, so a missing key keeps the default
        // or an earlier setting.
        naviNight = bundle.getBoolean("daynightmode", naviNight);
        reCalculateForYaw = bundle.getBoolean("deviationrecalculation", reCalculateForYaw);
        reCalculateForJam = bundle.getBoolean("jamrecalculation", reCalculateForJam);
        trafficInfoUpdate = bundle.getBoolean("trafficbroadcast", trafficInfoUpdate);
        cameraInfoUpdate = bundle.getBoolean("camerabroadcast", cameraInfoUpdate);
        screenAlwaysBright = bundle.getBoolean("screenon", screenAlwaysBright);
        naviViewTopic = bundle.getInt("theme");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 读取自定义navi界面布局
        setContentView(R.layout.activity_navicustom);
        // BLE navigation mode and GPS navigation start before the view is bound; onDestroy
        // releases the view first, then stops navigation, then leaves BLE navigation mode.
        BleServiceManager.getInstance(this).startNavigationMode();
        AMapNavi.getInstance(this).startNavi(AMapNavi.GPSNaviMode);
        initNaviView(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        naviView.onDestroy();
        AMapNavi.getInstance(this).stopNavi();
        BleServiceManager.getInstance(this).stopNavigationMode();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the activity, and the key event still goes on to the superclass handler.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLockMap(boolean isLock) {
    }

    @Override
    public void onNaviCancel() {
        finish();
    }

    @Override
    public void onNaviMapMode(int mode) {
    }

    @Override
    public void onNaviSetting() {
    }

    @Override
    public void onNaviTurnClick() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so the next onResume reads its extras rather than those of the
        // intent that created the activity.
        setIntent(intent);
    }

    @Override
    public void onNextRoadClick() {
    }

    @Override
    public void onPause() {
        naviView.onPause();
        super.onPause();

        // Pairs with the registration in onResume, so navigation events stop reaching this
        // activity while it is paused.
        AMapNavi.getInstance(this).removeAMapNaviListener(getNaviListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Options are read again on every resume, which is how extras from an intent passed to
        // onNewIntent take effect.
        Bundle bundle = this.getIntent().getExtras();
        readOptionsFromBundle(bundle);
        applyViewOptions();
        // 设置导航状态监听，在onResume时set，在onPause时remove
        AMapNavi.getInstance(this).setAMapNaviListener(getNaviListener());
        naviView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the navigation view save its own state; onCreate hands that bundle back to it
        // through initNaviView.
        naviView.onSaveInstanceState(outState);
    }

    @Override
    public void onScanViewButtonClick() {
    }

}
