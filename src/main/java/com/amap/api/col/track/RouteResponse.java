package com.amap.api.col.track;

/**
 * Reply of TrackQueryRequest; result is set on success.
 */
public class RouteResponse {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;
    public RouteTrackResult result;
}
