/*
 * Plain holder for a car's type, image, plate number, color and name, all Strings stored without
 * checks. It implements neither Serializable nor Parcelable, so it cannot go into an Intent extra
 * as it is.
 */
package com.fendabex.passengercab.net.bean;

public class CarInfo {
    private String type;
    private String carImg;
    private String plateNumber;
    private String carColor;
    private String carName;

    public String getCarColor() {
        return carColor;
    }

    public String getCarImg() {
        return carImg;
    }

    public String getCarName() {
        return carName;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getType() {
        return type;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public void setCarImg(String carImg) {
        this.carImg = carImg;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setType(String type) {
        this.type = type;
    }
}
