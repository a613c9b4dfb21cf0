/*
 * Holds one user's account and profile data as a plain mutable bean: a balance, an id, several int
 * fields (gender, passenger type, register type, level) and the rest as strings, including every
 * date and time value. Each field has one getter and one setter that copy the value as is, with no
 * checks or conversion.
 */
package com.fendabex.passengercab.net.bean;

public class UserInfo {
    /**
     * Kept as a binary double, so sums of amounts can carry rounding error; for example 0.1 + 0.2
     * gives 0.30000000000000004 rather than exactly 0.3.
     */
    private double balance;
    /**
     * Dates and times here are raw strings: nothing in this class parses or validates them, so
     * comparing or ordering them depends entirely on the format of whatever string was set.
     */
    private String birthday;
    private String createTime;
    /**
     * Int fields that are never set read back as 0, and string fields read back as null, so a zero
     * cannot be told apart from a missing value.
     */
    private int gender;
    private String headImg;
    /**
     * Plain int id with no range check; a value too large for an int cannot be stored here.
     */
    private int id;
    private String lastLoginMethod;
    private String lastLoginScreenMethod;
    private String lastLoginScreenTime;
    private String lastLoginTime;
    private String lastOrderTime;
    private String passengerName;
    /**
     * Numeric codes kept as given, with no mapping to named values in this class.
     */
    private int passengerType;
    private String phone;
    private String registerTime;
    private int registerType;
    private String updateTime;
    private int userLevel;

    public double getBalance() {
        return balance;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getGender() {
        return gender;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getId() {
        return id;
    }

    public String getLastLoginMethod() {
        return lastLoginMethod;
    }

    public String getLastLoginScreenMethod() {
        return lastLoginScreenMethod;
    }

    public String getLastLoginScreenTime() {
        return lastLoginScreenTime;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public String getLastOrderTime() {
        return lastOrderTime;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public int getPassengerType() {
        return passengerType;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public int getRegisterType() {
        return registerType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastLoginMethod(String lastLoginMethod) {
        this.lastLoginMethod = lastLoginMethod;
    }

    public void setLastLoginScreenMethod(String lastLoginScreenMethod) {
        this.lastLoginScreenMethod = lastLoginScreenMethod;
    }

    public void setLastLoginScreenTime(String lastLoginScreenTime) {
        this.lastLoginScreenTime = lastLoginScreenTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLastOrderTime(String lastOrderTime) {
        this.lastOrderTime = lastOrderTime;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public void setPassengerType(int passengerType) {
        this.passengerType = passengerType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }
}
