/*
 * One contact person: name, phone and two identifier strings, made Serializable so Java
 * serialization can write it. Fields are stored exactly as set, with no check on the phone format.
 */
package com.fendabex.passengercab.net.bean;

import java.io.Serializable;

public class ContactsInfo implements Serializable{
    //联系人名称
    private String name;

    /**
     * Kept alongside contactId; nothing in this class relates or checks the two ids.
     */
    private String passengerInfoId;

    //手机号
    private String phone;

    private String contactId;

    public String getContactId() {
        return contactId;
    }

    public String getName() {
        return name;
    }

    public String getPassengerInfoId() {
        return passengerInfoId;
    }

    public String getPhone() {
        return phone;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassengerInfoId(String passengerInfoId) {
        this.passengerInfoId = passengerInfoId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
