/*
 * Holds one sampled track point: position, fix time, heading, height, speed and accuracy.
 * TrackSearchRequest fills it, and it is copied through a Parcel.
 */
package com.amap.api.col.track;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

public class TrackPoint implements Parcelable {
    public LatLng location;
    public long locateTime;
    /**
     * Filled with optDouble, so a value missing from the response becomes NaN rather than 0.
     */
    public double direction;
    public double height;
    public double speed;
    public double accuracy;

    public TrackPoint() {
    }

    /**
     * Field order must match writeToParcel exactly. The location goes first as a nested
     * Parcelable.
     */
    protected TrackPoint(Parcel parcel) {
        this.location = (LatLng) parcel.readParcelable(LatLng.class.getClassLoader());
        this.locateTime = parcel.readLong();
        this.direction = parcel.readDouble();
        this.height = parcel.readDouble();
        this.speed = parcel.readDouble();
        this.accuracy = parcel.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.location, flags);
        parcel.writeLong(this.locateTime);
        parcel.writeDouble(this.direction);
        parcel.writeDouble(this.height);
        parcel.writeDouble(this.speed);
        parcel.writeDouble(this.accuracy);
    }

    public static final Creator<TrackPoint> CREATOR = new Creator<TrackPoint>() {
        public TrackPoint createFromParcel(Parcel parcel) {
            return new TrackPoint(parcel);
        }

        public TrackPoint[] newArray(int size) {
            return new TrackPoint[size];
        }
    };
}
