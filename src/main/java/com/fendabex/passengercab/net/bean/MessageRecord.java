/*
 * Plain holder with no logic; msgTime stays the raw string from the reply and pushType a bare int,
 * with no parsing or meaning given here.
 */
package com.fendabex.passengercab.net.bean;

/**
 * One message of the order or activity message list.
 */
public class MessageRecord {
    /**
     * id can be set but has no getter in this class.
     */
    private int id;
    private String content;
    private String imageUrl;
    private String linkUrl;
    private String msgTime;
    private String orderId;
    private int pushType;
    /**
     * title has a getter but no setter, so only code that writes fields directly, such as
     * reflection-based JSON mapping, can fill it.
     */
    private String title;

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getTitle() {
        return title;
    }
}
