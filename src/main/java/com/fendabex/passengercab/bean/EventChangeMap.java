/*
 * Carries an order status change: the order id, the new state as text and the order record
 * response that came with it. The constructor fills all three, and setters can replace each later.
 */
package com.fendabex.passengercab.bean;

import com.fendabex.passengercab.net.bean.OrderRecordResponse;

/**
 * 订单状态改变
 */
public class EventChangeMap {

    public EventChangeMap(String orderId, String state,OrderRecordResponse response) {
        this.orderId = orderId;
        this.state = state;
        this.data = response;
    }

    private String orderId;
    private String state;

    private OrderRecordResponse data;

    public OrderRecordResponse getData() {
        return data;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getState() {
        return state;
    }

    public void setData(OrderRecordResponse data) {
        this.data = data;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setState(String state) {
        this.state = state;
    }
}
