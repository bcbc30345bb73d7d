/*
 * Shows the route that AMapNavi has already calculated on a map, with its length in kilometres,
 * its time in minutes and its toll cost. Tapping the start button opens NaviCustomActivity with
 * theme 1. The route is drawn through a RouteOverLay on every onResume. Zooming to fit the route
 * needs a loaded map, so it happens in updateRouteInfo if onMapLoaded has already run, and in
 * onMapLoaded otherwise.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.view.RouteOverLay;
import com.calritra.yuqiling.R;

public class NaviRouteActivity extends Activity implements View.OnClickListener, AMap.OnMapLoadedListener {
    private AMap aMap;
    private MapView mapView;
    private Button startNaviButton;
    private AMapNavi aMapNavi;
    private RouteOverLay routeOverLay;

    private TextView distanceView;
    private TextView timeView;
    private TextView costView;
    private ImageView backView;

    /**
     * Set only by onMapLoaded; updateRouteInfo checks it before zooming.
     */
    private boolean mapLoaded = false;

    private void updateRouteInfo() {
        aMapNavi = AMapNavi.getInstance(this);
        AMapNaviPath path = aMapNavi.getNaviPath();
        // Without a calculated route nothing is drawn, and the text views keep whatever they
        // showed before.
        if (path == null) {
            return;
        }
        // 将AMapNaviPath中的数据传给routeOverLay
        routeOverLay.setRouteInfo(path);
        // 将路线添加到地图上
        routeOverLay.addToMap();

        if (mapLoaded) {
            routeOverLay.zoomToSpan();
        }
        // 距离按公里保留一位小数，时间按分钟向上取整
        double distance = (int) (((double) path.getAllLength()) / 1000 * 10);
        // Adding 59 before the integer division rounds seconds up: 61 s gives 2 minutes, 60 s
        // gives 1, and 0 s gives 0.
        int time = (path.getAllTime() + 59) / 60;
        int cost = path.getTollCost();
        distanceView.setText(String.valueOf(distance / 10));
        timeView.setText(String.valueOf(time));
        costView.setText(String.valueOf(cost));
    }

    private void initViews(Bundle savedInstanceState) {
        startNaviButton = findViewById(R.id.routestartnavi);
        backView = findViewById(R.id.route_back_view);
        distanceView = findViewById(R.id.navi_route_distance);
        timeView = findViewById(R.id.navi_route_time);
        costView = findViewById(R.id.navi_route_cost);
        mapView = findViewById(R.id.routemap);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMapLoadedListener(this);
        startNaviButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        // The overlay starts empty; updateRouteInfo gives it the path on resume.
        routeOverLay = new RouteOverLay(aMap, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.route_back_view: {
                finish();
            }
            break;
            case R.id.routestartnavi: {
                Bundle bundle = new Bundle();
                // NaviCustomActivity reads this as its naviViewTopic; no other keys are set, so
                // its other options keep their defaults.
                bundle.putInt("theme", 1);
                Intent intent = new Intent(this, NaviCustomActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;
            default:

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_route);
        initViews(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMapLoaded() {
        // 设置所有maker显示在View中
        mapLoaded = true;
        // Covers a load callback that arrives before initViews has created the overlay.
        if (routeOverLay != null) {
            routeOverLay.zoomToSpan();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Runs on every resume, so a route recalculated while another screen was on top is drawn
        // when this one returns.
        updateRouteInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
