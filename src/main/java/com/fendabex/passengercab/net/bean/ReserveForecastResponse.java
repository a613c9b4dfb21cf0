/*
 * Extends ProtocolResponse with the fare forecast for a reserved trip. It holds the car brand,
 * image, name and seat count, the distance and duration, and the start, distance, duration,
 * long-distance, night and supplement fees, plus the coupon price and the forecast total. The
 * fields match PriceBean's with two differences: forecastPrice stands where PriceBean has
 * estimatePrice, and there is no discount, discounted price or source fare. Code that moves data
 * between the two must map those fields by hand. Nothing is computed here; each value is returned
 * as last set.
 */
package com.fendabex.passengercab.net.bean;

public class ReserveForecastResponse extends ProtocolResponse
{
    private String carBrand;
    private String carImgUrl;
    private String carTypeName;
    /**
     * couponPrice is a float here, the same type PriceBean uses, so copying it across needs no
     * conversion.
     */
    private float couponPrice;
    private float distance;
    private float distancePrice;
    /**
     * duration is an int while distance and all the prices are floats, so a fractional duration
     * cannot be held.
     */
    private int duration;
    private float durationPrice;
    /**
     * forecastPrice is stored on its own and is not recomputed when the fee fields change.
     */
    private float forecastPrice;
    private float longDist;
    private float longDistPrice;
    private float nightPrice;
    private int seatNum;
    private float startPrice;
    private float supplementPrice;

    public String getCarBrand()
    {
        return this.carBrand;
    }

    public String getCarImgUrl()
    {
        return this.carImgUrl;
    }

    public String getCarTypeName()
    {
        return this.carTypeName;
    }

    public float getCouponPrice()
    {
        return this.couponPrice;
    }

    public float getDistance() {
        return this.distance;
    }

    public float getDistancePrice() {
        return this.distancePrice;
    }

    public int getDuration() {
        return this.duration;
    }

    public float getDurationPrice() {
        return this.durationPrice;
    }

    public float getForecastPrice() {
        return this.forecastPrice;
    }

    public float getLongDist() {
        return this.longDist;
    }

    public float getLongDistPrice() {
        return this.longDistPrice;
    }

    public float getNightPrice() {
        return this.nightPrice;
    }

    public int getSeatNum() {
        return this.seatNum;
    }

    public float getStartPrice() {
        return this.startPrice;
    }

    public float getSupplementPrice() {
        return this.supplementPrice;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public void setCarImgUrl(String carImgUrl) {
        this.carImgUrl = carImgUrl;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }

    public void setCouponPrice(float couponPrice) {
        this.couponPrice = couponPrice;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setDistancePrice(float distancePrice) {
        this.distancePrice = distancePrice;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDurationPrice(float durationPrice) {
        this.durationPrice = durationPrice;
    }

    public void setForecastPrice(float forecastPrice) {
        this.forecastPrice = forecastPrice;
    }

    public void setLongDist(float longDist) {
        this.longDist = longDist;
    }

    public void setLongDistPrice(float longDistPrice) {
        this.longDistPrice = longDistPrice;
    }

    public void setNightPrice(float nightPrice) {
        this.nightPrice = nightPrice;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    public void setStartPrice(float startPrice) {
        this.startPrice = startPrice;
    }

    public void setSupplementPrice(float supplementPrice) {
        this.supplementPrice = supplementPrice;
    }
}
