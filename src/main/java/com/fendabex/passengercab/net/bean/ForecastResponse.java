/*
 * Carries the short forecast result on top of the ProtocolResponse base: a price, the coupon
 * amount, a discount rate and the order id.
 */
package com.fendabex.passengercab.net.bean;

public class ForecastResponse extends ProtocolResponse{
    private double coupon;//优惠券优惠
    private double discountRate;//动态定价比率
    private String orderId;//订单id
    /**
     * Only the final figure; the itemised parts are in ForecastCostBean, and nothing here derives
     * price from coupon or discountRate.
     */
    private double price;

    public double getCoupon() {
        return coupon;
    }

    public double getDiscountRate() {
        return discountRate;
    }

    public String getOrderId() {
        return orderId;
    }

    public double getPrice() {
        return price;
    }

    public void setCoupon(double coupon) {
        this.coupon = coupon;
    }

    public void setDiscountRate(double discountRate) {
        this.discountRate = discountRate;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
