// Plain stand-in for the AMap navigation SDK (com.amap.api.navi): the navigation view, a plain
// view keeping its options and listener; with "screen always bright" it keeps the screen on.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class AMapNaviView extends View {
    private AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();
    private AMapNaviViewListener naviViewListener;

    public AMapNaviView(Context context) {
        super(context);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMapNaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        naviViewListener = listener;
    }

    public AMapNaviViewListener getAMapNaviViewListener() {
        return naviViewListener;
    }

    public void setViewOptions(AMapNaviViewOptions options) {
        viewOptions = options;
        setKeepScreenOn(options.isScreenAlwaysBright());
    }

    public AMapNaviViewOptions getViewOptions() {
        return viewOptions;
    }
}
