package com.fendabex.passengercab.net.bean;

/**
 * Driver of an order, mapped by Gson from the driverInfo object.
 */
public class DriverInfo {
    private String driverName;
    private String driverPhone;
    private String driverGrade;
    private String headImg;

    public String getDriverName() {
        return driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public String getDriverGrade() {
        return driverGrade;
    }

    public String getHeadImg() {
        return headImg;
    }
}
