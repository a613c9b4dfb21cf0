/*
 * Owns one map polyline and one CarAnimator; clear removes the polyline, releases the animator and
 * nulls both, so further calls do nothing.
 */
package com.amap.api.col.track;

import com.amap.api.maps.model.Polyline;

/**
 * 存放polyline
 */
public class PolylineHolder {
    private Polyline polyline;
    private CarAnimator animator;

    public void clear() {
        if (polyline != null) {
            polyline.remove();
        }
        polyline = null;
        if (animator != null) {
            animator.release();
        }
        animator = null;
    }

}
