/*
 * Connects RouteOverlayManager to TrafficRouteOverlay: on each call it pulls the passed points,
 * route points, car position and index from the manager and asks the overlay to redraw the
 * traffic-coloured lines. The manager's refresh task calls updateRoute, while drawHistoryLine
 * draws a given list once and zooms the map to it. A removed flag, set by clear and reset by the
 * manager when new data arrives, stops timed redraws in between.
 */
package com.amap.api.col.track;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RoutePolylineUpdater {
    private TrafficRouteOverlay trafficOverlay;
    private AMap aMap;

    private com.amap.sctx.c_2 sctxConfig;
    private RouteOverlayManager listener;
    private List<TrafficSegment> trafficSegments;
    private boolean removed;

    /**
     * With a null map or manager it returns early, leaving trafficOverlay null, so clear and
     * drawHistoryLine then do nothing.
     */
    public RoutePolylineUpdater(AMap aMap,
                                com.amap.sctx.c_2 config,
                                RouteOverlayManager l) {
        if (aMap == null || l == null) {
            return;
        }
        this.aMap = aMap;
        this.sctxConfig = config;
        trafficOverlay = new TrafficRouteOverlay(this.aMap,config);
        listener = l;
    }

    private void updateHistoryPolyline(boolean refreshTraffic) {
        try {
            RouteOverlay routeLine = listener.getRouteLine();
            CopyOnWriteArrayList<LatLng> tmaList = listener.getPassedPoints();
            List<LatLng> tmpRoutePoint = listener.getRoutePoints();
            if (routeLine != null) {
                LatLng carPosition = routeLine.getCarPosition();
                int index = routeLine.getIndex();
                // Each LatLng is cloned into a new list, so the drawing works on a snapshot that
                // later updateData calls cannot change.
                CopyOnWriteArrayList<LatLng> copyPoints = new CopyOnWriteArrayList<LatLng>();
                for (LatLng l : tmaList) {
                    copyPoints.add(l.clone());
                }
                // A clear since the last updateData skips the draw, so the timer does not bring
                // back lines that were just removed.
                if (removed) {
                    if (DebugLog.enabled) {
                        DebugLog.log("updateRoutePolyline isRemoveRoutePolyline " + removed);
                    }
                    return;
                }
                if (copyPoints.size() == 0) {
                    if (DebugLog.enabled) {
                        DebugLog.log("updateRoutePolyline point size is 0 ");
                    }
                    return;
                }
                trafficOverlay.drawPolylines(copyPoints,
                    carPosition,
                    trafficSegments,
                    index,
                    listener.isRouteSelected(),
                    tmpRoutePoint,
                    listener.isAutoZoom(),refreshTraffic,routeLine.isRouteVisible());
                // The route overlay is told only after a traffic refresh, which happens on the
                // first tick after updateData passed update as true.
                if (refreshTraffic) {
                    routeLine.onRouteDrawn();
                }

            } else {
                // Without a route overlay the points are drawn from index 0 with no car position
                // and no passed line.
                if (removed) {
                    return;
                }
                trafficOverlay.drawPolylines(tmaList,
                    null,
                    trafficSegments,
                    0,
                    listener.isRouteSelected(),
                    tmpRoutePoint,
                    listener.isAutoZoom(),refreshTraffic,false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e,getClass().getSimpleName(),"drawHistoryLineTimerTick");
        }
    }

    /**
     * Marks removed so timed redraws stop until setRemoved(false).
     */
    public void clear(){
        if(trafficOverlay != null){
            trafficOverlay.setVisible(false);
            trafficOverlay.clear();
            removed = true;
        }
    }

    public void setTrafficSegments(List<TrafficSegment> trafficSegments) {
        // Null or empty lists are ignored, so the last non-empty segments stay in use.
        if(trafficSegments == null || trafficSegments.size() <=0){
            return;
        }
        this.trafficSegments = trafficSegments;
    }

    public void setRemoved(boolean b) {
        removed = b;
    }

    /**
     * Draws the list once with drawRoutePoint and userPassedIndex false and refreshTraffic true,
     * then fits the camera using the config's t(), v(), u() and w() values.
     */
    public void drawHistoryLine(List<LatLng> passedPoints){
        if(trafficOverlay != null && passedPoints != null && passedPoints.size() > 0){
            CopyOnWriteArrayList<LatLng> pp = new CopyOnWriteArrayList<LatLng>();
            pp.addAll(passedPoints);
            trafficOverlay.drawPolylines(pp,
                null,
                trafficSegments,
                0,
                false,
                null,
                false,true
            ,false);
            MapUtils.zoomToSpan(aMap, passedPoints,
                sctxConfig.t(), sctxConfig.v(), sctxConfig.u(), sctxConfig.w());
        }
    }
    public void updateRoute(boolean refreshTraffic) {
        updateHistoryPolyline(refreshTraffic);
    }

    public void releaseRouteLine(boolean b){
        // Only false acts, removing the base route line; true leaves it for the next traffic
        // refresh to recreate.
        if(!b){
           trafficOverlay.removeRoutePolyline();
        }
    }
}
