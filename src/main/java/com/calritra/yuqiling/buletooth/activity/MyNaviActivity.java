/*
 * Map screen built on the AMap SDK that shows the user's position and a stored car position,
 * searches places, plans drives and opens an external map app. onCreate reads the car's latitude
 * and longitude from LoginInfoStore and, depending on the "1" intent extra, draws either a plain
 * map or a route view with a destination marker. Two location streams run side by side:
 * LocationReceiver keeps currentLatitude and currentLongitude up to date, while the map's location
 * layer is fed through activate and onLocationChanged. Place searches land in onPoiSearched, and a
 * successful route plan opens NaviRouteActivity.
 */
package com.calritra.yuqiling.buletooth.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.calritra.yuqiling.R;

import com.calritra.yuqiling.navi.poi.PoiListDialog;
import com.calritra.yuqiling.core.ble.BleServiceManager;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;
import com.calritra.yuqiling.buletooth.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

public class MyNaviActivity extends Activity implements View.OnClickListener, PoiSearch.OnPoiSearchListener, AMapNaviListener, LocationSource, AMapLocationListener, AMap.OnMarkerClickListener {

    private final String tag = "MyNaviActivity";
    /**
     * Holds the most recent query; onPoiSearched drops any result whose query does not equal it,
     * so a late answer to an earlier search is not shown.
     */
    private PoiSearch.Query poiQuery;
    private ProgressDialog navigationDialog;
    private ProgressDialog poiSearchDialog = null;
    EditText endPointEdit;
    LatLonPoint lastPoint = null;
    private RelativeLayout backLayout;
    private ImageView backButton;
    private Button searchButton;
    private TextView historyRouteButton;
    private TextView navigateButton;
    private TextView salesNetworkButton;
    private MapView mapView;
    private AMap aMap;
    private AMapNavi aMapNavi;
    private UiSettings uiSettings;
    /**
     * Set by showCurrentLocation and cleared by the next map location fix, which moves the camera
     * to that fix once.
     */
    private boolean centerOnNextFix = false;
    /**
     * Makes only the first map fix zoom to level 16; onDestroy sets it back to true.
     */
    private boolean zoomOnFirstFix = true;
    /**
     * Location client for the map's own location layer, created in activate and destroyed and
     * nulled in deactivate.
     */
    private LocationManagerProxy locationProxy;
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private LocationReceiver locationReceiver;
    /**
     * Car position parsed from the stored "latitude" and "longitude" strings; when nothing is
     * stored both remain 0.0.
     */
    double startLongitude, startLatitude;
    double endLatitude, endLongitude;//目的地
    /**
     * Latest fix from LocationReceiver, used as the second point by the historical route button.
     */
    double currentLongitude, currentLatitude;
    double extraLatitude, extraLongitude;
    /**
     * Separate location client created in onCreate; LocationReceiver and, in route view,
     * amapLocationListener receive its updates.
     */
    private LocationManagerProxy locationManager;
    ArrayList<NaviLatLng> startList = new ArrayList<NaviLatLng>();
    private ArrayList<NaviLatLng> endList = new ArrayList<NaviLatLng>();
    NaviLatLng naviPoint = new NaviLatLng();
    /**
     * Default city code for place searches until a map location fix replaces it with that fix's
     * city code.
     */
    private String cityCode = "010";
    private AMapLocationListener amapLocationListener = new MyNaviLocationListener(this);


    /**
     * 计算两点之间的直线距离。
     *
     * @param longitude1 点1的经度
     * @param latitude1  点1的纬度
     * @param longitude2 点2的经度
     * @param latitude2  点2的纬度
     * @return 两点之间的直线距离
     */
    private double computeDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        // Arguments come as longitude then latitude but LatLng takes latitude first, so they are
        // swapped when the points are built. Besides logging the distance, the method also opens
        // the external map through navigateToCar, and the float result is widened to double.
        Log.i(tag, "两点距离的经纬度" + longitude1 + "  " + latitude1 + "    " + longitude2 + "  " + latitude2);
        float distance = AMapUtils.calculateLineDistance(new LatLng(latitude1, longitude1), new LatLng(latitude2, longitude2));
        Log.i(tag, "两点距离" + distance);
        navigateToCar();
        return distance;
    }

    /**
     * 打开高德地图应用。
     *
     * @param context  上下文信息。
     * @param location 位置。
     */
    final void openAmapNavigation(Context context, String location) {
        // The "geo:" view intent is only sent when the package manager reports the map app as
        // installed; otherwise a toast is shown.
        if (isPackageInstalled(context, "com.autonavi.minimap")) {
            Uri uri = Uri.parse("geo:" + location);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else {
            ToastUtils.showToast(MyNaviActivity.this, "请下载高德地图应用");
        }
    }

    /**
     * 判断高德地图是否安装。
     *
     * @return true：已安装，false：未安装。
     */
    public static boolean isAmapInstalled() {
        return isPackageInstalled("com.autonavi.minimap");
    }

    /**
     * Checks for the package's data directory on disk instead of asking the package manager as the
     * Context overload does.
     */
    private static boolean isPackageInstalled(String packageName) {
        File file = new File("/data/data/" + packageName);
        return file.exists();
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which becomes false here.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    final void showToast(final String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    //初始化路线
    private void initRouteView() {
        // Route view setup: zoom 16, clear earlier overlays, then draw the car marker with the
        // lookcar icon at the start position and a default marker at the destination.
        aMap = mapView.getMap();
        aMapNavi = AMapNavi.getInstance(getApplicationContext());
        aMapNavi.setAMapNaviListener(this);
        uiSettings = aMap.getUiSettings();//控制器
        uiSettings.setScaleControlsEnabled(true);//比例尺
        uiSettings.setCompassEnabled(true);//显示指南针
        uiSettings.setZoomControlsEnabled(false);//隐藏缩放器
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        aMap.clear();
        MarkerOptions markOp = new MarkerOptions();
        MarkerOptions markOpExtra = new MarkerOptions();
        markOp.draggable(true).position(new LatLng(startLatitude, startLongitude));
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.lookcar));
        markOpExtra.draggable(true).position(new LatLng(endLatitude, endLongitude));//目的地
        markOp.icon(descriptor);
        ArrayList<MarkerOptions> list = new ArrayList<>();
        list.add(markOp);
        list.add(markOpExtra);
        //添加多个maker
        aMap.addMarkers(list, true);
        // The destination is the route's end; each location fix plans the route from there (MyNaviLocationListener).
        endList.add(new NaviLatLng(endLatitude, endLongitude));
        // Requests updates every 5000 ms or 10 m on the locationManager created in onCreate, so
        // onCreate must create it before calling this method.
        locationManager.requestLocationData(LocationProviderProxy.AMapNetwork, 5000, 10, amapLocationListener);
    }


    final void planDriveRoute() {
        // Drives from startList to endList with no waypoints and the no-expressway strategy; the
        // toast reflects only the returned flag, while onCalculateRouteSuccess and
        // onCalculateRouteFailure handle the callbacks.
        boolean calculateSuccess = aMapNavi.calculateDriveRoute(startList, endList, null, AMapNavi.DrivingNoExpressways);
        showToast(getString(calculateSuccess ? R.string.navi_route_success : R.string.navi_route_failed));
    }

    // 搜索电动车维修
    private void searchEvRepair() {
        // Same query shape as searchPoi, first page of 20, but with a fixed keyword and no input
        // check; the destination field is cleared after the search starts.
        showPoiDialog();
        String maintenanceStation = "电动车维修";
        poiQuery = new PoiSearch.Query(maintenanceStation, "", cityCode);
        poiQuery.setPageNum(0);
        poiQuery.setPageSize(20);
        PoiSearch poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
        endPointEdit.getText().clear();
    }

    final void dismissRouteDialog() {
        if (null != navigationDialog) {
            navigationDialog.dismiss();
        }
    }

    private void dismissPoiDialog() {
        if (null != poiSearchDialog) {
            poiSearchDialog.dismiss();
        }
    }

    private void bindViews() {
        searchButton = (Button) findViewById(R.id.my_navi_btn_search);
        endPointEdit = (EditText) findViewById(R.id.my_navi_end_point);
        backButton = (ImageView) findViewById(R.id.my_navi_back);
        backLayout = (RelativeLayout) findViewById(R.id.relative);
        historyRouteButton = (TextView) findViewById(R.id.historical_route_btn);
        navigateButton = (TextView) findViewById(R.id.navigate_btn);
        salesNetworkButton = (TextView) findViewById(R.id.sales_network_btn);
        // All five clickable views share this activity's onClick, which switches on the view id.
        backLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        historyRouteButton.setOnClickListener(this);
        navigateButton.setOnClickListener(this);
        salesNetworkButton.setOnClickListener(this);
    }

    private void showCurrentLocation() {
        // Clearing removes every marker, including a destination marker from route view, so only
        // the car marker is redrawn below.
        aMap.clear();
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.userposition));
        aMap.setMyLocationStyle(myLocationStyle);
        enableMyLocation();

        MarkerOptions markOp = new MarkerOptions();

        markOp.draggable(true).position(new LatLng(startLatitude, startLongitude));
        markOp.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.lookcar)));
        ArrayList<MarkerOptions> list = new ArrayList<>();
        list.add(markOp);
        aMap.addMarkers(list, true);
        centerOnNextFix = true;
    }

    private void searchPoi() {
        // Empty or whitespace-only input shows a hint toast and starts no search.
        String endPoint = endPointEdit.getText().toString().trim();
        if (endPoint == null || endPoint.length() <= 0) {
            showToast(getString(R.string.poi_not_insert));
            return;
        }
        showPoiDialog();
        // Searches within the current cityCode with an empty category, taking page 0 with up to 20
        // items; results arrive in onPoiSearched.
        poiQuery = new PoiSearch.Query(endPoint, "", cityCode);
        poiQuery.setPageNum(0);
        poiQuery.setPageSize(20);

        PoiSearch poiSearch = new PoiSearch(this, poiQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    private void enableMyLocation() {
        // Registering this activity as the location source makes the map call activate when its
        // location layer turns on.
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        System.out.println("定位");
    }

    private void navigateToCar() {
        // Converts the car position to a string for the geo URI built in openAmapNavigation.
        openAmapNavigation(this, "" + new NaviLatLng(startLatitude, startLongitude));


    }

    private void showPoiDialog() {
        // One ProgressDialog is reused across searches and built only the first time.
        if (null == poiSearchDialog) {
            poiSearchDialog = new ProgressDialog(this);
        }
        poiSearchDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        poiSearchDialog.setIndeterminate(false);
        poiSearchDialog.setCancelable(true);
        poiSearchDialog.setMessage(getString(R.string.poi_searching));
        poiSearchDialog.show();
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        // Keeps the map's callback for onLocationChanged; the location client is created only once
        // per activation, asking for updates every 2000 ms or 10 m.
        this.locationChangedListener = onLocationChangedListener;
        if (this.locationProxy == null) {
            this.locationProxy = LocationManagerProxy.getInstance(this);
            this.locationProxy.requestLocationData(LocationProviderProxy.AMapNetwork, 2000L, 10.0F, this);
        }
    }

    //初始化地图视图
    void initMapView() {
        // The map and the location layer are set up only on the first call; the navigation
        // listener, UI controls and car marker are applied each time.
        if (aMap == null) {
            aMap = mapView.getMap();
            enableMyLocation();
        }
        aMapNavi = AMapNavi.getInstance(getApplicationContext());
        aMapNavi.setAMapNaviListener(this);
        uiSettings = aMap.getUiSettings();
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setCompassEnabled(true);//显示指南针
        uiSettings.setZoomControlsEnabled(false);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        MarkerOptions markOp = new MarkerOptions();
        // With nothing stored in LoginInfoStore the start fields are still 0.0, so this marker
        // lands at latitude 0, longitude 0.
        markOp.draggable(true).position(new LatLng(startLatitude, startLongitude));
        markOp.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.lookcar)));
        ArrayList<MarkerOptions> list = new ArrayList<>();
        list.add(markOp);
        aMap.addMarkers(list, true);


    }

    @Override
    public void deactivate() {
        // Nulling the callback first makes onLocationChanged ignore any fix that still arrives;
        // the client is then unregistered, destroyed and cleared so activate builds a new one.
        this.locationChangedListener = null;
        if (this.locationProxy != null) {
            this.locationProxy.removeUpdates(this);
            this.locationProxy.destroy();
        }
        this.locationProxy = null;
    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onArrivedWayPoint(int arg0) {

    }

    @Override
    public void onCalculateRouteFailure(int type) {
        showToast(getString(R.string.navi_route_failed));
    }

    @Override
    public void onCalculateRouteSuccess() {
        Log.i(tag, "收到规划成功");

        // REORDER_TO_FRONT brings an existing NaviRouteActivity forward instead of stacking a new
        // one.
        Intent intent = new Intent(this, NaviRouteActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Historical route measures the straight-line distance from the car to the last
        // LocationReceiver fix and opens the external map; navigate redraws the map around the
        // user; sales network searches for repair shops.
        switch (view.getId()) {
            case R.id.relative:
                finish();
                break;
            case R.id.my_navi_btn_search:
                searchPoi();
                break;

            case R.id.historical_route_btn:
                computeDistance(startLongitude, startLatitude, currentLongitude, currentLatitude);

                break;
            case R.id.navigate_btn:
                showCurrentLocation();
                break;
            case R.id.sales_network_btn:
                searchEvRepair();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_navi);
        locationReceiver = new LocationReceiver();
        locationManager = LocationManagerProxy.getInstance(this);
        // Updates every 5000 ms or 10 m go to LocationReceiver.
        locationManager.requestLocationUpdates(LocationProviderProxy.AMapNetwork, 5000, 10, locationReceiver);

        mapView = (MapView) findViewById(R.id.my_navi_route_map);
        // The MapView gets onCreate with the saved state before any init method calls getMap.
        mapView.onCreate(savedInstanceState);
        bindViews();
        String latitude = LoginInfoStore.getInstance().getString("latitude", "");
        String longitude = LoginInfoStore.getInstance().getString("longitude", "");
        // Only when both stored strings are empty does the plain map open without reading the
        // intent; otherwise both are parsed as doubles and the "1" extra decides: 1 selects the
        // route view, and any other value, including a missing extra read as 0, selects the plain
        // map.
        if (latitude.equals("") && longitude.equals("")) {
            initMapView();
        } else {
            startLatitude = Double.valueOf(latitude);
            startLongitude = Double.valueOf(longitude);
            Log.e(tag, "两点的距离" + "latitude" + startLatitude + startLongitude);
            int one = getIntent().getIntExtra("1", 0);
            // Missing coordinate extras default to 0.0.
            endLatitude = getIntent().getDoubleExtra("la", 0.000);
            endLongitude = getIntent().getDoubleExtra("lo", 0.000);
            extraLatitude = getIntent().getDoubleExtra("laa", 0.000);
            extraLongitude = getIntent().getDoubleExtra("loo", 0.000);
            if (one == 1) {
                initRouteView();
            } else {
                initMapView();
            }


        }
    }

    @Override
    protected void onDestroy() {
        // Tears down the map, the navigation singleton after removing this listener, the BLE
        // connection and the location client.
        super.onDestroy();
        mapView.onDestroy();
        AMapNavi.getInstance(this).removeAMapNaviListener(this);
        AMapNavi.getInstance(this).destroy();
        BleServiceManager.getInstance(this).disconnect();
        BleServiceManager.getInstance(this).release();
        locationManager.removeUpdates(this);
        locationManager.destory();
        zoomOnFirstFix = true;
    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onGetNavigationText(int type, String text) {

    }

    @Override
    public void onGpsOpenStatus(boolean status) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {

    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        // Fixes are ignored until the map has activated this source; once forwarded, the map's
        // location marker moves to the fix.
        if (this.locationChangedListener != null) {
            this.locationChangedListener.onLocationChanged(aLocation);
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.userposition));
            if (zoomOnFirstFix) {
                aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
                zoomOnFirstFix = false;
            }
            aMap.setMyLocationStyle(myLocationStyle);
            Log.e(tag, "aLocation" + aLocation);
            // Each fix replaces cityCode, so later place searches use the city of the latest fix.
            cityCode = aLocation.getCityCode();
            if (centerOnNextFix) {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aLocation.getLatitude(), aLocation.getLongitude())));
                Log.e(tag, "定个位");
                centerOnNextFix = false;
            }

        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click unconsumed.
        marker.showInfoWindow();
        return false;
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops and discards the map's location client while paused.
        deactivate();
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // The spinner closes before any checks, so it also goes away when the search fails or
        // returns nothing.
        dismissPoiDialog();
        // A non-zero rCode, a missing query or an empty list ends here without feedback.
        if (rCode != 0 || result == null || result.getQuery() == null
                || result.getPois() == null || result.getPois().size() <= 0) {
            return;
        }
        if (result.getQuery().equals(poiQuery)) {
            ArrayList<PoiItem> paoItems = result.getPois();
            PoiListDialog dialog = new PoiListDialog(this, paoItems);
            dialog.setTitle(getString(R.string.poi_place_title));
            dialog.show();
            // The selection listener is attached after the dialog is shown.
            dialog.setOnPoiSelectedListener(new MyNaviPoiSelectCallback(this));
        }
    }

    @Override
    public void onProviderDisabled(String arg0) {

    }

    @Override
    public void onProviderEnabled(String arg0) {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存地图当前的状态
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStartNavi(int type) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    class LocationReceiver implements AMapLocationListener {
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onLocationChanged(AMapLocation location) {
            // A null fix or one carrying a non-zero error code leaves the previous current
            // position in place.
            if (location == null || location.getAMapException().getErrorCode() != 0) {
                return;
            }
            // These fields feed the historical route button's distance check.
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
            Log.e("MyNaviActivity", "两点的lo" + currentLongitude + " " + currentLatitude);
        }

        @Override
        public void onProviderDisabled(String provider) {

        }


        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    }

}
