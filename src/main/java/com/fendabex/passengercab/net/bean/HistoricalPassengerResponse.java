/*
 * Carries the list of HistoricalPassengerBean entries on top of the ProtocolResponse base.
 */
package com.fendabex.passengercab.net.bean;

import java.util.ArrayList;
import java.util.List;

public class HistoricalPassengerResponse extends ProtocolResponse {
    /**
     * Starts as an empty list, so getPassengers returns null only if setPassengers was given null;
     * the accessors are named for passengers while the field is passengerBeans.
     */
    private List<HistoricalPassengerBean> passengerBeans=new ArrayList<>();

    public List<HistoricalPassengerBean> getPassengers() {
        return passengerBeans;
    }

    public void setPassengers(List<HistoricalPassengerBean> passengerBeans) {
        this.passengerBeans = passengerBeans;
    }
}
