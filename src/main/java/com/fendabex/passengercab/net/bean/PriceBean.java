/*
 * Carries the price quote for one car type: the brand, image, name and seat count, the distance
 * and duration, the fees that make up the estimate, and the coupon and discount values. It only
 * stores and returns values and computes none of them. Any relation between estimatePrice and its
 * parts is set by whoever fills the object. It implements Serializable, so Java serialization
 * writes every field.
 */
package com.fendabex.passengercab.net.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field therefore makes earlier serialized forms unreadable.
 */
public class PriceBean implements Serializable
{
    private String carBrand;/***车辆品牌*/
    private String carImgUrl;/***车型图片*/
    private String carTypeName;/***车型名称*/
    /**
     * couponPrice is a float, while disPrice and discount below are doubles, so any arithmetic
     * that mixes them runs in double. None of the three is derived from another here.
     */
    private float couponPrice;/***优惠券价格*/
    private double disPrice;/***优惠后价格*/
    private double discount;/***折扣*/
    private float distance;/***里程*/
    private float distancePrice;/***里程费*/
    /**
     * duration is an int while distance is a float, so a duration holds whole units only.
     */
    private int duration;/***时长*/
    private float durationPrice;/***时长费*/
    private float estimatePrice;/***预估价*/
    private float longDist;/***超长距离*/
    private float longDistPrice;/***超长距离费用*/
    private float nightPrice;/***夜间费用*/
    private int seatNum;/***座位数*/
    /**
     * sourceFare has no label and is a double; nothing here ties it to estimatePrice or disPrice.
     */
    private double sourceFare;
    private float startPrice;/***起步价*/
    private float supplementPrice;/***附加费*/

    public String getCarBrand()
    {
        return this.carBrand;
    }

    public String getCarImgUrl()
    {
        return this.carImgUrl;
    }

    public String getCarTypeName() {
        return this.carTypeName;
    }

    public float getCouponPrice() {
        return this.couponPrice;
    }

    public double getDisPrice() {
        return this.disPrice;
    }

    public double getDiscount() {
        return this.discount;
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

    public float getEstimatePrice() {
        return this.estimatePrice;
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

    public double getSourceFare() {
        return this.sourceFare;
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

    public void setDisPrice(double disPrice) {
        this.disPrice = disPrice;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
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

    public void setEstimatePrice(float estimatePrice) {
        this.estimatePrice = estimatePrice;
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

    public void setSourceFare(double sourceFare) {
        this.sourceFare = sourceFare;
    }

    public void setStartPrice(float startPrice) {
        this.startPrice = startPrice;
    }

    public void setSupplementPrice(float supplementPrice) {
        this.supplementPrice = supplementPrice;
    }
}
