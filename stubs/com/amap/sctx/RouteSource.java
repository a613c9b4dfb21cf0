/*
 * Stand-in for AMap's driver-passenger route SDK (SCTX, not served): what the project's
 * com.amap.api.col.track.RouteCalculator plans a route from - the driver's current location, the
 * order state (1 driving to the pick-up point, 3 in trip) and the pick-up and destination points.
 */
package com.amap.sctx;

import com.amap.api.maps.model.LatLng;

public interface RouteSource {

    LocationInfo getCurrentLocation();

    int getStatus();

    LatLng getPickupPosition();

    LatLng getDestinationPosition();

    /** One located position of the driver. */
    class LocationInfo {
        private final LatLng latLng;

        public LocationInfo(LatLng latLng) {
            this.latLng = latLng;
        }

        public LatLng getLatLng() {
            return latLng;
        }
    }
}
