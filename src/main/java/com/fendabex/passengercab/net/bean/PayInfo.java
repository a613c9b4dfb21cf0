/*
 * Holds the values of one payment request: app and partner identifiers, prepay id, nonce,
 * timestamp, package data, signature, sign type, an order number and an integer pay type. Every
 * field has a plain getter and setter with no checks or derived values, so an instance has null
 * strings and zero numbers until it is filled. PayOrderResponse carries one of these as its
 * payload.
 */
package com.fendabex.passengercab.net.bean;

public class PayInfo
{
    private String appid;
    private String nonceStr;
    private String outTradeNo;
    private String packageData;
    private String partnerId;
    private String paySign;
    private int payType;
    private String prepayId;
    private String signType;
    /**
     * Held as a long, not as text like nonceStr, so any text form needed elsewhere must be
     * produced by the caller.
     */
    private long timeStamp;

    public String getAppid()
    {
        return this.appid;
    }

    public String getNonceStr() {
        return this.nonceStr;
    }

    public String getOutTradeNo() {
        return this.outTradeNo;
    }

    public String getPackageData() {
        return this.packageData;
    }

    public String getPartnerId() {
        return this.partnerId;
    }

    public String getPaySign() {
        return this.paySign;
    }

    public int getPayType() {
        return this.payType;
    }

    public String getPrepayId() {
        return this.prepayId;
    }

    public String getSignType() {
        return this.signType;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public void setPackageData(String packageData) {
        this.packageData = packageData;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Builds a one-line log string of most fields. It labels packageData as packageValue and
     * paySign as Sign, and leaves out outTradeNo and signType. The nonceStr and timeStamp labels
     * follow the previous value with no space before them.
     */
    public String toString()
    {
        return " appid = " + this.appid + " payType = " + this.payType + " partnerId = " + this.partnerId + " prepayId = " + this.prepayId + "nonceStr = " + this.nonceStr + "timeStamp = " + this.timeStamp + " packageValue = " + this.packageData + " Sign = " + this.paySign;
    }
}
