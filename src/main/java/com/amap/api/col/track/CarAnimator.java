/*
 * Holds a car overlay, a pair of route points and an animation thread; cancel sets the cancelled
 * flag, clears the overlay's animation and interrupts the thread, and release runs cancel before
 * dropping both points.
 */
package com.amap.api.col.track;

import com.amap.api.maps.model.BasePointOverlay;
import com.amap.api.maps.model.LatLng;

public class CarAnimator {
    private BasePointOverlay carOverlay;
    private LatLng fromPoint;
    private LatLng toPoint;
    private boolean cancelled;

    private Thread animationThread;

    public void cancel() {
        cancelled = true;
        if (carOverlay != null) {
            carOverlay.setAnimation(null);
        }
        if (animationThread != null) {
            animationThread.interrupt();
        }
    }

    public BasePointOverlay getOverlay() {
        return this.carOverlay;
    }

    public void release() {
        cancel();
        fromPoint = null;
        toPoint = null;
    }

}
