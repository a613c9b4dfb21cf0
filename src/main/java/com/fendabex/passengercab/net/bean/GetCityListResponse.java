/*
 * Carries a list of CityInfo entries on top of the ProtocolResponse base.
 */
package com.fendabex.passengercab.net.bean;

import java.util.ArrayList;

public class GetCityListResponse extends ProtocolResponse {

    /**
     * Null until set, unlike the lists in several other responses here that start empty, so
     * callers must check it before iterating.
     */
    private ArrayList<CityInfo> cityInfos;

    public ArrayList<CityInfo> getCityInfos() {
        return cityInfos;
    }

    public void setCityInfos(ArrayList<CityInfo> cityInfos) {
        this.cityInfos = cityInfos;
    }
}
