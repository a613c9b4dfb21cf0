/*
 * Result of a balance or third-party payment, extending ProtocolResponse with payment status,
 * several money amounts and a pay type. Every field is a plain value with a getter and setter and
 * no checks. Money fields are doubles in yuan, so sums and comparisons carry floating-point
 * rounding.
 */
package com.fendabex.passengercab.net.bean;

/**
 * 余额/第三方 支付返回的实体Bean
 */
public class BalancePayResponse extends ProtocolResponse {
    /**
     * status	订单支付情况，成功为1，失败为0，当前支付的支付闪付，需要payType调用相应第三方的接口进行支付
     * paymentPrice	当月用户对调度中心的代付总金额，用于显示订单时，员工的代付总金额，若无则显示为0
     * remainPrice	剩余可报销额度
     * payType	支付类型，1, 余额支付，2微信支付，3支付宝支付
     * totalPrice	总支付金额，单位：元
     * amount	需要支付或者扣款的金额， 当使用余额并且余额够用时，估算不会进入支付阶段，该值为0
     *         当该值大于0时，表示需要第三方支付时的支付价格
     * payAmount	实际支付的金额
     */
    private String status;
    private double paymentPrice;
    private double remainPrice;
    /**
     * Stored as a plain int; the class does not check that it is one of the listed pay types.
     */
    private int payType;
    private double totalPrice;
    private double amount;
    private double payAmount;

    public double getAmount() {
        return amount;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public int getPayType() {
        return payType;
    }

    public double getPaymentPrice() {
        return paymentPrice;
    }

    public double getRemainPrice() {
        return remainPrice;
    }

    public String getStatus() {
        return status;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPaymentPrice(double paymentPrice) {
        this.paymentPrice = paymentPrice;
    }

    public void setRemainPrice(double remainPrice) {
        this.remainPrice = remainPrice;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
