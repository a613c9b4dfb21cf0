package com.amap.api.col.track;

import com.amap.api.maps.model.LatLng;

/**
 * Where the car stands on the planned route: the point of the route nearest to it, the index of
 * the route segment that point lies on, and whether the car is on the route at all.
 */
public class RouteInfo {
    private final LatLng position;
    private final LatLng endPoint;
    private final int index;
    private final boolean matched;

    public RouteInfo(LatLng position, LatLng endPoint, int index, boolean matched) {
        this.position = position;
        this.endPoint = endPoint;
        this.index = index;
        this.matched = matched;
    }

    /** The car's position: on the route when matched, else where it was located. */
    public LatLng getPosition() {
        return position;
    }

    /** The point of the route the car is moved to. */
    public LatLng getEndPoint() {
        return endPoint;
    }

    public int getIndex() {
        return index;
    }

    public boolean isMatched() {
        return matched;
    }

    /** The route is shown while the car is on it. */
    public boolean isVisible() {
        return matched;
    }
}
