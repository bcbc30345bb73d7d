// Plain stand-in for the AMap search SDK (com.amap.api.services): a place with its details.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiItemDetail extends PoiItem {
    public PoiItemDetail(LatLonPoint latLonPoint, String title, String snippet) {
        super(latLonPoint, title, snippet);
    }
}
