/*
 * Stand-in for AMap's driver-passenger route SDK (SCTX, not served): one entry of a track
 * query's "userinfos" (read when the query's type is 1), kept as the entry's text.
 */
package com.amap.sctx;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {

    private final String info;

    public UserInfo(String info) {
        this.info = info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(info);
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        public UserInfo createFromParcel(Parcel parcel) {
            return new UserInfo(parcel.readString());
        }

        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @Override
    public String toString() {
        return info;
    }
}
