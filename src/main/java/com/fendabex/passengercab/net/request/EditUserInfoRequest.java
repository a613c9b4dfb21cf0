/*
 * Updates the passenger's profile with a name, a gender number, an avatar value and a birthday,
 * and returns only the reply's code and message.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.ProtocolResponse;

import org.json.JSONObject;

public class EditUserInfoRequest extends BaseRequest<ProtocolResponse>{

	private String passengerName;
	private int gender;
	private String birthday;
	private String headImg;
	
	/**
	 * headImg comes before birthday in the argument list, and both are Strings, so swapping them
	 * at a call site still compiles and sends each value under the wrong key.
	 */
	public EditUserInfoRequest(String passengerName, int gender, String headImg, String birthday,Callback<ProtocolResponse> callback) {
		super(callback);
		this.passengerName = passengerName;
		this.gender = gender;
		this.headImg = headImg;
		this.birthday = birthday;
	}

	@Override
	protected void parseResponse(JSONObject json) {
		ProtocolResponse r = new ProtocolResponse();
		
		r.setCode(optInt(json, codeKey, 0));
		r.setMessage(optString(json, messageKey, ""));
		this.response=r;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/user/info/edit";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		JSONObject params = new JSONObject();
		params.put("passengerName",passengerName);
		params.put("gender",gender);
		params.put("headImg",headImg);
		params.put("birthday", birthday);
		return params;
	}

}
