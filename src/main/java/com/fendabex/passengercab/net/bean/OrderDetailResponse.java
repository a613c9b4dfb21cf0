/*
 * Holds the detail of one order as a response bean on top of ProtocolResponse: order state and id,
 * driver and car fields, trip measures, separate fare parts, payment amounts, start and end
 * points, and one PointsData object. Each field is stored and returned by its own plain accessor,
 * with no checks and no derived values, so no total is built here from the fare parts. Two
 * accessor pairs share the localRrderState field. The message accessors override the parent's and
 * use a field declared in this class.
 */
package com.fendabex.passengercab.net.bean;

public class OrderDetailResponse extends ProtocolResponse
{

    /**
     * Text order state, kept apart from the int orderStatus. Both getLocalRrderState and
     * getOrderState read this one field, so whichever of the two setters ran last decides the
     * value.
     */
    private String localRrderState;//订单行程状态

    /**
     * Numeric order status, independent of localRrderState: setting one never changes the other,
     * and this one reads 0 until set.
     */
    private int orderStatus;
    private String orderId;
    private String name;// 司机姓名
    private String phoneNum;// 手机号
    private String brand;// 品牌
    private String color;// 颜色
    private String plateNumber;// 车牌
    // 车的图片地址
    private String carImg;
    // 小号
    private String mappingNumber;
    // 时长
    private float duration;
    // 距离
    private double distance;
    // 夜间时间
    private long nightTime;
    // 里程单价
    private float distancePrice;
    // 调度费
    private float supplementPrice;

    // 订单价格
    private float price;
    // 开始计费时间
    private long startTime;
    // 起步价
    private float startFare;
    // 长途费
    private float longPrice;
    // 路桥费
    private float roadPrice;
    // 停车费
    private float parkPrice;
    // 超时费
    private float durationPrice;
    // 夜间费
    private float nightPrice;

    // 司机评价等级
    private int evaluateType;
    // 评价分数
    private float evalGrade;
    // 优惠金额
    private float couponPrice;
    /**
     * Float amount returned by getAlreadPrice. It is stored apart from price, couponPrice and
     * remainPrice, and nothing in this class keeps these amounts consistent with each other.
     */
    private float alreadPrice;
    // 剩余金额
    private float remainPrice;
    // 起点经度
    private double startLng;
    // 起点纬度
    private double startLat;
    // 起点地址
    private String startAddress;
    // 终点经度
    private double endLng;
    // 终点纬度
    private double endLat;
    // 终点地址
    private String endAddress;

    // 长途里程
    private float longDistance;
    // 夜间里程
    private float nightDistance;

    // 订单类型
    private int callOrderType;

    /**
     * Integer grade, kept apart from evaluateType and the float evalGrade; no conversion happens
     * between them here.
     */
    private int grade; // 评级

    /**
     * Backs the overridden getMessage and setMessage below, so message text set through this class
     * lives in this field.
     */
    private String message;
    /**
     * Text stored next to message with its own accessors; its values are not interpreted here.
     */
    private String messageType;

    /**
     * Head image held as a String, like carImg, and stored exactly as given with no format check.
     */
    private String driverHeadImg;

    /**
     * A single PointsData reference, null until setPointsData is called.
     */
    private PointsData pointsData;
    /**
     * Defaults to 0 when never set, and a caller cannot tell that apart from a real count of zero.
     */
    private int driverOrderCount;

    public void setDriverOrderCount(int driverOrderCount)
    {
        this.driverOrderCount = driverOrderCount;
    }

    public int getDriverOrderCount()
    {
        return driverOrderCount;
    }


    /**
     * The parameter is named carData but is stored as pointsData. Only the reference is kept, so
     * later changes to that object show through getPointsData.
     */
    public void setPointsData(PointsData carData)
    {
        this.pointsData = carData;
    }

    public PointsData getPointsData()
    {
        return pointsData;
    }

    public String getLocalRrderState ()
    {
        return localRrderState;
    }

    public void setLocalRrderState (String localRrderState)
    {
        this.localRrderState = localRrderState;
    }

    // 与 localRrderState 为同一字段
    public String getOrderState ()
    {
        return localRrderState;
    }

    /**
     * Writes localRrderState, so it replaces a value set through setLocalRrderState, and that
     * setter replaces this one.
     */
    public void setOrderState (String localRrderState)
    {
        this.localRrderState = localRrderState;
    }

    /**
     * Overrides the parent accessor and returns this class's message field, which is null until
     * setMessage runs.
     */
    @Override
    public String getMessage()
    {
        return message;
    }

    @Override
    public void setMessage (String message)
    {
        this.message = message;
    }

    public String getMessageType ()
    {
        return messageType;
    }

    public void setMessageType (String messageType)
    {
        this.messageType = messageType;
    }

    /**
     * Leaves each field declared in this class at its Java default: null for strings and objects,
     * zero for numbers.
     */
    public OrderDetailResponse()
    {

    }

    public int getCallOrderType()
    {
        return callOrderType;
    }

    public void setCallOrderType(int callOrderType)
    {
        this.callOrderType = callOrderType;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMappingNumber() {
        return mappingNumber;
    }

    public void setMappingNumber(String mappingNumber) {
        this.mappingNumber = mappingNumber;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    /**
     * distance is the one trip measure held as a double; duration, longDistance and nightDistance
     * are floats.
     */
    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * Returns the stored price as is. It is not recomputed from startFare, longPrice, roadPrice,
     * parkPrice, durationPrice, nightPrice, supplementPrice or couponPrice, so a change to a part
     * does not move this value.
     */
    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * Returns 0 when never set; this class does not fix a unit for the value.
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public float getStartFare() {
        return startFare;
    }

    public void setStartFare(float startFare) {
        this.startFare = startFare;
    }

    public float getLongPrice() {
        return longPrice;
    }

    public void setLongPrice(float longPrice) {
        this.longPrice = longPrice;
    }

    public float getRoadPrice() {
        return roadPrice;
    }

    public void setRoadPrice(float roadPrice) {
        this.roadPrice = roadPrice;
    }

    public float getParkPrice() {
        return parkPrice;
    }

    public void setParkPrice(float parkPrice) {
        this.parkPrice = parkPrice;
    }

    public float getDurationPrice() {
        return durationPrice;
    }

    public void setDurationPrice(float durationPrice) {
        this.durationPrice = durationPrice;
    }

    public float getNightPrice() {
        return nightPrice;
    }

    public void setNightPrice(float nightPrice) {
        this.nightPrice = nightPrice;
    }

    public float getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(float couponPrice) {
        this.couponPrice = couponPrice;
    }

    public float getAlreadPrice() {
        return alreadPrice;
    }

    public void setAlreadPrice(float alreadPrice) {
        this.alreadPrice = alreadPrice;
    }

    public float getRemainPrice() {
        return remainPrice;
    }

    public void setRemainPrice(float remainPrice) {
        this.remainPrice = remainPrice;
    }

    /**
     * Coordinates are doubles that default to 0.0. Since 0.0 is a valid longitude and latitude, a
     * caller cannot spot a missing point from the value alone.
     */
    public double getStartLng() {
        return startLng;
    }

    public void setStartLng(double startLng) {
        this.startLng = startLng;
    }

    public double getStartLat() {
        return startLat;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public double getEndLng() {
        return endLng;
    }

    public void setEndLng(double endLng) {
        this.endLng = endLng;
    }

    public double getEndLat() {
        return endLat;
    }

    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }
    public float getSupplementPrice() {
        return supplementPrice;
    }

    public void setSupplementPrice(float supplementPrice) {
        this.supplementPrice = supplementPrice;
    }

    /**
     * nightTime is a long, while duration is a float; the two are stored independently.
     */
    public long getNightTime() {
        return nightTime;
    }

    public void setNightTime(long nightTime) {
        this.nightTime = nightTime;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCarImg() {
        return carImg;
    }

    public void setCarImg(String carImg) {
        this.carImg = carImg;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public float getDistancePrice() {
        return distancePrice;
    }

    public void setDistancePrice(float distancePrice) {
        this.distancePrice = distancePrice;
    }

    public String getDriverHeadImg() {
        return driverHeadImg;
    }

    public void setDriverHeadImg(String driverHeadImg) {
        this.driverHeadImg = driverHeadImg;
    }

    public float getEvalGrade() {
        return evalGrade;
    }

    public void setEvalGrade(float evalGrade) {
        this.evalGrade = evalGrade;
    }

    public int getEvaluateType() {
        return evaluateType;
    }

    public void setEvaluateType(int evaluateType) {
        this.evaluateType = evaluateType;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public float getLongDistance() {
        return longDistance;
    }

    public void setLongDistance(float longDistance) {
        this.longDistance = longDistance;
    }

    public float getNightDistance() {
        return nightDistance;
    }

    public void setNightDistance(float nightDistance) {
        this.nightDistance = nightDistance;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }
}
