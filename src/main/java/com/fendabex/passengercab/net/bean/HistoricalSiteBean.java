/*
 * Describes one past location: title and snippet text, city and area codes and names, and a
 * coordinate stored as the AMap LatLonPoint type.
 */
package com.fendabex.passengercab.net.bean;

import com.amap.api.services.core.LatLonPoint;

public class HistoricalSiteBean {
    private String title;
    private String snippet;
    private String cityCode;
    private String adCode;
    private String cityName;
    private String adName;
    /**
     * Set only through setLatLonPoint(double, double), which builds a new point; no setter takes a
     * LatLonPoint directly.
     */
    private LatLonPoint latLonPoint;

    public String getAdCode() {
        return adCode;
    }

    public String getAdName() {
        return adName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getTitle() {
        return title;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Latitude comes first and longitude second, matching the LatLonPoint constructor; calling it
     * with (116.4, 39.9) for a place at latitude 39.9 would store the two values swapped.
     */
    public void setLatLonPoint(double latitude,double longitude) {
        this.latLonPoint = new LatLonPoint(latitude,longitude);
    }

    /**
     * Writes the snippet field that getSnippet reads, even though the names differ.
     */
    public void setSnipper(String snippet) {
        this.snippet = snippet;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
