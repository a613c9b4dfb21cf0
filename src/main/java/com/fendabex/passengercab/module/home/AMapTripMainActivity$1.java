/*
 * A Runnable holding the activity. When run, it asks the trip delegate to locate again if the map
 * widget reports that locating failed or the delegate has no current location yet.
 */
package com.fendabex.passengercab.module.home;

import com.amap.poisearch.util.d;

/**
 * 重连定位
 */
class AMapTripMainActivity$1 implements Runnable {
    final AMapTripMainActivity activity;

    AMapTripMainActivity$1(final AMapTripMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.mTripWidget.getHostMapWidget().IsAMapLocationFailed() || this.activity.mTripHostDelegate.getCurrentLocation() == null) {
            d.a("onCreate onReLocate");
            this.activity.mTripHostDelegate.reLocate();
        }
    }
}
