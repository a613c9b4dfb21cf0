package com.amap.pickupspot;

/**
 * Told while the map moves (onZoomChanged) and when it comes to rest (onZoomFinished), so a spot
 * overlay can keep its circles the same size on screen.
 */
public interface ZoomListener {
    void onZoomChanged();

    void onZoomFinished();
}
