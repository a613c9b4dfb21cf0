/*
 * Stand-in for AMap's driver-passenger route SDK (SCTX, not served): the order property
 * (obfuscated as com.amap.sctx.a_2; OrderProperty in AMap's documentation) - the order type and
 * the order id the route belongs to.
 */
package com.amap.sctx;

public class a_2 {

    private final int orderType;
    private final String orderId;

    public a_2(int orderType, String orderId) {
        this.orderType = orderType;
        this.orderId = orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getOrderId() {
        return orderId;
    }
}
