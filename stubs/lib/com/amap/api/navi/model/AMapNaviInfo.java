// Plain stand-in for the AMap navigation SDK (com.amap.api.navi): the type of the route-progress
// report the listeners receive; it carries nothing, as the app reads nothing from it.
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
