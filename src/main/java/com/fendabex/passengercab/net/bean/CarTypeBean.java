/*
 * Same six car fields as CarLevelBean, but made Parcelable so it can travel in Android Bundles and
 * Intents. writeToParcel and the Parcel constructor must stay in step. Both handle carLevelId
 * first, then brand, model, seatSize, configDesc and imageUrl, which differs from the order the
 * fields are declared in. CREATOR lets Android rebuild single instances and arrays from a Parcel.
 */
package com.fendabex.passengercab.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车型信息
 */
public class CarTypeBean implements Parcelable {

    private String brand;

    private String model;

    private String seatSize;

    private String configDesc;

    private String imageUrl;

    private String carLevelId;

    public CarTypeBean() {
    }

    /**
     * A new field needs a read here and a write in writeToParcel at the same position, since
     * parcel values are matched only by order.
     */
    public CarTypeBean(Parcel in) {
        carLevelId = in.readString();
        brand = in.readString();
        model = in.readString();
        seatSize = in.readString();
        configDesc = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // carLevelId goes first; if this order changes without the constructor changing too, every
        // string after it lands in the wrong field.
        dest.writeString(carLevelId);
        dest.writeString(brand);
        dest.writeString(model);
        dest.writeString(seatSize);
        dest.writeString(configDesc);
        dest.writeString(imageUrl);
    }

    public static final Creator<CarTypeBean> CREATOR = new Creator<CarTypeBean>() {
        @Override
        public CarTypeBean createFromParcel(Parcel in) {
            return new CarTypeBean(in);
        }

        @Override
        public CarTypeBean[] newArray(int size) {
            // Elements start null and are filled in when Android reads an array of this type.
            return new CarTypeBean[size];
        }
    };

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
