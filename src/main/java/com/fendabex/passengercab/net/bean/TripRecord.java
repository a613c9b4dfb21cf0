/*
 * Represents one trip: its addresses, start time, prices, service type, several status codes and a
 * chosen flag. It can be parcelled; the constructor reads fields in exactly the order
 * writeToParcel writes them, and statusStr is not part of the parcel. getStatusStr maps
 * orderStatus to a Chinese label and caches it in statusStr. For codes it does not know it falls
 * back to the cached or set text, so an unknown code on an unparcelled instance gives null.
 */
package com.fendabex.passengercab.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TripRecord implements Parcelable
{
    /**
     * Static creator that Android's Parcelable mechanism uses to rebuild records and arrays of
     * records from a Parcel.
     */
    public static final Parcelable.Creator<TripRecord> CREATOR = new Parcelable.Creator<TripRecord>()
    {
        public TripRecord createFromParcel(Parcel parcel)
        {
            return new TripRecord(parcel);
        }

        public TripRecord[] newArray(int size)
        {
            return new TripRecord[size];
        }
    };
    /**
     * Stored as an int rather than a boolean so it can pass through the parcel with writeInt.
     * setIsChosen writes 1 or 0, and isChoosen treats only 1 as chosen.
     */
    private int chosenStatus = 0;
    private double couponPrice;
    private String endAddress;
    /**
     * newStatus and status are carried and parcelled, but getStatusStr reads only orderStatus.
     */
    private int newStatus = 0;
    private int orderStatus;
    private String orderId;
    private double price;
    private String serviceType;
    private String startAddress;
    private String startTime;
    private int status;
    private String statusStr;
    private double totalPrice;

    public TripRecord()
    {
    }

    /**
     * Reads twelve values in the order writeToParcel writes them: four strings, three ints, three
     * doubles, then the chosen int and serviceType last. Any change must be made on both sides.
     */
    public TripRecord(Parcel parcel)
    {
        this.endAddress = parcel.readString();
        this.orderId = parcel.readString();
        this.startAddress = parcel.readString();
        this.startTime = parcel.readString();
        this.status = parcel.readInt();
        this.newStatus = parcel.readInt();
        this.orderStatus = parcel.readInt();
        this.price = parcel.readDouble();
        this.totalPrice = parcel.readDouble();
        this.couponPrice = parcel.readDouble();
        this.chosenStatus = parcel.readInt();
        this.serviceType = parcel.readString();
    }

    public int describeContents()
    {
        return 0;
    }

    public double getCouponPrice()
    {
        return this.couponPrice;
    }

    public String getEndAddress()
    {
        return this.endAddress;
    }

    public int getNewStatus()
    {
        return this.newStatus;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public int getOrderStatus() {
        return this.orderStatus;
    }

    public double getPrice() {
        return this.price;
    }

    public String getServiceType() {
        return this.serviceType;
    }

    public String getStartAddress() {
        return this.startAddress;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * Maps known orderStatus codes to labels. 101 and 102 mean booking confirmed, 103 car
     * dispatched, 201 driver on the way and 202 driver arrived. 203 and 204 mean on the trip, 301
     * cancelled, 302 cancellation fee charged, 303 and 400 awaiting payment, 501 completed and 502
     * awaiting rating. For example, orderStatus 203 yields the on-trip label, while 999 returns
     * whatever statusStr already holds.
     */
    public String getStatusStr() {
        String str;
        switch (this.orderStatus)
        {
            case 101:
            case 102:
                str = "预约成功";
                break;
            case 103:
                str = "派车成功";
                break;
            case 201:
                str = "接驾途中";
                break;
            case 202:
                str = "司机已到达";
                break;
            case 203:
            case 204:
                str = "行程中";
                break;
            case 301:
                str = "已取消";
                break;
            case 302:
                str = "已产生取消费";
                break;
            case 303:
                str = "待支付";
                break;
            case 400:
                str = "待支付";
                break;
            case 501:
                str = "已完成";
                break;
            case 502:
                str = "待评价";
                break;
            default:
                // Unknown status keeps the previously set text
                return this.statusStr;
        }

        // The label is written back, so a value given to setStatusStr is overwritten on the next
        // call whenever orderStatus is a known code.
        this.statusStr = str;
        return this.statusStr;
    }

    public double getTotalPrice() {
        return this.totalPrice;
    }

    /**
     * Any chosenStatus other than 1, including an odd value read from a parcel, counts as not
     * chosen.
     */
    public boolean isChoosen() {
        return this.chosenStatus == 1;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setIsChosen(boolean chosen) {
        this.chosenStatus = (chosen ? 1 : 0);
    }

    public void setNewStatus(int newStatus) {
        this.newStatus = newStatus;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * This write order defines the parcel layout, so it must change together with the Parcel
     * constructor.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.endAddress);
        parcel.writeString(this.orderId);
        parcel.writeString(this.startAddress);
        parcel.writeString(this.startTime);
        parcel.writeInt(this.status);
        parcel.writeInt(this.newStatus);
        parcel.writeInt(this.orderStatus);
        parcel.writeDouble(this.price);
        parcel.writeDouble(this.totalPrice);
        parcel.writeDouble(this.couponPrice);
        parcel.writeInt(this.chosenStatus);
        parcel.writeString(this.serviceType);
    }
}
