/*
 * Describes one pricing period: a start hour and an end hour kept as text, plus a distance, a
 * duration and the distance and time prices that go with them. Values are stored and returned
 * unchanged, with no validation or computation. The caller therefore decides how the hours are
 * parsed and how the prices apply.
 */
package com.fendabex.passengercab.net.bean;

public class PeriodRuleBean
{
    private double distance;
    private double distancePrice;
    private double duration;
    private String endHour;
    private String startHour;
    private double timePrice;

    public double getDistance()
    {
        return this.distance;
    }

    public double getDistancePrice() {
        return this.distancePrice;
    }

    public double getDuration() {
        return this.duration;
    }

    public String getEndHour() {
        return this.endHour;
    }

    public String getStartHour() {
        return this.startHour;
    }

    public double getTimePrice() {
        return this.timePrice;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDistancePrice(double distancePrice) {
        this.distancePrice = distancePrice;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setEndHour(String endHour) {
        this.endHour = endHour;
    }

    public void setStartHour(String startHour) {
        this.startHour = startHour;
    }

    public void setTimePrice(double timePrice) {
        this.timePrice = timePrice;
    }
}
