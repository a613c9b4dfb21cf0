/*
 * Stand-in for AMap's driver-passenger route SDK (SCTX, not served): the passenger's route
 * manager (obfuscated as com.amap.sctx.b_2; PassengerRouteManager in AMap's documentation). It
 * hands the work on to the project's own com.amap.api.col.track classes: RouteOverlayManager draws the
 * order's start and end markers, the car and the route ahead of it; ListenRequest asks AMap's
 * track service (tsapi.amap.com, or the setting amap.trackServer) for the order's start and end;
 * TrackQueryRequest asks it for the driver's position every refresh interval; and while the
 * driver comes to the pick-up point (state 1) or drives to the destination (state 3)
 * RouteCalculator plans the driving route from that position, whose distance and duration go to
 * the callback.
 */
package com.amap.sctx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.col.track.AmapException;
import com.amap.api.col.track.ListenRequest;
import com.amap.api.col.track.RouteCalculator;
import com.amap.api.col.track.RouteOverlayManager;
import com.amap.api.col.track.RouteResponse;
import com.amap.api.col.track.RouteState;
import com.amap.api.col.track.TrackKey;
import com.amap.api.col.track.TrackQuery;
import com.amap.api.col.track.TrackQueryRequest;
import com.amap.api.col.track.TrackResult;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.WalkRouteResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class b_2 {

    /**
     * PassengerRouteCallback: the route status (state, passed time ratio, next station, remaining
     * distance in metres, remaining time in seconds), errors, and the driver's position.
     */
    public interface b_3 {
        void a(int status, float passedTimeRatio, long nextStationIndex, float distance, long time);

        void a(int errorCode, String errorDescribe);

        void a(LatLng driverPosition);
    }

    private final Context context;
    private final AMap map;
    private final c_2 options;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private b_3 callback;
    private boolean drawPassedTrace;
    private boolean autoZoom = true;
    private int refreshInterval = 5000;
    private a_2 order;
    private LatLng start;
    private LatLng end;
    private int state;
    private RouteOverlayManager overlay;
    private RouteCalculator calculator;
    private LatLng driver;
    private float direction;
    private final List<LatLng> trail = new ArrayList<>();
    private boolean destroyed;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            if (state >= 1 && state <= 3) {
                queryTrack();
            }
        }
    };

    private final RouteSource source = new RouteSource() {
        @Override
        public LocationInfo getCurrentLocation() {
            return driver == null ? null : new LocationInfo(driver);
        }

        @Override
        public int getStatus() {
            return state;
        }

        @Override
        public LatLng getPickupPosition() {
            return start;
        }

        @Override
        public LatLng getDestinationPosition() {
            return end;
        }
    };

    public b_2(Context context, AMap map, c_2 options) {
        this.context = context.getApplicationContext();
        this.map = map;
        this.options = options;
        if (options.getInfoWindowAdapter() != null) {
            map.setInfoWindowAdapter(options.getInfoWindowAdapter());
        }
    }

    /** Whether the trail the car has driven is drawn. */
    public void a(boolean drawPassedTrace) {
        this.drawPassedTrace = drawPassedTrace;
    }

    /** Keeps the car and the route ahead of it in view. */
    public void b(boolean autoZoom) {
        this.autoZoom = autoZoom;
        if (overlay != null) {
            overlay.setFollowEnabled(autoZoom);
        }
    }

    public void a(b_3 callback) {
        this.callback = callback;
    }

    /** Refresh interval in milliseconds. */
    public void b(int intervalMillis) {
        this.refreshInterval = intervalMillis;
        if (overlay != null) {
            overlay.setRefreshInterval(intervalMillis);
        }
    }

    /** The order and its start and end points; draws both points. */
    public void a(a_2 order, LatLng start, LatLng end) throws AMapException {
        if (order == null || order.getOrderId() == null || start == null || end == null) {
            throw new AMapException(AMapException.ERROR_INVALID_PARAMETER);
        }
        this.order = order;
        this.start = start;
        this.end = end;
        if (overlay != null) {
            overlay.destroy();
        }
        overlay = new RouteOverlayManager(context, map, options, start, end);
        overlay.setFollowEnabled(autoZoom);
        overlay.setRefreshInterval(refreshInterval);
        if (calculator != null) {
            calculator.stop();
        }
        calculator = new RouteCalculator(context, source);
        calculator.setCallback(new RouteCalculator.RouteCallback() {
            @Override
            public void onDriveRouteResult(DriveRouteResult result) {
                drawRoute(result);
            }

            @Override
            public void onWalkRouteResult(WalkRouteResult result) {
            }
        });
        final String orderId = order.getOrderId();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final TrackResult r = (TrackResult) new ListenRequest(context, new TrackKey(orderId)).request();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!destroyed && r != null && r.routeResult != null && r.routeResult.startEnd != null
                                    && r.routeResult.startEnd.size() > 1) {
                                overlay.setStartPoint(r.routeResult.startEnd.get(0));
                                overlay.setEndPoint(r.routeResult.startEnd.get(1));
                            }
                        }
                    });
                } catch (AmapException e) {
                    error(e.getErrorCode(), e.getMessage());
                }
            }
        });
    }

    /**
     * Order state: 1 driver on the way to the pick-up point, 2 driver arrived, 3 in trip, 4 trip
     * finished.
     */
    public void a(int state) {
        this.state = state;
        handler.removeCallbacks(refresh);
        if (overlay == null) {
            return;
        }
        overlay.setStatus(state);
        if (state >= 1 && state <= 3) {
            queryTrack();
        } else if (state == 4) {
            calculator.stop();
            moveCar(end);
        }
    }

    /** The current order state, 0 before the first one was set. */
    public int c() {
        return state;
    }

    /** Removes everything drawn and stops refreshing. */
    public void a() {
        destroyed = true;
        handler.removeCallbacks(refresh);
        worker.shutdownNow();
        if (calculator != null) {
            calculator.stop();
        }
        if (overlay != null) {
            overlay.destroy();
            overlay = null;
        }
    }

    /** Asks for the driver's position now and, on the main looper, again after the interval. */
    private void queryTrack() {
        if (destroyed || order == null) {
            return;
        }
        handler.removeCallbacks(refresh);
        handler.postDelayed(refresh, refreshInterval);
        final String orderId = order.getOrderId();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final RouteResponse r = (RouteResponse) new TrackQueryRequest(context,
                            new TrackQuery(orderId, 0, null, null, System.currentTimeMillis())).request();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onTrack(r);
                        }
                    });
                } catch (AmapException e) {
                    error(e.getErrorCode(), e.getMessage());
                }
            }
        });
    }

    private void onTrack(RouteResponse r) {
        if (destroyed) {
            return;
        }
        if (r == null || r.errorCode != 0 || r.result == null || r.result.position == null) {
            error(r == null ? -1 : r.errorCode, r == null ? "track query failed" : r.errorMessage);
            return;
        }
        driver = r.result.position;
        direction = r.result.direction;
        if (drawPassedTrace) {
            trail.add(driver);
            overlay.setTrail(trail);
        }
        if (callback != null) {
            callback.a(driver);
        }
        if (state == 1 || state == 3) {
            calculator.start();
        } else if (state == 2) {
            moveCar(driver);
            if (callback != null) {
                callback.a(state, 0f, 0, r.result.remainingDistance, r.result.estimatedTime);
            }
        }
    }

    private void drawRoute(DriveRouteResult result) {
        if (destroyed || driver == null || (state != 1 && state != 3)) {
            return;
        }
        if (result == null || result.getPaths() == null || result.getPaths().isEmpty()) {
            error(-1, "no driving route");
            return;
        }
        DrivePath path = result.getPaths().get(0);
        List<LatLng> points = new ArrayList<>();
        points.add(driver);
        for (DriveStep step : path.getSteps()) {
            for (LatLonPoint p : step.getPolyline()) {
                points.add(new LatLng(p.getLatitude(), p.getLongitude()));
            }
        }
        RouteState routeState = routeState(driver);
        routeState.setPoints(points);
        overlay.updateData(routeState, true, false, true);
        if (callback != null) {
            callback.a(state, 0f, 0, path.getDistance(), path.getDuration());
        }
    }

    /** Puts the car at the position without a route ahead of it. */
    private void moveCar(LatLng position) {
        RouteState routeState = routeState(position);
        routeState.setPoints(new ArrayList<LatLng>());
        overlay.updateData(routeState, false, false, true);
    }

    private RouteState routeState(LatLng location) {
        RouteState routeState = new RouteState();
        routeState.setLocation(location);
        routeState.setStatus(state);
        routeState.setBearing(direction);
        return routeState;
    }

    private void error(final int code, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && callback != null) {
                    callback.a(code, message);
                }
            }
        });
    }
}
