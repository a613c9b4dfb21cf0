/*
 * Wraps one TrackRoute so it can be handed to RefreshRequest and passed through a Parcel.
 */
package com.amap.api.col.track;

import android.os.Parcel;
import android.os.Parcelable;

public class RefreshParams implements Parcelable, Cloneable {
    public TrackRoute getRoute() {
        return route;
    }

    private TrackRoute route;

    protected RefreshParams(Parcel in) {
        // The route is restored with TrackRoute's class loader, matching writeParcelable in
        // writeToParcel. A null route written there comes back as null.
        this.route = in.readParcelable(TrackRoute.class.getClassLoader());
    }

    public RefreshParams(TrackRoute route) {
        this.route = route;
    }

    public static final Creator<RefreshParams> CREATOR = new Creator<RefreshParams>() {
        @Override
        public RefreshParams createFromParcel(Parcel in) {
            return new RefreshParams(in);
        }

        @Override
        public RefreshParams[] newArray(int size) {
            return new RefreshParams[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(route, flags);
    }
}
