/*
 * Stand-in for the AMap pick-up-spot SDK's spot value class (com.amap.pickupspot.RecommendSpotInfo;
 * the SDK is not served): one recommended pick-up spot with its name, position and distance in
 * metres from the point it was recommended for.
 */
package com.amap.pickupspot;

import com.amap.api.maps.model.LatLng;

public class RecommendSpotInfo {

    public String title;
    public LatLng location;
    public double distance;

    public RecommendSpotInfo(String title, LatLng location, double distance) {
        this.title = title;
        this.location = location;
        this.distance = distance;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getLocation() {
        return location;
    }
}
