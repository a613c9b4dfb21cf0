/*
 * typeId is the value WebViewActivity sends with a dispute, and content is the text shown on that
 * reason's tag.
 */
package com.fendabex.passengercab.net.bean;

/**
 * One fare dispute reason.
 */
public class DoubtBillTypeBean {
    private int typeId;
    private String content;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
