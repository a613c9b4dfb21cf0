/*
 * Carries the parameters of one track query: id, type, yaw time, ts time, timestamp and an
 * optional extra string. TrackQueryRequest reads them to build its query string. For type 1 it
 * also passes the extra to user info parsing.
 */
package com.amap.api.col.track;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackQuery implements Parcelable, Cloneable {
    private String id;
    /**
     * Selects how TrackQueryRequest parses userinfos: 1 gives a user list, and anything else gives
     * a route segment.
     */
    private int type = 0;
    /**
     * Has no setter, so a query built by the public constructor always sends needtraces=0.
     */
    private String needTraces = "0";
    private String yawTime;
    private String tsTime;
    private long timestamp;
    private String extra;

    /**
     * Reads id, type, needTraces, yawTime, tsTime and timestamp in the order writeToParcel writes
     * them. extra is not in the parcel, so it is null on an instance built here.
     */
    protected TrackQuery(Parcel parcel) {
        this.id = parcel.readString();
        this.type = parcel.readInt();
        this.needTraces = parcel.readString();
        this.yawTime = parcel.readString();
        this.tsTime = parcel.readString();
        this.timestamp = parcel.readLong();
    }

    public TrackQuery(String id, int type, String yawTime, String tsTime, long timestamp) {
        this.id = id;
        this.type = type;
        this.yawTime = yawTime;
        this.tsTime = tsTime;
        this.timestamp = timestamp;
    }

    public String getId() {
        return this.id;
    }

    /**
     * Set after construction. TrackQueryRequest reads it only for type 1 queries.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getType() {
        return this.type;
    }

    public String getNeedTraces() {
        return this.needTraces;
    }

    public String getYawTime() {
        return this.yawTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTsTime() {
        return this.tsTime;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getExtra() {
        return this.extra;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeInt(this.type);
        parcel.writeString(this.needTraces);
        parcel.writeString(this.yawTime);
        parcel.writeString(this.tsTime);
        parcel.writeLong(this.timestamp);
    }

    public static final Creator<TrackQuery> CREATOR = new Creator<TrackQuery>() {
        public TrackQuery createFromParcel(Parcel in) {
            return new TrackQuery(in);
        }

        public TrackQuery[] newArray(int size) {
            return new TrackQuery[size];
        }
    };
}
