/*
 * Carries a recharge fee, its PayInfo and a status string. Unlike the other responses in this
 * package it does not extend ProtocolResponse, so it holds only these three fields.
 */
package com.fendabex.passengercab.net.bean;

public class GetRechargePayInfoResponse {
	private float fee;
	private PayInfo payInfo;
	private String status;

	public float getFee() {
		return fee;
	}

	public PayInfo getPayInfo() {
		return payInfo;
	}

	public String getStatus() {
		return status;
	}

	public void setFee(float fee) {
		this.fee = fee;
	}

	public void setPayInfo(PayInfo payInfo) {
		this.payInfo = payInfo;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
