/*
 * Holds a name and phone number so they can be passed between components as a Parcelable.
 * writeToParcel writes the name first and then the phone number. The Parcel constructor reads them
 * back in that same order; if the two orders drift apart, the fields swap. CREATOR is the factory
 * Android uses to rebuild single instances and arrays from a parcel.
 */
package com.fendabex.passengercab.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EventChangerUser implements Parcelable {

    private String name;
    private String phoneNum;

    public EventChangerUser() {
    }

    public EventChangerUser(String name, String phoneNum) {
        this.name = name;
        this.phoneNum = phoneNum;
    }

    protected EventChangerUser(Parcel in) {
        name = in.readString();
        phoneNum = in.readString();
    }

    public static final Creator<EventChangerUser> CREATOR = new Creator<EventChangerUser>() {
        @Override
        public EventChangerUser createFromParcel(Parcel in) {
            return new EventChangerUser(in);
        }

        @Override
        public EventChangerUser[] newArray(int size) {
            return new EventChangerUser[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phoneNum);
    }
}
