/*
 * Carries a chosen map point of interest together with an integer state and a message. The two
 * constants mark destination (1) and start (2) as state values, per their comments, but the
 * constructor accepts any int.
 */
package com.fendabex.passengercab.bean;

import com.amap.api.services.core.PoiItem;

public class EventAddressPoint {

    public static final int DEST_POI_TYPE = 0x001;//目的地
    public static final int START_POI_TYPE = 0x002;//起点

    private int state;
    private String message;
    private PoiItem poiItem;

    public EventAddressPoint(int state, PoiItem poiItem, String message) {
        this.state = state;
        this.message = message;
        this.poiItem = poiItem;
    }

    public String getMessage() {
        return message;
    }

    public PoiItem getPoiItem() {
        return poiItem;
    }

    public int getState() {
        return state;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPoiItem(PoiItem poiItem) {
        this.poiItem = poiItem;
    }

    public void setState(int state) {
        this.state = state;
    }
}
