/*
 * Holds one track query result and carries it across a Parcel. The result includes position,
 * heading, route points, user information, remaining distance and time, and order and traffic
 * status. TrackQueryRequest fills it from a response. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, so adding or reordering a field means changing
 * both.
 */
package com.amap.api.col.track;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.UserInfo;

import java.util.List;

public class RouteTrackResult implements Parcelable {
    public LatLng position;
    public float direction;
    public List<LatLng> points;
    public List<LatLng> historyPoints;
    public List<UserInfo> userInfos;
    public int remainingDistance;
    public int estimatedTime;
    public String viaPointsTime;
    /**
     * Stays -1 unless the response carries orderstatus, which keeps "not given" apart from a real
     * status 0.
     */
    public int orderStatus = -1;
    public String trafficStatus;
    public String tsTime;
    public String uploadTime;
    public String orderChangeTime;
    /**
     * TrackQueryRequest sets 20001 for results parsed from a query response.
     */
    public int resultType;
    /**
     * Filled instead of userInfos when the query type is not 1.
     */
    public RouteSegment segment;
    public List<RouteLinkItem> linkItems;
    public String dataversion;

    public RouteTrackResult() {
    }

    /**
     * Reads position, direction, the three typed lists and segment, then the ints and strings,
     * matching writeToParcel. A list written as null comes back as null.
     */
    protected RouteTrackResult(Parcel parcel) {
        this.position = (LatLng) parcel.readParcelable(LatLng.class.getClassLoader());
        this.direction = parcel.readFloat();
        this.points = parcel.createTypedArrayList(LatLng.CREATOR);
        this.historyPoints = parcel.createTypedArrayList(LatLng.CREATOR);
        this.userInfos = parcel.createTypedArrayList(UserInfo.CREATOR);
        this.segment = (RouteSegment) parcel.readParcelable(RouteSegment.class.getClassLoader());
        this.remainingDistance = parcel.readInt();
        this.estimatedTime = parcel.readInt();
        this.viaPointsTime = parcel.readString();
        this.orderStatus = parcel.readInt();
        this.trafficStatus = parcel.readString();
        this.tsTime = parcel.readString();
        this.uploadTime = parcel.readString();
        this.orderChangeTime = parcel.readString();
        this.resultType = parcel.readInt();
        this.dataversion = parcel.readString();
    }

    public float getDirection() {
        return this.direction;
    }

    public List<LatLng> getPoints() {
        return this.points;
    }

    public String getViaPointsTime() {
        return this.viaPointsTime;
    }

    public int getOrderStatus() {
        return this.orderStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTrafficStatus() {
        return this.trafficStatus;
    }

    @Override
    public String toString() {
        return "RouteTrackResult{position=" + this.position + ", direction=" + this.direction + ", points=" + this.points + ", historyPoints=" + this.historyPoints + ", userInfos=" + this.userInfos + ", remainingDistance=" + this.remainingDistance + ", estimatedTime=" + this.estimatedTime + ", viaPointsTime='" + this.viaPointsTime + '\'' + ", orderStatus=" + this.orderStatus + ", trafficStatus='" + this.trafficStatus + '\'' + ", tsTime='" + this.tsTime + '\'' + ", uploadTime='" + this.uploadTime + '\'' + ", resultType=" + this.resultType + ", dataversion='" + this.dataversion + '\'' + ", linkItemList=" + this.linkItems + '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Order here is the contract with the Parcel constructor. segment goes right after
        // userInfos and before remainingDistance.
        parcel.writeParcelable(this.position, flags);
        parcel.writeFloat(this.direction);
        parcel.writeTypedList(this.points);
        parcel.writeTypedList(this.historyPoints);
        parcel.writeTypedList(this.userInfos);
        parcel.writeParcelable(this.segment, flags);
        parcel.writeInt(this.remainingDistance);
        parcel.writeInt(this.estimatedTime);
        parcel.writeString(this.viaPointsTime);
        parcel.writeInt(this.orderStatus);
        parcel.writeString(this.trafficStatus);
        parcel.writeString(this.tsTime);
        parcel.writeString(this.uploadTime);
        parcel.writeString(this.orderChangeTime);
        parcel.writeInt(this.resultType);
        parcel.writeString(this.dataversion);
    }

    /**
     * Used by the Android framework to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Creator<RouteTrackResult> CREATOR = new Creator<RouteTrackResult>() {
        public RouteTrackResult createFromParcel(Parcel parcel) {
            return new RouteTrackResult(parcel);
        }

        public RouteTrackResult[] newArray(int size) {
            return new RouteTrackResult[size];
        }
    };
}
