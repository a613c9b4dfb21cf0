package com.amap.api.col.track;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * Route data parsed from the listen response; toString leaves out type.
 */
public class RouteTrackResult2 implements Parcelable {
    /**
     * Null when the response has no viaPoints; startEnd behaves the same way.
     */
    public List<LatLng> viaPoints;
    public List<LatLng> startEnd;
    public String viaPointsTime;
    public String startEndTime;
    public int type;

    public RouteTrackResult2() {
    }

    /**
     * Reads fields in the order writeToParcel writes them; changing one side alone shifts every
     * field after it.
     */
    protected RouteTrackResult2(Parcel in) {
        viaPoints = in.createTypedArrayList(LatLng.CREATOR);
        startEnd = in.createTypedArrayList(LatLng.CREATOR);
        viaPointsTime = in.readString();
        startEndTime = in.readString();
        type = in.readInt();
    }

    public static final Creator<RouteTrackResult2> CREATOR = new Creator<RouteTrackResult2>() {
        @Override
        public RouteTrackResult2 createFromParcel(Parcel in) {
            return new RouteTrackResult2(in);
        }

        @Override
        public RouteTrackResult2[] newArray(int size) {
            return new RouteTrackResult2[size];
        }
    };

    @Override
    public String toString() {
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
        dest.writeTypedList(viaPoints);
        dest.writeTypedList(startEnd);
        dest.writeString(viaPointsTime);
        dest.writeString(startEndTime);
        dest.writeInt(type);
    }
}
