// Plain stand-in for the AMap 3D map SDK (com.amap.api.maps): what a line on the map is made from
// (the route overlay adds one). It carries no points, as nothing reads them.
package com.amap.api.maps.model;

public final class PolylineOptions {
}
