/*
 * Pairs an order id with a string value; both are set at construction and can be replaced later
 * through setters.
 */
package com.fendabex.passengercab.bean;

public class EventJPush {

    private String orderId;
    private String value;

    public EventJPush(String orderId, String value) {
        this.orderId = orderId;
        this.value = value;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getValue() {
        return value;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
