/*
 * Registers a push registration ID together with a phone number at the server's activate-jpush
 * endpoint. It turns the reply into an UpdateDeviceTokenResponse that holds only the reply's code
 * and message.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.UpdateDeviceTokenResponse;

import org.json.JSONObject;

/**
 * 激活极光推送
 */
public class ActivateJpushRequest extends BaseRequest<UpdateDeviceTokenResponse>{

	private String regId;
	private String phoneNum;
	
	public ActivateJpushRequest(String regId, String phoneNum,Callback<UpdateDeviceTokenResponse> callback) {
		super(callback);
		
		this.regId = regId;
		this.phoneNum = phoneNum;
	}

	@Override
	protected void parseResponse(JSONObject json) {
		UpdateDeviceTokenResponse r = new UpdateDeviceTokenResponse();
	
		// Only code and message are read, with 0 and an empty string passed as the defaults, and
		// any data section of the reply is ignored.
		r.setCode(optInt(json, codeKey, 0));
		r.setMessage(optString(json, messageKey, ""));
		this.response=r;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/service/auth/activate-jpush";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		JSONObject params = new JSONObject();
		params.put("regId",regId);
		params.put("phoneNum",phoneNum);
		return params;
	}
}
