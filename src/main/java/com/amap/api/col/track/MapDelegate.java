package com.amap.api.col.track;

import android.location.Location;

/**
 * The map side of MyLocationListener.
 */
public interface MapDelegate {
    boolean isMyLocationEnabled();

    void updateMyLocation(Location location);
}
