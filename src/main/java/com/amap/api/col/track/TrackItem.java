/*
 * Holds one track from a track search: id, distance, time, name, declared point count and parsed
 * points. The Parcel constructor and writeToParcel copy these in one fixed, shared order.
 */
package com.amap.api.col.track;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TrackItem implements Parcelable {
    public int trackId;
    public double distance;
    public long time;
    /**
     * Copied from the response's counts. points stays null when this is 0, and it may hold fewer
     * entries when some response entries are skipped.
     */
    public int pointCount;
    public String name;
    public List<TrackPoint> points;

    public TrackItem() {
    }

    protected TrackItem(Parcel parcel) {
        this.trackId = parcel.readInt();
        this.distance = parcel.readDouble();
        this.time = parcel.readLong();
        this.pointCount = parcel.readInt();
        this.name = parcel.readString();
        // A list written as null is read back as null.
        this.points = parcel.createTypedArrayList(TrackPoint.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.trackId);
        parcel.writeDouble(this.distance);
        parcel.writeLong(this.time);
        parcel.writeInt(this.pointCount);
        parcel.writeString(this.name);
        parcel.writeTypedList(this.points);
    }

    public static final Creator<TrackItem> CREATOR = new Creator<TrackItem>() {
        public TrackItem createFromParcel(Parcel parcel) {
            return new TrackItem(parcel);
        }

        public TrackItem[] newArray(int size) {
            return new TrackItem[size];
        }
    };
}
