/*
 * Holds the outcome of a track search, the count the service reported and the parsed tracks. Both
 * are copied through a Parcel in the same order in each direction.
 */
package com.amap.api.col.track;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TrackSearchResult implements Parcelable {
    public int counts;
    /**
     * Null when the response had no tracks array or an empty one.
     */
    public List<TrackItem> tracks;

    public TrackSearchResult() {
    }

    protected TrackSearchResult(Parcel parcel) {
        this.counts = parcel.readInt();
        this.tracks = parcel.createTypedArrayList(TrackItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.counts);
        parcel.writeTypedList(this.tracks);
    }

    public static final Creator<TrackSearchResult> CREATOR = new Creator<TrackSearchResult>() {
        public TrackSearchResult createFromParcel(Parcel parcel) {
            return new TrackSearchResult(parcel);
        }

        public TrackSearchResult[] newArray(int size) {
            return new TrackSearchResult[size];
        }
    };
}
