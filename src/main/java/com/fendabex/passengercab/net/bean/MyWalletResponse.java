/*
 * Reports a passenger's wallet as separate amounts: capital, gift money, the frozen part of each,
 * and a coupon count. The class keeps each figure as given and computes no total or available
 * balance from them.
 */
package com.fendabex.passengercab.net.bean;

public class MyWalletResponse extends ProtocolResponse {

    private double capital;//本金
    private int couponNum;//优惠券数量
    /**
     * Held apart from capital, and this class does not define whether capital already includes the
     * frozen part, so any spendable balance must be worked out by the caller.
     */
    private double freezeCapital;//冻结本金
    private double freezeGiveFee;//冻结赠送款
    private double giveFee;//赠送款
    private String passengerId;

    public double getCapital() {
        return capital;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public double getFreezeCapital() {
        return freezeCapital;
    }

    public double getFreezeGiveFee() {
        return freezeGiveFee;
    }

    public double getGiveFee() {
        return giveFee;
    }

    public String getPassengerId() {
        return passengerId;
    }

    public void setCapital(double capital) {
        this.capital = capital;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public void setFreezeCapital(double freezeCapital) {
        this.freezeCapital = freezeCapital;
    }

    public void setFreezeGiveFee(double freezeGiveFee) {
        this.freezeGiveFee = freezeGiveFee;
    }

    public void setGiveFee(double giveFee) {
        this.giveFee = giveFee;
    }

    public void setPassengerId(String passengerId) {
        this.passengerId = passengerId;
    }
}
