/*
 * Carries the fields of an order request as a Parcelable so it can be passed between Android
 * components. The fields include pick-up and drop-off points, city, car level, service type,
 * channel, device, user position and start time. writeToParcel and the Parcel constructor handle
 * the values in one fixed sequence, and that sequence is the only contract between them. orderType
 * and source start at 1 when an object is built with the no-argument constructor. The other
 * members are plain getters and setters with no checks.
 */
package com.fendabex.passengercab.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.PoiItem;

public class OrderRequestInfo implements Parcelable
{

    // 上车点位置信息
    private PoiItem mStartPoi;

    // 下车点位置信息
    private PoiItem mDestPoi;

    //改单订单号
    private String withOrderId;

    //订单号
    private String orderId;

    //车型等级
    private String carLevelId;

    //城市编号
    private String cityCode;

    //城市名称
    private String cityName;

    // 服务类型
    private int serviceTypeId;

    // 下单渠道编号
    private String channelId;

    // 下单设备号
    private String deviceCode;

    // 订单类型
    private int orderType = 1;

    // 来源
    private int source = 1;

    //上车点的地址
    private String startAddress;

    //下车点的地址
    private String endAddress;

    //上车点的经度
    private double startLongitude;

    //上车点的纬度
    private double startLatitude;

    //目的地的经度
    private double endLongitude;
    //目的地的纬度
    private double endLatitude;
    //其他乘车人电话
    private String otherPhone;

    /**
     * User position as doubles, separate from the start point; both values are parcelled right
     * after otherPhone.
     */
    private double userLongitude;
    private double userLatitude;

    /**
     * A long that is 0 until set; it is parcelled with writeLong and read back with readLong.
     */
    private long orderStartTime;

    //航班信息
    private FlightInfo flightInfo;

    public OrderRequestInfo()
    {

    }

    /**
     * Reads values back in exactly the order writeToParcel writes them: strings, ints, doubles,
     * the long, source, the two PoiItems, then userFeature. Adding, removing or reordering a value
     * on one side without the other shifts every later read and yields wrong values.
     */
    protected OrderRequestInfo(Parcel in) {
        withOrderId      = in.readString();
        orderId          = in.readString();
        carLevelId = in.readString();
        cityCode = in.readString();
        cityName = in.readString();
        serviceTypeId = in.readInt();
        channelId = in.readString();
        deviceCode = in.readString();
        // Replaces the field's default of 1 with the parcelled value; source is read the same way
        // below.
        orderType = in.readInt();
        startAddress    	     = in.readString();
        endAddress      		 = in.readString();
        startLongitude         = in.readDouble();
        startLatitude = in.readDouble();
        endLongitude   	     = in.readDouble();
        endLatitude    		 = in.readDouble();
        otherPhone      		 = in.readString();
        userLongitude          = in.readDouble();
        userLatitude      		 = in.readDouble();
        orderStartTime    		 = in.readLong();
        source    		 = in.readInt();
        // Uses PoiItem's class loader to rebuild the nested Parcelable. A null PoiItem written by
        // writeParcelable comes back as null.
        mStartPoi=in.readParcelable(PoiItem.class.getClassLoader());
        mDestPoi=in.readParcelable(PoiItem.class.getClassLoader());
        // Read last because writeToParcel writes it last, even though the field is declared
        // further down.
        userFeature = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances. newArray only allocates an array
     * of nulls of the given size.
     */
    public static final Creator<OrderRequestInfo> CREATOR = new Creator<OrderRequestInfo>() {
        @Override
        public OrderRequestInfo createFromParcel(Parcel in) {
            return new OrderRequestInfo(in);
        }

        @Override
        public OrderRequestInfo[] newArray(int size) {
            return new OrderRequestInfo[size];
        }
    };

    /**
     * Returning 0 flags no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor. For example,
        // serviceTypeId is the sixth value written here and the sixth value read there.
        dest.writeString(withOrderId);
        dest.writeString(orderId);
        dest.writeString(carLevelId);
        dest.writeString(cityCode);
        dest.writeString(cityName);
        dest.writeInt(serviceTypeId);
        dest.writeString(channelId);
        dest.writeString(deviceCode);
        dest.writeInt(orderType);
        dest.writeString(startAddress);
        dest.writeString(endAddress);
        dest.writeDouble(startLongitude);
        dest.writeDouble(startLatitude);
        dest.writeDouble(endLongitude);
        dest.writeDouble(endLatitude);
        dest.writeString(otherPhone);
        dest.writeDouble(userLongitude);
        dest.writeDouble(userLatitude);
        dest.writeLong(orderStartTime);
        dest.writeInt(source);
        // flags is passed on to the writes of the nested PoiItems.
        dest.writeParcelable(mStartPoi,flags);
        dest.writeParcelable(mDestPoi,flags);
        dest.writeString(userFeature);
    }


    /**
     * String value that is null until set; it is the last value in the parcel.
     */
    private String userFeature;

    public String getUserFeature()
    {
        return userFeature;
    }
    public void setUserFeature(String userFeature)
    {
        this.userFeature = userFeature;
    }

    public FlightInfo getFlightInfo()
    {
        return flightInfo;
    }

    public void setFlightInfo(FlightInfo info)
    {
        flightInfo = info;
    }


    public int getSource()
    {
        return source;
    }
    public void setSource(int source)
    {
        this.source = source;
    }

    public long getOrderStartTime()
    {
        return orderStartTime;
    }
    public void setOrderStartTime(long time)
    {
        orderStartTime = time;
    }

    public double getStartLatitude()
    {
        return startLatitude;
    }
    public void setStartLatitude(double latitude)
    {
        startLatitude = latitude;
    }
    public double getStartLongitude()
    {
        return startLongitude;
    }
    public void setStartLongitude(double longitude)
    {
        startLongitude = longitude;
    }

    public double getEndLatitude()
    {
        return endLatitude;
    }
    public void setEndLatitude(double latitude)
    {
        endLatitude = latitude;
    }
    public double getEndLongitude()
    {
        return endLongitude;
    }
    public void setEndLongitude(double longitude)
    {
        endLongitude = longitude;
    }

    public double getUserLatitude()
    {
        return userLatitude;
    }
    public void setUserLatitude(double latitude)
    {
        userLatitude = latitude;
    }
    public double getUserLongitude()
    {
        return userLongitude;
    }
    public void setUserLongitude(double longitude)
    {
        userLongitude = longitude;
    }

    /**
     * Sets withOrderId, not orderId, despite the parameter name. The two are separate fields and
     * are parcelled first and second.
     */
    public void setWithOrderId(String orderId)
    {
        withOrderId = orderId;
    }

    public String getWithOrderId()
    {
        return withOrderId;
    }

    public int getServiceTypeId()
    {
        return serviceTypeId;
    }

    public void setServiceTypeId(int id)
    {
        serviceTypeId = id;
    }

    public String getCarLevelId()
    {
        return carLevelId;
    }
    public void setCarLevelId (String carLevelId)
    {
        this.carLevelId = carLevelId;
    }

    public String getCityCode()
    {
        return cityCode;
    }
    public void setCityCode (String cityCode)
    {
        this.cityCode = cityCode;
    }

    public String getCityName()
    {
        return cityName;
    }
    public void setCityName (String cityName)
    {
        this.cityName = cityName;
    }


    public String getChannelId()
    {
        return channelId;
    }
    public void setChannelId (String channelId)
    {
        this.channelId = channelId;
    }


    public String getDeviceCode()
    {
        return deviceCode;
    }
    public void setDeviceCode (String deviceCode)
    {
        this.deviceCode = deviceCode;
    }

    public int getOrderType()
    {
        return orderType;
    }
    public void setOrderType (int orderType)
    {
        this.orderType = orderType;
    }

    public String getOrderId()
    {
        return orderId;
    }
    public void setOrderId (String orderId)
    {
        this.orderId = orderId;
    }

    public String getEndAddress()
    {
        return endAddress;
    }
    public void setEndAddress (String address)
    {
        this.endAddress = address;
    }

    public String getStartAddress()
    {
        return startAddress;
    }
    public void setStartAddress (String address)
    {
        this.startAddress = address;
    }


    public String getOtherPhone()
    {
        return otherPhone;
    }
    public void setOtherPhone (String otherPhone)
    {
        this.otherPhone = otherPhone;
    }

    /**
     * Returns the PoiItem reference itself. The start and end coordinates and addresses are
     * separate fields, and nothing here keeps them in step with the PoiItems.
     */
    public PoiItem getmDestPoi() {
        return mDestPoi;
    }
    public void setmDestPoi(PoiItem mDestPoi) {
        this.mDestPoi = mDestPoi;
    }

    public PoiItem getmStartPoi() {
        return mStartPoi;
    }
    public void setmStartPoi(PoiItem mStartPoi) {
        this.mStartPoi = mStartPoi;
    }

}
