package com.amap.api.col.track;

/**
 * Reply of ListenRequest; routeResult is set on success.
 */
public class TrackResult {
    public int errorCode;
    public String errorMsg;
    public String errorDetail;
    public ListenResult routeResult;
}
