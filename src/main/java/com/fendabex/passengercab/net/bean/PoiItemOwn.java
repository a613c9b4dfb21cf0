/*
 * Holds the POI fields as plain strings with no checks; the setters accept null or any text, so
 * converting numbers and validating them is left to whoever fills the object.
 */
package com.fendabex.passengercab.net.bean;

/**
 * Plain copy of a map POI as it is sent to the server; the coordinates are strings.
 */
public class PoiItemOwn {
    private String name;
    /**
     * adcode and citycode are separate fields, each stored as given, with no link kept between
     * them.
     */
    private String adcode;
    private String city;
    private String citycode;
    private String address;
    /**
     * Coordinates are text, so a double must be turned into a string before setLatitude or
     * setLongitude.
     */
    private String latitude;
    private String longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
