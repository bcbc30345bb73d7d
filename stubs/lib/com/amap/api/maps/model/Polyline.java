// Plain stand-in for the AMap 3D map SDK (com.amap.api.maps): a line the map holds (counted by
// AMap.getPolylines; its points are not kept, as nothing reads them).
package com.amap.api.maps.model;

public final class Polyline {
}
