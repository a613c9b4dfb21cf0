/*
 * Records one located point as a latitude, a longitude and a long locate time. The constructor
 * sets all three, and each has a setter, so an instance can change after it is created.
 */
package com.fendabex.passengercab.net.bean;

public class PointInfo
{
    private double latitude;
    private long locateTime;
    private double longitude;

    /**
     * Arguments run latitude, then longitude, then time; swapping the two doubles still compiles.
     */
    public PointInfo(double latitude, double longitude, long locateTime)
    {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locateTime = locateTime;
    }

    public double getLatitude()
    {
        return this.latitude;
    }

    public long getLocateTime() {
        return this.locateTime;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocateTime(long locateTime) {
        this.locateTime = locateTime;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
