package com.amap.api.col.track;

/**
 * Parameters of a track search (TrackSearchRequest): the service, the track's name, the time range,
 * the correction and the page.
 */
public class TrackSearchParams {
    public String serviceId;
    public String trackName;
    public long startTime;
    public long endTime;
    public int denoise;
    public int mapMatch;
    public int threshold;
    public String mode;
    public int isPoints;
    public int page;
    public int pageSize;
}
