package com.amap.api.col.track;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The route segment a track query answers in "userinfos" when its type is not 1, kept as its text.
 */
public class RouteSegment implements Parcelable {
    private final String text;

    public RouteSegment(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(text);
    }

    public static final Creator<RouteSegment> CREATOR = new Creator<RouteSegment>() {
        public RouteSegment createFromParcel(Parcel parcel) {
            return new RouteSegment(parcel.readString());
        }

        public RouteSegment[] newArray(int size) {
            return new RouteSegment[size];
        }
    };

    @Override
    public String toString() {
        return text;
    }
}
