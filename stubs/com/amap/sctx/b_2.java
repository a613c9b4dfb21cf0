/*
 * Stand-in for AMap's driver-passenger route SDK (SCTX, not served): the passenger's route
 * manager (obfuscated as com.amap.sctx.b_2; PassengerRouteManager in AMap's documentation). It
 * draws the order's start and end markers on the map, and for the order state the leg the car
 * drives: to the pick-up point while the driver comes (1) or waits (2), to the destination during
 * the trip (3). The leg is a driving route asked from AMap's web services through the served
 * search SDK, drawn as a polyline and asked again every refresh interval; its distance and
 * duration go to the callback. Without AMap's track service the driver's own position is not
 * known here: the car is drawn at the start of the leg once the driver is at the pick-up point.
 */
package com.amap.sctx;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.util.ArrayList;
import java.util.List;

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
    private b_3 callback;
    private boolean drawPassedTrace;
    private boolean autoZoom;
    private int refreshInterval = 5000;
    private a_2 order;
    private LatLng start;
    private LatLng end;
    private int state;
    private Marker startMarker;
    private Marker endMarker;
    private Marker carMarker;
    private Polyline routeLine;
    private boolean destroyed;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            requestLeg();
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

    /**
     * Whether the part of the route already driven is drawn; it never is here, as the driven
     * part is not known without AMap's track service.
     */
    public void a(boolean drawPassedTrace) {
        this.drawPassedTrace = drawPassedTrace;
    }

    /** Keeps the whole leg in view after every refresh. */
    public void b(boolean autoZoom) {
        this.autoZoom = autoZoom;
    }

    public void a(b_3 callback) {
        this.callback = callback;
    }

    /** Refresh interval in milliseconds. */
    public void b(int intervalMillis) {
        this.refreshInterval = intervalMillis;
    }

    /** The order and its start and end points; draws both points. */
    public void a(a_2 order, LatLng start, LatLng end) throws AMapException {
        if (order == null || order.getOrderId() == null || start == null || end == null) {
            throw new AMapException(AMapException.ERROR_INVALID_PARAMETER);
        }
        this.order = order;
        this.start = start;
        this.end = end;
        removeMarkers();
        startMarker = map.addMarker(new MarkerOptions().position(start).anchor(0.5f, 1f).icon(options.getStartIcon()));
        if (!start.equals(end)) {
            endMarker = map.addMarker(new MarkerOptions().position(end).anchor(0.5f, 1f).icon(options.getEndIcon()));
        }
    }

    /**
     * Order state: 1 driver on the way to the pick-up point, 2 driver arrived, 3 in trip, 4 trip
     * finished.
     */
    public void a(int state) {
        this.state = state;
        handler.removeCallbacks(refresh);
        if (state == 2 || state == 3) {
            placeCar(start);
        } else if (state == 4) {
            placeCar(end);
            removeRoute();
        }
        if (state >= 1 && state <= 3) {
            requestLeg();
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
        removeRoute();
        removeMarkers();
        if (carMarker != null) {
            carMarker.remove();
            carMarker = null;
        }
    }

    private void requestLeg() {
        if (destroyed || order == null) {
            return;
        }
        final int legState = state;
        LatLng from = legState == 3 ? start : (carMarker != null ? carMarker.getPosition() : start);
        LatLng to = legState == 3 ? end : start;
        RouteSearch search = new RouteSearch(context);
        search.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int code) {
                if (destroyed || legState != state) {
                    return;
                }
                if (code != com.amap.api.services.core.AMapException.CODE_AMAP_SUCCESS || result == null
                        || result.getPaths() == null || result.getPaths().isEmpty()) {
                    if (callback != null) {
                        callback.a(code, "route search failed: " + code);
                    }
                } else {
                    drawLeg(legState, result.getPaths().get(0));
                }
                if (state >= 1 && state <= 3) {
                    handler.postDelayed(refresh, refreshInterval);
                }
            }

            @Override
            public void onBusRouteSearched(BusRouteResult result, int code) {
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int code) {
            }

            @Override
            public void onRideRouteSearched(RideRouteResult result, int code) {
            }
        });
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(from.latitude, from.longitude),
                new LatLonPoint(to.latitude, to.longitude));
        search.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT,
                null, null, ""));
    }

    private void drawLeg(int legState, DrivePath path) {
        List<LatLng> points = new ArrayList<>();
        for (DriveStep step : path.getSteps()) {
            for (LatLonPoint p : step.getPolyline()) {
                points.add(new LatLng(p.getLatitude(), p.getLongitude()));
            }
        }
        removeRoute();
        routeLine = map.addPolyline(new PolylineOptions().addAll(points).width(18f)
                .color(legState == 3 ? Color.parseColor("#2E8BFF") : Color.parseColor("#37B24D")).zIndex(5));
        if (autoZoom && !points.isEmpty()) {
            LatLngBounds.Builder bounds = LatLngBounds.builder();
            for (LatLng p : points) {
                bounds.include(p);
            }
            int[] m = options.getMargins();
            map.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds.build(), m[0], m[1], m[2], m[3]));
        }
        if (callback != null) {
            callback.a(legState, 0f, 0, path.getDistance(), path.getDuration());
            if (carMarker != null) {
                callback.a(carMarker.getPosition());
            }
        }
    }

    private void placeCar(LatLng position) {
        if (carMarker == null) {
            carMarker = map.addMarker(new MarkerOptions().position(position).anchor(0.5f, 0.5f)
                    .icon(options.getCarIcon()).zIndex(8));
        } else {
            carMarker.setPosition(position);
        }
    }

    private void removeRoute() {
        if (routeLine != null) {
            routeLine.remove();
            routeLine = null;
        }
    }

    private void removeMarkers() {
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
    }
}
