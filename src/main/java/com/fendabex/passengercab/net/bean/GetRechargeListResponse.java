/*
 * Carries the list of RechargeInfo options plus a status string, on top of the ProtocolResponse
 * base.
 */
package com.fendabex.passengercab.net.bean;

import java.util.ArrayList;

public class GetRechargeListResponse extends ProtocolResponse {
	/**
	 * Starts as null; the setter stores the given list reference as it is.
	 */
	private ArrayList<RechargeInfo> rechargeInfos;
	/**
	 * Free-form text; no allowed values are checked in this class.
	 */
	private String status;

	public ArrayList<RechargeInfo> getRechargeInfos() {
		return rechargeInfos;
	}

	public String getStatus() {
		return status;
	}

	public void setRechargeInfos(ArrayList<RechargeInfo> rechargeInfos) {
		this.rechargeInfos = rechargeInfos;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
