/*
 * Computes driving or walking routes with the AMap route search and passes results to a
 * RouteCallback. start() posts a message to a private handler thread, where calculateFromSource
 * reads the RouteSource status and current location and searches toward the pickup point or the
 * destination. calculateRoute can also be called directly; each call builds its own RouteSearch
 * and returns at once, and results arrive later on the search listener. The running flag is set by
 * start and cleared by stop, and only drive results are gated by it.
 */
package com.amap.api.col.track;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.sctx.RouteSource;

public class RouteCalculator {
    private boolean running = false;
    /**
     * Cleared by stop, and recreated by the next start.
     */
    private HandlerThread handlerThread;
    private RouteCalculator.RouteCallback callback;
    private Context context;
    private RouteSource source;
    private Handler handler;

    public RouteCalculator(Context context, RouteSource source) {
        this.context = context;
        this.source = source;
        this.initHandler();
    }

    /**
     * Starts a new looper thread and binds a new handler to it, so recalculations run off the
     * caller's thread. Each call replaces both fields.
     */
    private void initHandler() {
        this.handlerThread = new HandlerThread("LocalCalculateThread");
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                // message 1000 requests a recalculation from the current source state
                if (message.what == 1000) {
                    RouteCalculator.this.calculateFromSource();
                }

            }
        };
    }

    /**
     * Status 1 routes from the current location to the pickup point and status 3 to the
     * destination, both as drive searches. Any other status, a null source or a null current
     * location does nothing.
     */
    private void calculateFromSource() {
        if (this.source != null) {
            RouteSource.LocationInfo start = source.getCurrentLocation();
            if (start == null) {
                return;
            }

            int type = this.source.getStatus();
            LatLng startPoint = start.getLatLng();

            if (type == 1) {
                calculateRoute(startPoint, this.source.getPickupPosition(), true);
            }

            if (type == 3) {
                calculateRoute(startPoint, source.getDestinationPosition(), true);
            }
        }

    }

    public void start() {
        this.running = true;
        // After stop() this field is null, so start() builds a fresh thread and handler rather
        // than posting to a quit looper.
        if (handlerThread == null) {
            this.initHandler();
        }
        if (handler == null) {
            return;
        }

        // Removing any pending 1000 message first makes repeated start() calls collapse into a
        // single recalculation.
        handler.removeMessages(1000);
        Message message = handler.obtainMessage();
        message.what = 1000;
        message.sendToTarget();
    }

    public void setCallback(RouteCalculator.RouteCallback callback) {
        this.callback = callback;
    }

    /**
     * Null start or end does nothing. Otherwise the search is sent asynchronously and the method
     * returns before any result. isDrive selects a drive query, and false selects a walk query.
     */
    public void calculateRoute(LatLng startPosition, LatLng endPosition, boolean isDrive) {
        if (startPosition != null && endPosition != null) {

            if (DebugLog.enabled) {
                DebugLog.log("calculateRoute  startPosition:" + startPosition + " | endPosition:" + endPosition);
            }

            final RouteSearch search = new RouteSearch(this.context);
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(startPosition.latitude, startPosition.longitude), new LatLonPoint(endPosition.latitude, endPosition.longitude));
            search.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                @Override
                public void onDriveRouteSearched(DriveRouteResult result, int code) {
                    if (!RouteCalculator.this.running) {
                        return;
                    }

                    // Only CODE_AMAP_SUCCESS counts as success. A failed drive search is not reported to
                    // the callback.
                    if (code == AMapException.CODE_AMAP_SUCCESS) {
                        if (callback != null) {
                            callback.onDriveRouteResult(result);
                        }
                    }
                }

                @Override
                public void onBusRouteSearched(BusRouteResult result, int code) {
                }

                @Override
                public void onWalkRouteSearched(WalkRouteResult result, int code) {
                    // Walk results ignore the running flag. A failed walk search is passed on as
                    // null, so the callback can tell it apart from a found route.
                    if (callback == null) {
                        return;
                    }

                    if (code == AMapException.CODE_AMAP_SUCCESS) {
                        callback.onWalkRouteResult(result);
                    } else {
                        callback.onWalkRouteResult(null);
                    }

                }

                @Override
                public void onRideRouteSearched(RideRouteResult result, int code) {
                }
            });
            if (isDrive) {
                // Drive query with mode 0 and no pass-by points, avoid areas or avoid road.
                RouteSearch.DriveRouteQuery driveQuery = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
                search.calculateDriveRouteAsyn(driveQuery);
            } else {
                RouteSearch.WalkRouteQuery walkQuery = new RouteSearch.WalkRouteQuery(fromAndTo);
                search.calculateWalkRouteAsyn(walkQuery);
            }

        }
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * Clears the flag and quits the handler thread, dropping queued recalculations. Searches
     * already in flight still run, but their drive results are discarded.
     */
    public void stop() {
        this.running = false;
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
    }

    /**
     * onWalkRouteResult may receive null when the walk search failed. onDriveRouteResult is called
     * only on success.
     */
    public interface RouteCallback {
        void onDriveRouteResult(DriveRouteResult result);

        void onWalkRouteResult(WalkRouteResult result);
    }
}
