/*
 * Holds one saved address and moves it across a Parcel: writeToParcel writes the seven fields in a
 * fixed order, the Parcel constructor reads them back in that same order, and CREATOR is the entry
 * Android uses to rebuild instances and arrays.
 */
package com.fendabex.passengercab.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A saved passenger address (home, company, ...). Parcelable so a fragment can get it through its
 * arguments.
 */
public class CommonAddressBean implements Parcelable {
    /**
     * id and passengerInfoId have setters but no getters here, yet both still travel through the
     * Parcel.
     */
    private int id;
    private String addressDesc;
    private String addressName;
    private double longitude;
    private double latitude;
    /**
     * type is a plain int; this class gives its values no meaning.
     */
    private int type;
    private int passengerInfoId;

    public CommonAddressBean() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; longitude and latitude are both
     * doubles, so swapping their reads would silently exchange the coordinates instead of failing.
     */
    protected CommonAddressBean(Parcel parcel) {
        this.id = parcel.readInt();
        this.addressDesc = parcel.readString();
        this.addressName = parcel.readString();
        this.longitude = parcel.readDouble();
        this.latitude = parcel.readDouble();
        this.type = parcel.readInt();
        this.passengerInfoId = parcel.readInt();
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.id);
        parcel.writeString(this.addressDesc);
        parcel.writeString(this.addressName);
        parcel.writeDouble(this.longitude);
        parcel.writeDouble(this.latitude);
        parcel.writeInt(this.type);
        parcel.writeInt(this.passengerInfoId);
    }

    /**
     * Parcelable requires this public static field named CREATOR; newArray only allocates an empty
     * array of the given size.
     */
    public static final Parcelable.Creator<CommonAddressBean> CREATOR = new Parcelable.Creator<CommonAddressBean>() {
        @Override
        public CommonAddressBean createFromParcel(Parcel parcel) {
            return new CommonAddressBean(parcel);
        }

        @Override
        public CommonAddressBean[] newArray(int size) {
            return new CommonAddressBean[size];
        }
    };

    public void setId(int id) {
        this.id = id;
    }

    public String getAddressDesc() {
        return addressDesc;
    }

    public void setAddressDesc(String addressDesc) {
        this.addressDesc = addressDesc;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPassengerInfoId(int passengerInfoId) {
        this.passengerInfoId = passengerInfoId;
    }
}
