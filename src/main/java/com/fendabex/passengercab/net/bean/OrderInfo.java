/*
 * Holds one order's summary as plain fields with getters and setters and no logic. It covers
 * status codes, start and end points, the three stages of the passenger's trip with their
 * coordinates, driver and car ids, plate number and service type. All coordinates here, and
 * receivePassengerTime and passengerGetOffTime, are Strings, while orderStartTime and startTime
 * are longs, so callers convert as needed. It does not extend ProtocolResponse and is nested
 * inside OrderRecordResponse.
 */
package com.fendabex.passengercab.net.bean;

public class OrderInfo {

    /**
     * orderStartTime and startTime are two separate longs. Nothing here copies one into the other,
     * and both read 0 until set.
     */
    private long orderStartTime;
    /**
     * orderStatus, driverStatus and detailStatus are three independent int codes, each 0 by
     * default; this class gives no meaning to their values.
     */
    private int orderStatus;
    /**
     * The grade is a String here, unlike the int grade in OrderDetailResponse.
     */
    private String orderGrade;
    private String pickUpPassengerAddress;
    /**
     * Coordinates are Strings, so an unset point reads as null rather than 0. Callers must parse
     * them before doing arithmetic, and a value that is not a number passes through unchanged.
     */
    private String pickUpPassengerLongitude;
    private String pickUpPassengerLatitude;
    /**
     * The time of this stage, like passengerGetOffTime, is a String, not a long like
     * orderStartTime.
     */
    private String receivePassengerTime;
    private String receivePassengerLongitude;
    private String receivePassengerLatitude;
    private String passengerGetOffTime;
    private String passengerGetOffLongitude;
    private String passengerGetOffLatitude;
    private String startLongitude;
    private String startLatitude;
    private String startAddress;
    private String endLongitude;
    private String endLatitude;
    private String endAddress;
    private long startTime;
    /**
     * Ids are Strings, stored exactly as given.
     */
    private String driverId;
    private String carId;

    private String plateNumber; //车牌号
    /**
     * serviceType is a String here, while OrderRequestInfo keeps an int serviceTypeId.
     */
    private String serviceType;
    private int driverStatus; //司机状态
    private String driverMappingPhoneNum;
    /**
     * Kept as a String rather than a boolean, so callers compare its text; it is null when absent.
     */
    private String isEvaluate;
    private int detailStatus;

    public String getIsEvaluate() {
        return isEvaluate;
    }

    public void setIsEvaluate(String isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public int getDriverStatus() {
        return driverStatus;
    }

    public void setDriverStatus(int driverStatus) {
        this.driverStatus = driverStatus;
    }

    public int getDetailStatus() {
        return detailStatus;
    }

    public void setDetailStatus(int detailStatus) {
        this.detailStatus = detailStatus;
    }


    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public long getOrderStartTime() {
        return orderStartTime;
    }

    public void setOrderStartTime(long orderStartTime) {
        this.orderStartTime = orderStartTime;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderGrade() {
        return orderGrade;
    }

    public void setOrderGrade(String orderGrade) {
        this.orderGrade = orderGrade;
    }

    public String getPickUpPassengerAddress() {
        return pickUpPassengerAddress;
    }

    public void setPickUpPassengerAddress(String pickUpPassengerAddress) {
        this.pickUpPassengerAddress = pickUpPassengerAddress;
    }

    public String getPickUpPassengerLongitude() {
        return pickUpPassengerLongitude;
    }

    public void setPickUpPassengerLongitude(String pickUpPassengerLongitude) {
        this.pickUpPassengerLongitude = pickUpPassengerLongitude;
    }

    public String getPickUpPassengerLatitude() {
        return pickUpPassengerLatitude;
    }

    public void setPickUpPassengerLatitude(String pickUpPassengerLatitude) {
        this.pickUpPassengerLatitude = pickUpPassengerLatitude;
    }

    public String getReceivePassengerTime() {
        return receivePassengerTime;
    }

    public void setReceivePassengerTime(String receivePassengerTime) {
        this.receivePassengerTime = receivePassengerTime;
    }

    public String getReceivePassengerLongitude() {
        return receivePassengerLongitude;
    }

    public void setReceivePassengerLongitude(String receivePassengerLongitude) {
        this.receivePassengerLongitude = receivePassengerLongitude;
    }

    public String getReceivePassengerLatitude() {
        return receivePassengerLatitude;
    }

    public void setReceivePassengerLatitude(String receivePassengerLatitude) {
        this.receivePassengerLatitude = receivePassengerLatitude;
    }

    public String getPassengerGetOffTime() {
        return passengerGetOffTime;
    }

    public void setPassengerGetOffTime(String passengerGetOffTime) {
        this.passengerGetOffTime = passengerGetOffTime;
    }

    public String getPassengerGetOffLongitude() {
        return passengerGetOffLongitude;
    }

    public void setPassengerGetOffLongitude(String passengerGetOffLongitude) {
        this.passengerGetOffLongitude = passengerGetOffLongitude;
    }

    public String getPassengerGetOffLatitude() {
        return passengerGetOffLatitude;
    }

    public void setPassengerGetOffLatitude(String passengerGetOffLatitude) {
        this.passengerGetOffLatitude = passengerGetOffLatitude;
    }

    public String getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(String startLongitude) {
        this.startLongitude = startLongitude;
    }

    public String getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(String startLatitude) {
        this.startLatitude = startLatitude;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndLongitude() {
        return endLongitude;
    }

    public void setEndLongitude(String endLongitude) {
        this.endLongitude = endLongitude;
    }

    public String getEndLatitude() {
        return endLatitude;
    }

    public void setEndLatitude(String endLatitude) {
        this.endLatitude = endLatitude;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getDriverMappingPhoneNum() {
        return driverMappingPhoneNum;
    }

    public void setDriverMappingPhoneNum(String driverMappingPhoneNum) {
        this.driverMappingPhoneNum = driverMappingPhoneNum;
    }
}
