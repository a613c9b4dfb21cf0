package com.amap.api.col.track;

import com.amap.api.maps.model.LatLng;

/**
 * A way point of the route shown as a marker: type 0 start, 1 end, else a way point; visibility
 * 0 or hidden shows none.
 */
public class RoutePoint {
    private final LatLng position;
    private final int type;
    private final int visibility;
    private final boolean hidden;

    public RoutePoint(LatLng position, int type, int visibility, boolean hidden) {
        this.position = position;
        this.type = type;
        this.visibility = visibility;
        this.hidden = hidden;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public int getVisibility() {
        return visibility;
    }

    public boolean isHidden() {
        return hidden;
    }
}
