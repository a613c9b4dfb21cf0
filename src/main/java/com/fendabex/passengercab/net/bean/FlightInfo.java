/*
 * Flight details tied to an order, read from JSON with Gson and passed between Android components
 * as a Parcelable. SerializedName maps the short keys std, sta, etd, eta, atd and ata onto the six
 * planned, estimated and actual time fields; the other fields carry no annotation. All 25 fields
 * are Strings, so times, dates and codes stay as text and are never parsed here. The Parcel
 * constructor and writeToParcel handle the fields in one fixed order, and CREATOR links them for
 * Android.
 */
package com.fendabex.passengercab.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 航班信息
 */
public class FlightInfo implements Parcelable {
    private String orderId;//订单号
    private String flightStatus;//航班状态
    private String deptCityCode;//出发城市
    private String destCityCode;//到达城市
    private String flightNo;//航班号
    /**
     * Gson uses the JSON key std for this field, not planStartTime; renaming the Java field leaves
     * the key unchanged, while editing the annotation changes it.
     */
    @SerializedName(value = "std")
    private String planStartTime;//航班计划起飞时间
    /**
     * Filled from key sta; the annotation value, not the field name, must match the key in the
     * reply.
     */
    @SerializedName(value = "sta")
    private String planArriveTime;//航班计划到达时间
    /**
     * Filled from key etd, kept apart from the planned and actual departure so all three can be
     * shown side by side.
     */
    @SerializedName(value = "etd")
    private String estimateStartTime;//航班预计起飞时间
    /**
     * Filled from key eta; no code here compares it with the planned arrival.
     */
    @SerializedName(value = "eta")
    private String estimateArriveTime;//航班预计到达时间
    /**
     * Filled from key atd; stays null when the reply has no such key.
     */
    @SerializedName(value = "atd")
    private String actualStartTime;//航班实际起飞时间
    /**
     * Filled from key ata, the last of the six renamed time fields.
     */
    @SerializedName(value = "ata")
    private String actualArriveTime;//航班实际到达时间
    /**
     * Date text kept as a String; no format is checked, so callers must parse it themselves.
     */
    private String deptFlightDate;//起飞日期:2012-11-22
    private String destFlightDate;//到达日期:2012-11-22
    private String deptCity;//起飞城市中文名称:上海
    private String destCity;//到达城市中文名称:大阪
    private String deptAirportName;//起飞机场全称:上海浦东国际机场
    private String destAirportName;//到达机场全称:大阪关西
    private String airlineName;//航空公司中文简称:东方
    private String airlineCode;//航空公司两字码:MU
    private String planeType;//机型三字码:31B
    private String destTerminal;//到达航站楼:T1
    private String deptTerminal;//起飞航站楼:T1
    /**
     * Time zone kept as text; it is not applied to any time field in this class.
     */
    private String deptTimeZone; //起飞时间（时区）
    private String destTimeZone; //到达时间（时区）
    /**
     * Kept apart from flightNo; the class never compares the two or copies one into the other.
     */
    private String hostFlightNo;//原订单的航班号

    /**
     * Leaves every field null until setters run or a deserializer fills them.
     */
    public FlightInfo() {

    }


    /**
     * Reads 25 strings in the same order writeToParcel writes them. Parcel values carry no names,
     * so position alone decides which field each string fills. destTerminal is read before
     * deptTerminal, matching the write side.
     */
    protected FlightInfo(Parcel in) {
        orderId = in.readString();
        flightStatus = in.readString();
        deptCityCode = in.readString();
        destCityCode = in.readString();
        flightNo = in.readString();
        planStartTime = in.readString();
        planArriveTime = in.readString();
        estimateStartTime = in.readString();
        estimateArriveTime = in.readString();
        actualStartTime = in.readString();
        actualArriveTime = in.readString();
        deptFlightDate = in.readString();
        destFlightDate = in.readString();
        deptCity = in.readString();
        destCity = in.readString();
        deptAirportName = in.readString();
        destAirportName = in.readString();
        airlineName = in.readString();
        airlineCode = in.readString();
        planeType = in.readString();
        destTerminal = in.readString();
        deptTerminal = in.readString();
        deptTimeZone = in.readString();
        destTimeZone = in.readString();
        // A new field must be read and written at the same position in both methods, or every
        // value after it shifts.
        hostFlightNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(flightStatus);
        dest.writeString(deptCityCode);
        dest.writeString(destCityCode);
        dest.writeString(flightNo);
        dest.writeString(planStartTime);
        dest.writeString(planArriveTime);
        dest.writeString(estimateStartTime);
        dest.writeString(estimateArriveTime);
        dest.writeString(actualStartTime);
        dest.writeString(actualArriveTime);
        dest.writeString(deptFlightDate);
        dest.writeString(destFlightDate);
        dest.writeString(deptCity);
        dest.writeString(destCity);
        dest.writeString(deptAirportName);
        dest.writeString(destAirportName);
        dest.writeString(airlineName);
        dest.writeString(airlineCode);
        dest.writeString(planeType);
        // destTerminal comes before deptTerminal here and in the constructor; swapping only one
        // side would exchange the two terminals on the receiving side.
        dest.writeString(destTerminal);
        dest.writeString(deptTerminal);
        dest.writeString(deptTimeZone);
        dest.writeString(destTimeZone);
        dest.writeString(hostFlightNo);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild FlightInfo objects, so it must stay
     * public, static, final and named CREATOR.
     */
    public static final Creator<FlightInfo> CREATOR = new Creator<FlightInfo>() {
        @Override
        public FlightInfo createFromParcel(Parcel in) {
            return new FlightInfo(in);
        }

        @Override
        public FlightInfo[] newArray(int size) {
            // Elements start null and are filled as each FlightInfo is read.
            return new FlightInfo[size];
        }
    };

    /**
     * Getters return the stored String as it is, null if it was never set or the JSON lacked the
     * key.
     */
    public String getActualArriveTime() {
        return actualArriveTime;
    }

    public String getActualStartTime() {
        return actualStartTime;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public String getDeptAirportName() {
        return deptAirportName;
    }

    public String getDeptCity() {
        return deptCity;
    }

    public String getDeptCityCode() {
        return deptCityCode;
    }

    public String getDeptFlightDate() {
        return deptFlightDate;
    }

    public String getDeptTerminal() {
        return deptTerminal;
    }

    public String getDeptTimeZone() {
        return deptTimeZone;
    }

    public String getDestAirportName() {
        return destAirportName;
    }

    public String getDestCity() {
        return destCity;
    }

    public String getDestCityCode() {
        return destCityCode;
    }

    public String getDestFlightDate() {
        return destFlightDate;
    }

    public String getDestTerminal() {
        return destTerminal;
    }

    public String getDestTimeZone() {
        return destTimeZone;
    }

    public String getEstimateArriveTime() {
        return estimateArriveTime;
    }

    public String getEstimateStartTime() {
        return estimateStartTime;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getFlightStatus() {
        return flightStatus;
    }

    public String getHostFlightNo() {
        return hostFlightNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPlanArriveTime() {
        return planArriveTime;
    }

    /**
     * Holds the value read from JSON key std, although the accessor is named after the Java field.
     */
    public String getPlanStartTime() {
        return planStartTime;
    }

    public String getPlaneType() {
        return planeType;
    }

    /**
     * Setters store values without checks and touch no other field, so planned, estimated and
     * actual times may disagree.
     */
    public void setActualArriveTime(String actualArriveTime) {
        this.actualArriveTime = actualArriveTime;
    }

    public void setActualStartTime(String actualStartTime) {
        this.actualStartTime = actualStartTime;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public void setAirlineName(String airlineName) {
        this.airlineName = airlineName;
    }

    public void setDeptAirportName(String deptAirportName) {
        this.deptAirportName = deptAirportName;
    }

    public void setDeptCity(String deptCity) {
        this.deptCity = deptCity;
    }

    public void setDeptCityCode(String deptCityCode) {
        this.deptCityCode = deptCityCode;
    }

    public void setDeptFlightDate(String deptFlightDate) {
        this.deptFlightDate = deptFlightDate;
    }

    public void setDeptTerminal(String deptTerminal) {
        this.deptTerminal = deptTerminal;
    }

    public void setDeptTimeZone(String deptTimeZone) {
        this.deptTimeZone = deptTimeZone;
    }

    public void setDestAirportName(String destAirportName) {
        this.destAirportName = destAirportName;
    }

    public void setDestCity(String destCity) {
        this.destCity = destCity;
    }

    public void setDestCityCode(String destCityCode) {
        this.destCityCode = destCityCode;
    }

    public void setDestFlightDate(String destFlightDate) {
        this.destFlightDate = destFlightDate;
    }

    public void setDestTerminal(String destTerminal) {
        this.destTerminal = destTerminal;
    }

    public void setDestTimeZone(String destTimeZone) {
        this.destTimeZone = destTimeZone;
    }

    public void setEstimateArriveTime(String estimateArriveTime) {
        this.estimateArriveTime = estimateArriveTime;
    }

    public void setEstimateStartTime(String estimateStartTime) {
        this.estimateStartTime = estimateStartTime;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public void setFlightStatus(String flightStatus) {
        this.flightStatus = flightStatus;
    }

    public void setHostFlightNo(String hostFlightNo) {
        this.hostFlightNo = hostFlightNo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPlanArriveTime(String planArriveTime) {
        this.planArriveTime = planArriveTime;
    }

    public void setPlanStartTime(String planStartTime) {
        this.planStartTime = planStartTime;
    }

    public void setPlaneType(String planeType) {
        this.planeType = planeType;
    }
}
