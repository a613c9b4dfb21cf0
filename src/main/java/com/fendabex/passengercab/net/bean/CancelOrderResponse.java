/*
 * Reply to an order cancellation, adding the order price, the cancellation fee and the driver's
 * current status to ProtocolResponse.
 */
package com.fendabex.passengercab.net.bean;

public class CancelOrderResponse extends ProtocolResponse {

    /**
     * price 订单费用
     * cancelPrice	取消需要支付的费用
     * currentDriverStatus	目前司机的状态
     */
    private double price;
    private double cancelPrice;
    private int currentDriverStatus;

    public double getCancelPrice() {
        return cancelPrice;
    }

    public int getCurrentDriverStatus() {
        return currentDriverStatus;
    }

    public double getPrice() {
        return price;
    }

    public void setCancelPrice(double cancelPrice) {
        this.cancelPrice = cancelPrice;
    }

    public void setCurrentDriverStatus(int currentDriverStatus) {
        this.currentDriverStatus = currentDriverStatus;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "status："+code+"\nmessage："+message+"\nprice："+price;
    }
}
