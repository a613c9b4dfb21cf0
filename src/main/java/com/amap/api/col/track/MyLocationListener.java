/*
 * Receives location fixes from the map's location source, keeps the latest in lastLocation and
 * forwards each fix to the delegate while it reports my-location display enabled.
 */
package com.amap.api.col.track;

import android.location.Location;

import com.amap.api.maps.LocationSource;

class MyLocationListener implements LocationSource.OnLocationChangedListener {
    Location lastLocation;
    private MapDelegate mapDelegate;

    MyLocationListener(MapDelegate mapDelegate) {
        this.mapDelegate = mapDelegate;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Stored before the enabled check, so lastLocation follows every fix even while display is
        // off.
        this.lastLocation = location;

        try {
            boolean enabled = this.mapDelegate.isMyLocationEnabled();
            if (enabled) {
                this.mapDelegate.updateMyLocation(location);
            }
        } catch (Throwable e) {
            ErrorReporter.reportException(e, "AMapOnLocationChangedListener", "onLocationChanged");
            e.printStackTrace();
        }

    }
}
