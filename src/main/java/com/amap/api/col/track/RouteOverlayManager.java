/*
 * Draws a tracked route on an AMap and keeps it current: start and end markers, a RouteOverlay for
 * the moving position, traffic-coloured polylines through RoutePolylineUpdater, a trail and step
 * markers. The constructor builds these helpers from the config when one is given, then starts a
 * HandlerThread whose refreshTask reruns every 120 ms. Callers push snapshots through updateData,
 * which stores the route in passedPoints and routePoints and hands positions to RouteOverlay.
 * RoutePolylineUpdater reads those same lists back through the getters when the refresh task asks
 * it to redraw. Map touches reset the idle counter, so the automatic re-zoom waits a full
 * refreshInterval after the last touch.
 */
package com.amap.api.col.track;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BasePointOverlay;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GL3DModelOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RouteOverlayManager implements AMap.OnMapTouchListener {
    /**
     * Read by RoutePolylineUpdater through isRouteSelected and passed on as drawRoutePoint;
     * setting it false through setRouteSelected also removes the base route line at once.
     */
    protected boolean routeSelected = false;
    protected AMap aMap;

    private com.amap.sctx.c_2 sctxConfig;
    private HandlerThread looperThread;
    private Handler handler;
    private RouteOverlay routeLine;
    private CarAnimator coverOverlay;
    private Marker startMarker;
    private Marker endMarker;
    private LatLng startPoint;
    private LatLng endPoint;
    private LatLng touchPoint;
    private RouteTrail trail;
    private RouteMarkers bubbles;
    /**
     * Read through isAutoZoom and passed to drawPolylines as userPassedIndex; when false the
     * passed index used for drawing is forced to 0.
     */
    private boolean autoZoom = true;
    private RoutePolylineUpdater historyUpdater;
    /**
     * Last position from calculateRouteInfo, used to place the car when there is neither a car
     * overlay nor any new points.
     */
    private LatLng fallbackPoint;
    /**
     * Replaced as a whole by updateData and read by RoutePolylineUpdater on the refresh thread
     * through getPassedPoints.
     */
    private CopyOnWriteArrayList<LatLng> passedPoints;
    /**
     * Created on first use from RouteState extra points; drawPolylines places these before the
     * passed points when it draws the base route line.
     */
    private List<LatLng> routePoints;
    /**
     * Last status from updateData or setStatus; the refresh task re-zooms only when it is at least
     * 1.
     */
    private int status;
    /**
     * Idle milliseconds before the refresh task re-zooms; setRefreshInterval never lets it go
     * below 3000.
     */
    private int refreshInterval = 10000;
    /**
     * The refresh task redraws polylines only while this is true; updateData, removeFromMap and
     * removeRoutePolyline clear it, and only setPaused sets it.
     */
    private boolean paused = false;
    private int tickCount = 0;
    /**
     * Grows by 120 on every refresh tick; a re-zoom or a map touch sets it back to 0.
     */
    private long elapsedMs = 0;
    /**
     * Set by updateData to its update flag; the refresh task passes it on as refreshTraffic once
     * and then clears it, so a traffic refresh happens on one tick only.
     */
    private volatile boolean needFullRedraw = true;
    private boolean followEnabled = true;
    private Context context;

    /**
     * Everything except the touch listener and passedPoints depends on sctxConfig; with a null
     * config routeLine and historyUpdater stay null and updateData returns early.
     */
    private void initRoute() {
        aMap.setOnMapTouchListener(this);
        passedPoints = new CopyOnWriteArrayList<LatLng>();
        if (sctxConfig != null) {
            historyUpdater = new RoutePolylineUpdater(aMap, sctxConfig, this);
            bubbles = new RouteMarkers(aMap, sctxConfig);
            trail = new RouteTrail(aMap);
            if (MapUtils.isValidDescriptor(sctxConfig.j())) {
                trail.setTexture(sctxConfig.j());
            }
            trail.setWidth(sctxConfig.q());
            routeSelected = sctxConfig.y();
            // Default model options from MapUtils are stored back into the config before
            // RouteOverlay is built from that same config, so it sees them.
            if (sctxConfig.b() && sctxConfig.c() == null) {
                GL3DModelOptions opt = MapUtils.createModelOptions(context);
                sctxConfig.a(opt);
            }
            routeLine = new RouteOverlay(aMap, this, sctxConfig);
            routeLine.setDuration(sctxConfig.s());
            // setTrafficStatus dereferences routeLine, so this must come after routeLine is
            // created.
            if (sctxConfig.x() > 0) {
                setTrafficStatus(sctxConfig.x());
            }
            if(sctxConfig.t() != -1){
                setMargin(sctxConfig.t(), sctxConfig.u(), sctxConfig.v(), sctxConfig.w());
            }

            addStartMarker();
            addEndMarker();
        }
    }

    /**
     * initRoute runs before the thread starts, so the first refreshTask already sees the helpers;
     * the task then reposts itself until destroy removes it and quits the looper.
     */
    public RouteOverlayManager(Context context, AMap amap, com.amap.sctx.c_2 config, LatLng startPoint, LatLng endPoint) {
        aMap = amap;
        sctxConfig = config;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.context = context;
        initRoute();
        looperThread = new HandlerThread("RouteOverlay");
        looperThread.start();
        handler = new Handler(looperThread.getLooper());
        handler.post(refreshTask);
    }

    /**
     * Adds the marker only when a start point exists, using the config's descriptor if MapUtils
     * accepts it and a bundled asset otherwise; also called lazily from setStartPoint.
     */
    private void addStartMarker() {

        if (startPoint != null) {
            BitmapDescriptor startDisc = null;
            if(sctxConfig != null){
                startDisc = sctxConfig.f();
            }
            if(!MapUtils.isValidDescriptor(startDisc)){
                startDisc = BitmapDescriptorFactory.fromAsset("amap_sctx_start.png");
            }

            if (DebugLog.enabled) {
                DebugLog.log("RouteOverlay  addStartMarker " + startPoint);
            }
            startMarker = aMap.addMarker(new MarkerOptions()
                    .position(startPoint).title("start").snippet("start point")
                    .icon(startDisc));

        }
    }

    /**
     * Same as addStartMarker, for the end point and its own asset.
     */
    private void addEndMarker() {
        if (endPoint != null) {
            BitmapDescriptor endDisc = null;
            if(sctxConfig != null){
                endDisc = sctxConfig.g();
            }

            if(!MapUtils.isValidDescriptor(endDisc)){
                endDisc = BitmapDescriptorFactory.fromAsset("amap_sctx_end.png");
            }

            if (DebugLog.enabled) {
                DebugLog.log("RouteOverlay  addEndMarker " + endPoint);
            }
            endMarker = aMap.addMarker(new MarkerOptions().position(endPoint).title("end")
                    .snippet("end point")
                    .icon(endDisc));
        }
    }


    /**
     * removeRoutePolyline also clears paused, so the refresh thread stops redrawing until
     * setPaused(true) is called again.
     */
    private void resetRoute() {

        if (routeLine != null) {
            routeLine.reset();
        }

        if (routePoints != null) {
            routePoints.clear();
        }
        removeRoutePolyline();
    }

    /**
     * Hides rather than destroys: lines and trail are cleared and the route overlay stopped and
     * hidden, but markers and the refresh thread remain, and a later updateData re-enables
     * drawing.
     */
    public void removeFromMap() {
        try {
            paused = false;
            if (historyUpdater != null) {
                historyUpdater.clear();
            }
            if (routeLine != null) {
                routeLine.stopMove();
                routeLine.setVisible(false);
            }
            if(trail != null){
                trail.clear();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e,getClass().getSimpleName(),"removeFromMap");
        }
    }

    public void setRefreshInterval(int interval) {
        // Example: 1500 becomes 3000, while 5000 stays 5000.
        refreshInterval = interval < 3000 ? 3000 : interval;
    }

    public void setMargin(int left, int right, int top, int bottom) {
        if (DebugLog.enabled) {
            DebugLog.log("RouteOveraly  setMargin left:" + left + " right:" + right + " top:" + top + " bottom:" + bottom);
        }
        if (routeLine != null) {
            routeLine.setPadding(left, right, top, bottom);
        }
    }

    // 每 120ms 刷新一次路线，并在超过刷新间隔后重新调整视野
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            try {

                // Locked on the manager, the same monitor updateData holds, so a redraw never
                // interleaves with a rewrite of passedPoints or needFullRedraw.
                synchronized (RouteOverlayManager.this) {
                    if (paused && historyUpdater != null && passedPoints.size() > 0) {
                        historyUpdater.updateRoute(needFullRedraw);
                        if (needFullRedraw) {
                            needFullRedraw = false;
                        }
                    }
                }
                // With the default 10000 ms the check first passes when elapsedMs reaches 10080,
                // on the 85th run; the counter resets only when a zoom happens, so with following
                // off or status below 1 it keeps growing and the zoom fires on the first tick both
                // allow.
                if (elapsedMs > refreshInterval) {
                    if (status >= 1) {
                        if (followEnabled) {
                            if (routeLine != null) {
                                routeLine.zoomToRouteBounds();
                                elapsedMs = 0;
                            }
                        }

                    }
                }
                // Added after the check, so a run that just zoomed leaves the counter at 120.
                elapsedMs += 120;

                // destroy sets handler to null, which stops reposting even if this run was already
                // under way.
                if (handler != null) {
                    handler.postDelayed(this, 120);
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Applies one RouteState snapshot. Statuses other than 1 and 3 that carry points take a short
     * path that may redraw the route and then moves the car. The rest compute route info from the
     * new points, or from the stored passedPoints when fewer than two arrive, then either animate
     * along the matched route or just move the car, removing the polyline when needRender is set.
     */
    public synchronized void updateData(final RouteState routeState,
                                        final boolean update,
                                        boolean releaseState, final boolean needRender) {
        try {
            if (routeState == null || routeState.getLocation() == null) {
                return;
            }
            if(historyUpdater == null || routeLine == null){
                return;
            }
            // Stops the refresh thread from redrawing until a caller sets paused again.
            paused = false;
            final List<LatLng> points = routeState.getPoints();
            int routeStatus = routeState.getStatus();
            status = routeStatus;
            if (points != null && routeState.getLocation() != null
                && routeStatus != 1
                && routeStatus != 3) {
                tickCount = 0;
                // With releaseState the route is redrawn only when update is set, otherwise only
                // the car moves; without releaseState the route is reset and its points replaced
                // on every call.
                if (releaseState) {
                    if (update) {
                        resetRoute();
                        final List<TrafficSegment> ts = routeState.getTrafficSegments();
                        if (ts != null && ts.size() > 0) {
                            setTrafficSegments(ts);
                        }
                        historyUpdater.drawHistoryLine(points);
                        if(routeLine != null){
                            routeLine.setPoints(points);
                        }
                    }
                }else{
                    resetRoute();
                    routeLine.setPoints(points);
                }
                routeLine.moveTo(routeState.getLocation());
                return;
            }

            // Only a new route of at least two points with update set wipes the old drawing;
            // single-point updates keep it.
            if (points != null && points.size() > 1 && update) {
                if(routeLine != null){
                    routeLine.requestReset();
                }
                resetRoute();
            }

            RouteInfo ri;
            final List<LatLng> rps = routeState.getExtraPoints();
            // Contents are copied, so later changes to the RouteState list, such as clearLists, do
            // not reach routePoints.
            if (rps != null) {
                if (routePoints == null) {
                    routePoints = new ArrayList<LatLng>();
                }
                routePoints.clear();
                routePoints.addAll(rps);
            }
            final RouteOverlay line = routeLine;

            // Re-enables timed drawing that a previous clear turned off.
            if (historyUpdater != null) {
                historyUpdater.setRemoved(false);
            }
            // Fewer than two new points reuse the stored passedPoints as the route.
            if(points != null && points.size() > 1){
                ri = MapUtils.calculateRouteInfo(points, routeState, update, needRender);
            }else{
                ri = MapUtils.calculateRouteInfo(passedPoints, routeState, update, needRender);
            }
            if (ri == null) {
                return;
            }
            // Without a car overlay and without new points the car is only placed; fallbackPoint
            // keeps this position.
            if (routeLine.getCarOverlay() == null && (points == null ||points.size() == 0)) {
                if(ri != null){
                    fallbackPoint = ri.getPosition();
                }
                routeLine.moveTo(fallbackPoint);
                return;
            }

            // Replaced only when new points arrived, so otherwise passedPoints keeps the previous
            // route.
            if (points != null) {
                passedPoints.clear();
                passedPoints.addAll(points);
            }
            if (update) {
                final List<TrafficSegment> ts = routeState.getTrafficSegments();
                if (ts != null && ts.size() > 0) {
                    setTrafficSegments(ts);
                }
            }
            if (ri != null) {
                // A matched position animates along the route when the route is visible or a new
                // route arrived, and needFullRedraw makes the next tick refresh the traffic; an
                // unmatched one only moves the car.
                if (ri.isMatched() && (routeLine.isRouteVisible() || update)) {
                    line.update(passedPoints, ri, update, routeStatus);

                    needFullRedraw = update;
                }else{
                    if(needRender){
                        removeRoutePolyline();
                    }
                    line.moveTo(ri.getPosition());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, getClass().getSimpleName(), "updateData");
        }

    }

    public void setStartPoint(LatLng startPoint) {
        try {
            this.startPoint = startPoint;
            // Creates the marker on first use, then moves it to the new point.
            if (startMarker == null) {
                addStartMarker();
            }
            if (DebugLog.enabled && this.startPoint != null) {
                DebugLog.log("RouteOverlay setStartPoint " + startPoint.toString());
            }

            startMarker.setPosition(this.startPoint);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public synchronized void setTrafficSegments(List<TrafficSegment> trafficSegments) {
        // Null or empty lists are ignored, so the current traffic colouring stays.
        if (trafficSegments == null || trafficSegments.size() <= 0) {
            return;
        }
        historyUpdater.setTrafficSegments(trafficSegments);
    }

    public void setAutoZoom(boolean b) {
        autoZoom = b;
    }

    public void refreshPolyline() {
        if (aMap == null || routeLine == null) {
            return;
        }
        routeLine.zoomToFit();
    }

    public void setTrafficStatus(int level) {
        routeLine.setMaxDistance(level);
    }

    public void setEndPoint(LatLng endPoint) {
        try {
            this.endPoint = endPoint;
            if (endMarker == null) {
                addEndMarker();
            }
            if (DebugLog.enabled && this.endPoint != null) {
                DebugLog.log("RouteOverlay setEndPoint " + endPoint.toString());
            }

            this.endMarker.setPosition(this.endPoint);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setTrail(List<LatLng> passedTrail) {
        trail.setPoints(passedTrail);
    }

    public void setRouteSelected(boolean b) {
        this.routeSelected = b;
        // false removes the base route line at once; true only takes effect on the next traffic
        // refresh through isRouteSelected.
        historyUpdater.releaseRouteLine(routeSelected);
    }


    /**
     * Order: hide and clear drawings, stop the refresh loop and its looper, then release helpers
     * and markers and empty the point lists; fields are nulled, so later null-checking calls do
     * nothing.
     */
    public void destroy() {
        try {
            removeFromMap();
            if (handler != null) {
                // Both steps are needed: removing callbacks drops the queued run, and nulling
                // handler stops a run already in progress from reposting.
                handler.removeCallbacks(refreshTask);
                handler = null;
            }
            if (looperThread != null) {
                looperThread.getLooper().quit();
            }
            if (historyUpdater != null) {
                historyUpdater.clear();
                historyUpdater = null;
            }
            if (routeLine != null) {
                routeLine.destroy();
                routeLine = null;
            }
            if (startMarker != null) {
                startMarker.remove();
                startMarker = null;
            }
            if (endMarker != null) {
                endMarker.remove();
                endMarker = null;
            }
            if(coverOverlay != null){
                coverOverlay.release();
                coverOverlay = null;
            }
            if (passedPoints != null) {
                passedPoints.clear();
            }
            if (routePoints != null) {
                routePoints.clear();
            }
            if (bubbles != null) {
                bubbles.clear();
            }

        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e,getClass().getSimpleName(),"destroy");
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTouchPoint(LatLng touchPoint) {
        this.touchPoint = touchPoint;
    }
    /**
     * Replaces all step markers with the given ones.
     */
    public void setRouteSteps(List<RoutePoint> points){
        if(bubbles != null){
            bubbles.clear();
            bubbles.addMarkers(points);
        }
    }

    public void setPaused(boolean flag) {
        paused = flag;
    }

    /**
     * Returns the route overlay's car overlay, falling back to coverOverlay's only when the former
     * is null.
     */
    public BasePointOverlay getFocusOverlay(){
        if(routeLine.getCarOverlay() == null && coverOverlay != null){
            return coverOverlay.getOverlay();
        }
        return routeLine.getCarOverlay();
    }

    public void setFollowEnabled(boolean enabled) {
        followEnabled = enabled;
    }

    public Marker getStartMarker() {
        return startMarker;
    }

    public Marker getEndMarker(){
        return endMarker;
    }
    public void clearTrail(){
        if(trail != null){
            trail.clear();
        }
    }
    /**
     * Like removeFromMap this clears paused; routeLine is dereferenced inside the check, so it
     * assumes initRoute built both helpers.
     */
    public void removeRoutePolyline() {
        try {
            paused = false;
            if (historyUpdater != null) {
                historyUpdater.clear();
                routeLine.setPoints(new ArrayList<LatLng>());
            }
        } catch (Throwable e) {
            ErrorReporter.report(e,getClass().getSimpleName(),"removeRoutePolyline");
            e.printStackTrace();
        }

    }

    public RouteOverlay getRouteLine() {
        return routeLine;
    }

    public CarAnimator getCoverOverlay() {
        return coverOverlay;
    }


    public CopyOnWriteArrayList<LatLng> getPassedPoints() {
        return passedPoints;
    }

    public List<LatLng> getRoutePoints() {
        return routePoints;
    }

    public boolean isRouteSelected() {
        return routeSelected;
    }

    public boolean isAutoZoom() {
        return autoZoom;
    }

    public LatLng getTouchPoint() {
        return touchPoint;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Restarts the idle count, so the refresh task's re-zoom waits a full refreshInterval
        // after the last touch.
        elapsedMs = 0;
    }

    public int getStatus() {
        return status;
    }

}
