// Plain stand-in for the AMap search SDK (com.amap.api.services): place search over the places
// this stand-in holds (a few seeded ones; tests add, remove or replace them with addPoi /
// clearPois). A place matches when its title contains the keyword and, when both the query and
// the place name a city code, the codes are equal; a query's category is not looked at. Pages are
// counted from 0. The answer comes on the main looper with code 0.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final List<PoiItem> POIS = new ArrayList<PoiItem>();

    static {
        addPoi("天安门", "北京市东城区东长安街", 39.908692, 116.397477, "010");
        addPoi("北京西站", "北京市丰台区莲花池东路118号", 39.894836, 116.321592, "010");
        addPoi("电动车维修(东四店)", "北京市东城区东四北大街", 39.931540, 116.417010, "010");
        addPoi("电动车维修服务中心", "北京市朝阳区朝阳门外大街", 39.923500, 116.447300, "010");
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    /** Adds a place the search can find; cityCode may be null (then any city matches). */
    public static synchronized PoiItem addPoi(String title, String address, double latitude, double longitude, String cityCode) {
        PoiItem item = new PoiItem(new LatLonPoint(latitude, longitude), title, address);
        item.setCityCode(cityCode);
        POIS.add(item);
        return item;
    }

    /** Removes every place, the seeded ones too. */
    public static synchronized void clearPois() {
        POIS.clear();
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final OnPoiSearchListener l = listener;
        final PoiResult result = search(q);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onPoiSearched(result, 0);
                }
            }
        });
    }

    private static synchronized PoiResult search(Query q) {
        List<PoiItem> matches = new ArrayList<PoiItem>();
        for (PoiItem item : POIS) {
            boolean cityMatches = q.getCity() == null || q.getCity().isEmpty() || item.getCityCode() == null
                    || item.getCityCode().equals(q.getCity());
            if (item.getTitle().contains(q.getQueryString()) && cityMatches) {
                matches.add(item);
            }
        }
        int from = Math.min(q.getPageNum() * q.getPageSize(), matches.size());
        int to = Math.min(from + q.getPageSize(), matches.size());
        return new PoiResult(q, new ArrayList<PoiItem>(matches.subList(from, to)));
    }

    public static class Query {
        private final String queryString;
        private final String city;
        private int pageNum;
        private int pageSize = 20;

        public Query(String query, String category, String city) {
            this.queryString = query;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCity() {
            return city;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }
    }
}
