/*
 * POI list callback that stores the chosen item's coordinates as the activity's lastPoint, shows
 * its title in the destination field and starts AMap navigation to it.
 */
package com.calritra.yuqiling.buletooth.activity;

import com.amap.api.services.core.PoiItem;
import com.calritra.yuqiling.navi.poi.PoiListDialog;

class MyNaviPoiSelectCallback implements PoiListDialog.PoiSearchCallback {
    final MyNaviActivity activity;

    MyNaviPoiSelectCallback(MyNaviActivity ac) {
        this.activity = ac;
    }

    @Override  // com.calritra.yuqiling.navi.poi.PoiListDialog$PoiSearchCallback
    public void onPoiSelected(PoiListDialog dialog, PoiItem item) {
        this.activity.lastPoint = item.getLatLonPoint();
        String str;
        str = item.getTitle();
        this.activity.endPointEdit.setText(str);
        // String concatenation turns the point into text, so openAmapNavigation receives the
        // LatLonPoint's toString output.
        this.activity.openAmapNavigation(this.activity, this.activity.lastPoint + "");
    }
}
