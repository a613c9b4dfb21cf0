/*
 * Carries one forecast price as a double on top of ProtocolResponse; the price is 0.0 when never
 * set.
 */
package com.fendabex.passengercab.net.bean;

public class OrderForecastResponse extends ProtocolResponse
{

    private double forecastPrice;


    public double getForecastPrice() {
        return forecastPrice;
    }

    public void setForecastPrice(double forecastPrice) {
        this.forecastPrice = forecastPrice;
    }


}
