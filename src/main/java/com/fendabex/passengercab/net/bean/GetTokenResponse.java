/*
 * Holds a passenger's access token and secret together with balance, identity, contact and login
 * fields, and several flags kept as ints. Each field is set and read only through its plain
 * accessor pair, with no checks or conversion.
 */
package com.fendabex.passengercab.net.bean;

public class GetTokenResponse extends ProtocolResponse {

	/**
	 * Returned unchanged by getAccessToken, so any code holding this response can read it.
	 */
	private String accessToken;
	private double balance;
	private String birthday;
	/**
	 * Gender and sex are separate int fields; setting one does not change the other.
	 */
	private int gender;
	private String headImg;
	private int id;
	/**
	 * isContact and isShare are ints rather than booleans, so whatever values the sender uses pass
	 * through unchanged, and an unset field reads as 0.
	 */
	private int isContact;
	private int isShare;
	private String jpushId;
	private int lastLoginMethod;
	/**
	 * Dates and times, here and in birthday and sharingTime, are kept as raw strings with no
	 * parsing.
	 */
	private String lastLoginTime;
	private String passengerName;
	private String phoneNum;
	/**
	 * Like accessToken, this is held as a plain string and returned by getSecret unchanged.
	 */
	private String secret;
	private int sex;
	private String sharingTime;
	private String status;

	public String getAccessToken() {
		return accessToken;
	}

	public double getBalance() {
		return balance;
	}

	public String getBirthday() {
		return birthday;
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

	public int getIsContact() {
		return isContact;
	}

	public int getIsShare() {
		return isShare;
	}

	public String getJpushId() {
		return jpushId;
	}

	public int getLastLoginMethod() {
		return lastLoginMethod;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public String getPassengerName() {
		return passengerName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getSecret() {
		return secret;
	}

	public int getSex() {
		return sex;
	}

	public String getSharingTime() {
		return sharingTime;
	}

	public String getStatus() {
		return status;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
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

	public void setIsContact(int isContact) {
		this.isContact = isContact;
	}

	public void setIsShare(int isShare) {
		this.isShare = isShare;
	}

	public void setJpushId(String jpushId) {
		this.jpushId = jpushId;
	}

	public void setLastLoginMethod(int lastLoginMethod) {
		this.lastLoginMethod = lastLoginMethod;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setSharingTime(String sharingTime) {
		this.sharingTime = sharingTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
