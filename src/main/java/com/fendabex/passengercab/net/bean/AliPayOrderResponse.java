/*
 * Reply for an Alipay order, adding the order number and the request data string on top of
 * ProtocolResponse; both are stored and returned unchanged.
 */
package com.fendabex.passengercab.net.bean;

/**
 * 阿里支付参数
 */
public class AliPayOrderResponse extends ProtocolResponse {
    /**
     * aliOrderId	阿里支付订单号
     * payData 支付请求数据
     */
    private String aliOrderId;
    private String payData;

    public String getAliOrderId() {
        return aliOrderId;
    }

    public String getPayData() {
        return payData;
    }

    public void setAliOrderId(String aliOrderId) {
        this.aliOrderId = aliOrderId;
    }

    public void setPayData(String payData) {
        this.payData = payData;
    }
}
