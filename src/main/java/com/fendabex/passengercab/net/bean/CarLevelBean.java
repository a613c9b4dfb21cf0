/*
 * Car model details (brand, model, seat size, configuration text, image URL and level id), all
 * Strings, made Serializable so Java serialization can write and restore it. It has the same six
 * fields as CarTypeBean, which uses Parcelable instead; nothing here converts one into the other.
 */
package com.fendabex.passengercab.net.bean;

import java.io.Serializable;

/**
 * 车型信息
 */
public class CarLevelBean implements Serializable {

    private String brand;

    private String model;

    /**
     * Seat size is text, not a number, so parse it before doing any arithmetic.
     */
    private String seatSize;

    private String configDesc;

    private String imageUrl;

    private String carLevelId;

    public String getBrand() {
        return brand;
    }

    public String getCarLevelId() {
        return carLevelId;
    }

    public String getConfigDesc() {
        return configDesc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getModel() {
        return model;
    }

    public String getSeatSize() {
        return seatSize;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCarLevelId(String carLevelId) {
        this.carLevelId = carLevelId;
    }

    public void setConfigDesc(String configDesc) {
        this.configDesc = configDesc;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSeatSize(String seatSize) {
        this.seatSize = seatSize;
    }
}
