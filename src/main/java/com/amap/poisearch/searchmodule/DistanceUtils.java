/*
 * Returns the approximate distance in meters between two latitude/longitude points. A one-element
 * array makes Location.distanceBetween fill in only the distance, not the bearings.
 */
package com.amap.poisearch.searchmodule;

import android.location.Location;

public class DistanceUtils {
    public static float getDistance(double sourceLatitude, double sourceLongitude, double
            targetLatitude, double targetLongitude) {
        float[] distances = new float[1];
        Location.distanceBetween(sourceLatitude, sourceLongitude, targetLatitude, targetLongitude,distances);
        return distances[0];
    }
}
