/*
 * Wraps a single string key so it can be passed through a Parcel. The key is the only state, and
 * it is written and read as one string.
 */
package com.amap.api.col.track;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackKey implements Parcelable, Cloneable {
    private String key;

    protected TrackKey(Parcel parcel) {
        this.key = parcel.readString();
    }

    /**
     * The key is stored as given, null included.
     */
    public TrackKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.key);
    }

    public static final Creator<TrackKey> CREATOR = new Creator<TrackKey>() {
        public TrackKey createFromParcel(Parcel in) {
            return new TrackKey(in);
        }

        public TrackKey[] newArray(int size) {
            return new TrackKey[size];
        }
    };
}
