/*
 * Runs the find-the-bike and navigation screens under Robolectric with AMap classes that here take
 * seeded places through PoiSearch.addPoi and report their markers, camera, polylines and
 * navigation state. setUp stores the bike's last position in LoginInfoStore and seeds three
 * places. Tests open MyNaviActivity from the home screen, or in route mode through
 * planRouteToTheBike, which goes from MyNaviActivity to NaviRouteActivity; the navigation test
 * continues into NaviCustomActivity. Position fixes come from Screens.setMyPosition, and the app's
 * reaction is read back from the map, toasts, dialogs and started intents.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.calritra.yuqiling.AppReset;
import static com.calritra.yuqiling.buletooth.activity.Screens.setMyPosition;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.services.poisearch.PoiSearch;
import com.calritra.yuqiling.R;
import com.calritra.yuqiling.buletooth.utils.LoginInfoStore;
import com.calritra.yuqiling.core.ble.BleServiceManager;
import com.calritra.yuqiling.host.BackendServer;
import com.calritra.yuqiling.navi.poi.PoiListDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Find the bike and navigate (MyNaviActivity, NaviRouteActivity, NaviCustomActivity). */
@RunWith(RobolectricTestRunner.class)
public class NaviJobsTest {
    @Rule
    public final AppReset appReset = new AppReset();

    /**
     * The bike position both as the map marker and as the route destination.
     */
    private static final double BIKE_LAT = 39.90, BIKE_LON = 116.40;

    @Before
    public void setUp() {
        BackendServer.start().reset();
        // the bike's last position, as QuitActivity/HomePageActivity save it on a disconnect
        LoginInfoStore.getInstance().putString("latitude", String.valueOf(BIKE_LAT));
        LoginInfoStore.getInstance().putString("longitude", String.valueOf(BIKE_LON));
        // Only the first two places have names matching the repair-shop search; the third is found
        // only by its own keyword.
        PoiSearch.clearPois();
        PoiSearch.addPoi("电动车维修(东四店)", "东四北大街", 39.93, 116.41, "010");
        PoiSearch.addPoi("电动车维修服务中心", "朝阳门外大街", 39.92, 116.44, "010");
        PoiSearch.addPoi("天安门", "东长安街", 39.908, 116.397, "010");
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static AMap map(Activity activity, int id) {
        return ((MapView) activity.findViewById(id)).getMap();
    }

    /**
     * Coordinates must match to 1e-9 degrees, so the map shows the stored values without rounding.
     */
    private static void assertAt(double lat, double lon, LatLng p) {
        assertEquals(lat, p.latitude, 1e-9);
        assertEquals(lon, p.longitude, 1e-9);
    }

    /** The home screen's find-the-bike entry. */
    private MyNaviActivity openFromHome() {
        HomePageActivity home = start(HomePageActivity.class, null);
        home.findViewById(R.id.home_navi).performClick();
        return start(MyNaviActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /**
     * Idles so a posted dialog shows; returns null unless the latest dialog is a showing
     * PoiListDialog, which lets tests assert that no list appeared.
     */
    private PoiListDialog shownPoiList() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof PoiListDialog && d.isShowing() ? (PoiListDialog) d : null;
    }

    /** What the dialog's list shows, "name|address" row by row, through the app's adapter. */
    private static List<String> rows(PoiListDialog dialog) {
        // Each row is built through the adapter with no recycled view, so rows are read without
        // laying out the list.
        ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.poiName)).getText() + "|" + ((TextView) row.findViewById(R.id.poiAddress)).getText());
        }
        return rows;
    }

    private static void pick(PoiListDialog dialog, int position) {
        ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Route mode, with the extras MyNaviActivity reads ("1" = 1, destination "la"/"lo"; no screen of
     * the app sends them), to the bike's position; I stand 0.01 degree north of it (about 1112 m).
     * My fix plans the route, whose success opens NaviRouteActivity.
     */
    private NaviRouteActivity planRouteToTheBike() {
        // The destination extras carry BIKE_LAT and BIKE_LON, so the route ends at the bike
        // marker.
        Intent routeMode = new Intent(RuntimeEnvironment.getApplication(), MyNaviActivity.class)
                .putExtra("1", 1).putExtra("la", BIKE_LAT).putExtra("lo", BIKE_LON);
        MyNaviActivity navi = start(MyNaviActivity.class, routeMode);
        List<Marker> markers = map(navi, R.id.my_navi_route_map).getMapScreenMarkers();
        // Two markers in route mode, the second at the bike.
        assertEquals(2, markers.size());
        assertAt(BIKE_LAT, BIKE_LON, markers.get(1).getPosition());

        setMyPosition(BIKE_LAT + 0.01, BIKE_LON);
        // A successful plan shows its toast and then starts NaviRouteActivity.
        assertEquals(navi.getString(R.string.navi_route_success), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(navi).getNextStartedActivity();
        assertEquals(NaviRouteActivity.class.getName(), next.getComponent().getClassName());
        return start(NaviRouteActivity.class, next);
    }

    @Test
    public void mapShowsTheBikesLastPositionAndMine() {
        MyNaviActivity navi = openFromHome();
        AMap aMap = map(navi, R.id.my_navi_route_map);
        List<Marker> markers = aMap.getMapScreenMarkers();
        assertEquals(1, markers.size());
        assertAt(BIKE_LAT, BIKE_LON, markers.get(0).getPosition());
        assertNotNull(markers.get(0).getIcon().getBitmap()); // lookcar

        navi.findViewById(R.id.navigate_btn).performClick();
        setMyPosition(39.95, 116.35);
        assertEquals(39.95, aMap.getMyLocation().getLatitude(), 1e-9);
        assertEquals(R.mipmap.userposition, aMap.getMyLocationStyle().getMyLocationIcon().getResourceId());
        assertAt(39.95, 116.35, aMap.getCameraPosition().target);
        assertEquals(1, aMap.getMapScreenMarkers().size());

        // find the bike: straight-line distance, then the Amap app, which is not installed here
        navi.findViewById(R.id.historical_route_btn).performClick();
        // The Amap app is not installed here, so the find-the-bike button ends in its toast.
        assertEquals("请下载高德地图应用", ShadowToast.getTextOfLatestToast());

        // The relative view acts as back and finishes the screen.
        navi.findViewById(R.id.relative).performClick();
        assertTrue(navi.isFinishing());
    }

    @Test
    public void repairShopSearchListsShopsAndPickingOneFillsTheDestination() {
        MyNaviActivity navi = openFromHome();
        navi.findViewById(R.id.sales_network_btn).performClick();
        PoiListDialog dialog = shownPoiList();
        assertEquals(List.of("电动车维修(东四店)|东四北大街", "电动车维修服务中心|朝阳门外大街"), rows(dialog));

        pick(dialog, 1);
        assertFalse(dialog.isShowing());
        assertEquals("电动车维修服务中心", ((EditText) navi.findViewById(R.id.my_navi_end_point)).getText().toString());
        // the chosen place is handed to the Amap app, which is not installed here
        assertEquals("请下载高德地图应用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keywordSearchNeedsAKeywordAndListsOnlyMatchingPlaces() {
        MyNaviActivity navi = openFromHome();
        EditText keyword = navi.findViewById(R.id.my_navi_end_point);
        keyword.setText("   ");
        navi.findViewById(R.id.my_navi_btn_search).performClick();
        assertEquals(navi.getString(R.string.poi_not_insert), ShadowToast.getTextOfLatestToast());
        assertNull(shownPoiList());

        keyword.setText("天安门");
        navi.findViewById(R.id.my_navi_btn_search).performClick();
        PoiListDialog dialog = shownPoiList();
        assertEquals(List.of("天安门|东长安街"), rows(dialog));
        dialog.dismiss();

        keyword.setText("加油站");
        navi.findViewById(R.id.my_navi_btn_search).performClick();
        assertNull(shownPoiList());
    }

    @Test
    public void routeToTheBikeShowsItsLengthAndTime() {
        // about 1112 m: 1.1 km; 112 s at the navigator's 10 m/s: 2 min
        NaviRouteActivity route = planRouteToTheBike();
        // 1112 m shown in km to one decimal is 1.1; 112 s at 10 m/s is 2 min; the cost shows 0.
        assertEquals("1.1", ((TextView) route.findViewById(R.id.navi_route_distance)).getText().toString());
        assertEquals("2", ((TextView) route.findViewById(R.id.navi_route_time)).getText().toString());
        assertEquals("0", ((TextView) route.findViewById(R.id.navi_route_cost)).getText().toString());
        // One planned route draws one polyline.
        assertEquals(1, map(route, R.id.routemap).getPolylines().size());

        route.findViewById(R.id.route_back_view).performClick();
        assertTrue(route.isFinishing());
    }

    @Test
    public void navigationRunsAlongTheRouteInNavigationModeUntilArrival() {
        NaviRouteActivity route = planRouteToTheBike();
        route.findViewById(R.id.routestartnavi).performClick();
        ActivityController<NaviCustomActivity> controller =
                Robolectric.buildActivity(NaviCustomActivity.class, shadowOf(route).getNextStartedActivity()).setup();
        NaviCustomActivity custom = controller.get();
        AMapNaviView naviView = custom.findViewById(R.id.customnavimap);
        assertEquals(1, naviView.getViewOptions().getNaviViewTopic());
        assertTrue(naviView.getKeepScreenOn());
        assertTrue(BleServiceManager.getInstance(custom).isNavigationMode());
        assertTrue(AMapNavi.getInstance(custom).isNavigating());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertFalse(AMapNavi.getInstance(custom).isNavigating());

        // Cancelling finishes the screen, but navigation mode only goes off when the controller
        // destroys the activity.
        naviView.getAMapNaviViewListener().onNaviCancel();
        assertTrue(custom.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(BleServiceManager.getInstance(custom).isNavigationMode());
    }
}
