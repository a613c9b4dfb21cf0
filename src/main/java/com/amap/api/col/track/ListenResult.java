/*
 * Holds the route from a listen reply: via points and start/end points as LatLng lists, their time
 * strings, and a type code. It carries these values across a Parcel.
 */
package com.amap.api.col.track;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class ListenResult implements Parcelable {
    public List<LatLng> viaPoints;
    public List<LatLng> startEnd;
    public String viaPointsTime;
    public String startEndTime;
    public int type;

    public ListenResult() {
    }

    /**
     * Fields are read in the same order that writeToParcel writes them, so adding a field means
     * changing both places in step.
     */
    protected ListenResult(Parcel in) {
        viaPoints = in.createTypedArrayList(LatLng.CREATOR);
        startEnd = in.createTypedArrayList(LatLng.CREATOR);
        viaPointsTime = in.readString();
        startEndTime = in.readString();
        type = in.readInt();
    }

    /**
     * Rebuilds instances through the Parcel constructor above.
     */
    public static final Creator<ListenResult> CREATOR = new Creator<ListenResult>() {
        @Override
        public ListenResult createFromParcel(Parcel in) {
            return new ListenResult(in);
        }

        @Override
        public ListenResult[] newArray(int size) {
            return new ListenResult[size];
        }
    };

    @Override
    public String toString() {
        // The string lists the points and times but not type.
        return "RouteTrackResult{" +
                "viaPoints=" + viaPoints +
                ", startEnd=" + startEnd +
                ", viaPointsTime=" + viaPointsTime +
                ", startEndTime=" + startEndTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList pairs with createTypedArrayList, so each list comes back as a LatLng
        // list.
        dest.writeTypedList(viaPoints);
        dest.writeTypedList(startEnd);
        dest.writeString(viaPointsTime);
        dest.writeString(startEndTime);
        dest.writeInt(type);
    }
}
