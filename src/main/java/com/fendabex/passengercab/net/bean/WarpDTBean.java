package com.fendabex.passengercab.net.bean;

/**
 * Real-time status of a charter order: distance and time as the server sends them.
 */
public class WarpDTBean extends ProtocolResponse {
    private String distance;
    private String time;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
