package com.fendabex.passengercab.net.bean;

/**
 * One opened city of the city list, mapped by Gson from the server keys.
 */
public class CityInfo {
    private String cityName;
    private String cityCode;
    private double latitude;
    private double longitude;
    private String services;

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getServices() {
        return services;
    }
}
