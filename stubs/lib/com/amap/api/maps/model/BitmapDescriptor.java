// Plain stand-in for the AMap 3D map SDK (com.amap.api.maps): a marker icon, kept as the
// drawable resource id or the bitmap it was made from.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** The resource id given to fromResource, 0 for fromBitmap. */
    public int getResourceId() {
        return resourceId;
    }

    /** The bitmap given to fromBitmap, null for fromResource. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
