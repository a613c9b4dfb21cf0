package com.amap.api.col.track;

/**
 * Reply of TrackSearchRequest; result is set when tracks were found.
 */
public class TrackSearchResponse {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;
    public TrackSearchResult result;
}
