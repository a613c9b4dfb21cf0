/*
 * Plain data holder with no logic; LocationUtils keys cityMap by code, sorts cityList by pinyin
 * and copies these fields into a new model for the current city.
 */
package com.fendabex.passengercab.utils;

/**
 * An opened city: name, city code, ad code, centre, pinyin for the index bar and its opened
 * services.
 */
public class CityModel {
    private String city;
    private String code;
    private String adcode;
    private double lat;
    private double lng;
    private String pinyin;
    /**
     * Comma-separated service type numbers; a type counts as offered when one trimmed piece equals
     * it, e.g. "1, 3" offers types 1 and 3.
     */
    private String services;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getServices() {
        return services;
    }

    public void setServices(String services) {
        this.services = services;
    }
}
