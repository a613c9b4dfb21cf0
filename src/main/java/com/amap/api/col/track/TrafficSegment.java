package com.amap.api.col.track;

/**
 * Traffic state over the route points startIndex..endIndex: 0 smooth, 1 slow, 2 congested,
 * 3 blocked, 4 severely blocked.
 */
public class TrafficSegment {
    public int startIndex;
    public int endIndex;
    public int status;
}
