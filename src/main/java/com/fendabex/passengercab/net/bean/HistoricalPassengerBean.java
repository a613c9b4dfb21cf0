/*
 * Holds one previously used passenger entry: a record id, a name and a phone number, all as
 * strings with plain accessors, each null until set.
 */
package com.fendabex.passengercab.net.bean;

public class HistoricalPassengerBean {
    private String recordId;//记录id
    private String username;
    private String phoneNum;

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getUsername() {
        return username;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
