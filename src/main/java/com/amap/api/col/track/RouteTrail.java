/*
 * Draws a list of points as one polyline on the map and holds it between calls: setPoints builds
 * it on first use and afterwards only replaces its points, while clear removes it so the next call
 * builds it anew.
 */
package com.amap.api.col.track;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;

/**
 * The trail the car has driven, one polyline under the route.
 */
public class RouteTrail {
    private final AMap map;
    private Polyline polyline;
    private BitmapDescriptor texture;
    private float width = 40f;

    public RouteTrail(AMap map) {
        this.map = map;
    }

    public void setTexture(BitmapDescriptor texture) {
        this.texture = texture;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /**
     * With fewer than two points there is no line to draw, so any existing one is removed. Width
     * and texture are read only when the polyline is created, so changing them later takes effect
     * only after clear().
     */
    public void setPoints(List<LatLng> points) {
        if (points == null || points.size() < 2) {
            clear();
            return;
        }
        if (polyline == null) {
            PolylineOptions options = new PolylineOptions().addAll(points).width(width).zIndex(7);
            if (texture != null) {
                options.setCustomTexture(texture);
            } else {
                options.color(0xFF8A8A8A);
            }
            polyline = map.addPolyline(options);
        } else {
            polyline.setPoints(points);
        }
    }

    public void clear() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }
}
