/*
 * Carries one order's route for a refresh: order id, via points, start/end points, a source number
 * and a cipher string. It round-trips these values through a Parcel.
 */
package com.amap.api.col.track;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class TrackRoute implements Parcelable {
    public String orderId;
    public List<LatLng> viaPoints;
    public List<LatLng> startEnd;
    /**
     * Written into the refresh body as a bare JSON number.
     */
    public int source;
    /**
     * Defaults to "1", so a route built with the no-arg constructor still has a cipher for the
     * refresh query.
     */
    public String cipher = "1";

    public TrackRoute() {
    }

    /**
     * The read order must match writeToParcel exactly.
     */
    protected TrackRoute(Parcel in) {
        orderId = in.readString();
        viaPoints = in.createTypedArrayList(LatLng.CREATOR);
        startEnd = in.createTypedArrayList(LatLng.CREATOR);
        source = in.readInt();
        cipher = in.readString();
    }

    public static final Creator<TrackRoute> CREATOR = new Creator<TrackRoute>() {
        @Override
        public TrackRoute createFromParcel(Parcel in) {
            return new TrackRoute(in);
        }

        @Override
        public TrackRoute[] newArray(int size) {
            return new TrackRoute[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeTypedList(viaPoints);
        dest.writeTypedList(startEnd);
        dest.writeInt(source);
        dest.writeString(cipher);
    }
}
