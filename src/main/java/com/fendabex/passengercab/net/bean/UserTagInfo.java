/*
 * Carries one tag as four strings: an id, a name, a description and a service type id, with a
 * getter and setter each. Ids are strings, so compare them with equals rather than ==.
 */
package com.fendabex.passengercab.net.bean;

public class UserTagInfo {
    private String serviceTypeID;
    private String tagDesc;
    private String tagId;
    private String tagName;

    public String getServiceTypeID() {
        return serviceTypeID;
    }

    public String getTagDesc() {
        return tagDesc;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setServiceTypeID(String serviceTypeID) {
        this.serviceTypeID = serviceTypeID;
    }

    public void setTagDesc(String tagDesc) {
        this.tagDesc = tagDesc;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
