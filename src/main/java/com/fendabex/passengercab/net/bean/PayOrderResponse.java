/*
 * Extends ProtocolResponse with a single PayInfo payload, which stays null until it is set.
 */
package com.fendabex.passengercab.net.bean;

public class PayOrderResponse extends ProtocolResponse
{
    private PayInfo payInfo;

    public PayInfo getPayInfo()
    {
        return this.payInfo;
    }

    public void setPayInfo(PayInfo payInfo)
    {
        this.payInfo = payInfo;
    }
}
