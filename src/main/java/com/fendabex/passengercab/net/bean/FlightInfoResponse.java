package com.fendabex.passengercab.net.bean;

import java.util.List;

/**
 * Flights found for a flight number and date.
 */
public class FlightInfoResponse extends ProtocolResponse {
    private List<FlightInfo> flightInfo;

    public List<FlightInfo> getFlightInfo() {
        return flightInfo;
    }

    public void setFlightInfo(List<FlightInfo> flightInfo) {
        this.flightInfo = flightInfo;
    }
}
