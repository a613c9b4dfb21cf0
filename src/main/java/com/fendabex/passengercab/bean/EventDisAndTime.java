/*
 * Bundles an integer state with a distance kept as text and a time kept as an integer. The
 * constructor sets all three, with no unit conversion or validation.
 */
package com.fendabex.passengercab.bean;

public class EventDisAndTime {

    private int state;
    private String distance;
    private int time;

    public EventDisAndTime(int state, String distance, int time) {
        this.state = state;
        this.distance = distance;
        this.time = time;
    }

    public String getDistance() {
        return distance;
    }

    public int getState() {
        return state;
    }

    public int getTime() {
        return time;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
