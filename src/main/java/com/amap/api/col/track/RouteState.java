/*
 * Mutable bean for one route update. Only setStatus has logic, stamping the time when the status
 * changes to 3, and clearLists empties both point lists in place.
 */
package com.amap.api.col.track;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * One snapshot of route data handed to RouteOverlayManager.updateData.
 */
public class RouteState {
    private List<LatLng> points;
    private List<LatLng> extraPoints;
    private List<TrafficSegment> trafficSegments;
    private LatLng location;
    private int segmentIndex;
    private float bearing;
    private int pointIndex;
    private int status;
    private long statusTime;

    public List<LatLng> getPoints() {
        return points;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setStatus(int status) {
            // The time is stamped only on a change into 3: for example 2 then 3 stamps, 3 then 3
            // keeps the first time, and other values leave it as it was.
            if(status == 3 && status != this.status){
                this.statusTime = System.currentTimeMillis();
            }
        this.status = status;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    /**
     * Stores the caller's list itself, so clearLists empties the caller's list too.
     */
    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    public List<LatLng> getExtraPoints() {
        return extraPoints;
    }

    public void setExtraPoints(List<LatLng> extraPoints) {
        this.extraPoints = extraPoints;
    }

    public void setSegmentIndex(int segmentIndex) {
        this.segmentIndex = segmentIndex;
    }

    public List<TrafficSegment> getTrafficSegments() {
        return trafficSegments;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public void setTrafficSegments(List<TrafficSegment> trafficSegments) {
        this.trafficSegments = trafficSegments;
    }

    public LatLng getLocation() {
        return location;
    }

    public float getBearing() {
        return bearing;
    }

    /**
     * Empties the lists in place instead of dropping them, so every holder of the same list
     * objects sees them emptied.
     */
    public void clearLists(){
        if(points != null){
            points.clear();
        }
        if(extraPoints != null){
            extraPoints.clear();
        }
    }

    public int getStatus() {
        return status;
    }

    public long getStatusTime() {
        return statusTime;
    }
}
