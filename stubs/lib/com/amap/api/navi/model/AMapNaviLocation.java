// Plain stand-in for the AMap navigation SDK (com.amap.api.navi): the type of the position report
// the listeners receive while navigating; it carries nothing, as the app reads nothing from it.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
