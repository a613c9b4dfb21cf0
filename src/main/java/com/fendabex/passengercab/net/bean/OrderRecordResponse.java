/*
 * Groups the parts of one order record in a ProtocolResponse: the order summary as OrderInfo, car,
 * driver and driving-point objects, and three double amounts. Each part is stored and returned by
 * reference with no checks.
 */
package com.fendabex.passengercab.net.bean;

public class OrderRecordResponse extends ProtocolResponse{

    /**
     * The amounts are doubles here, whereas OrderDetailResponse keeps its prices as floats.
     * Nothing here ties orderPrice to paidPrice plus remainPrice.
     */
    private double orderPrice;
    private PointsData drivingPoints;
    private CarInfo carInfo;
    private double remainPrice;
    private double paidPrice;
    /**
     * Nested OrderInfo, null until set, so callers must check it before reading its fields.
     */
    private OrderInfo orderInfo;
    private DriverInfo driverInfo;

    public double getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public PointsData getDrivingPoints() {
        return drivingPoints;
    }

    public void setDrivingPoints(PointsData drivingPoints) {
        this.drivingPoints = drivingPoints;
    }

    public CarInfo getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(CarInfo carInfo) {
        this.carInfo = carInfo;
    }

    public double getRemainPrice() {
        return remainPrice;
    }

    public void setRemainPrice(double remainPrice) {
        this.remainPrice = remainPrice;
    }

    public double getPaidPrice() {
        return paidPrice;
    }

    public void setPaidPrice(double paidPrice) {
        this.paidPrice = paidPrice;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public DriverInfo getDriverInfo() {
        return driverInfo;
    }

    public void setDriverInfo(DriverInfo driverInfo) {
        this.driverInfo = driverInfo;
    }
}
