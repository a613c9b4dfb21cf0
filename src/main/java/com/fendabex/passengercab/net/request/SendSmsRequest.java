/*
 * Requests an SMS verification code for a mobile number. As a side effect of parsing the reply, it
 * saves the service phone number from that reply into UserPreferences.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.ProtocolResponse;
import com.fendabex.passengercab.utils.UserPreferences;

import org.json.JSONObject;

/**
 * 获取手机验证码
 */
public class SendSmsRequest extends BaseRequest<ProtocolResponse>{

	private final String mobile;

	
	public SendSmsRequest(String mobile, Callback<ProtocolResponse> callback) {
		super(callback);
		this.mobile=mobile;
	}

	@Override
	protected void parseResponse(JSONObject json) {
		ProtocolResponse r = new ProtocolResponse();
		
		r.setCode(optInt(json, codeKey, 0));
		r.setMessage(optString(json, messageKey, ""));
		JSONObject data = optJSONObject(json, dataKey,null);
		// The value is saved unconditionally, so a reply without servicePhoneNum overwrites the
		// saved number with the given default, an empty string.
		String servicePhoneNum =optString(data, "servicePhoneNum", "");
		UserPreferences.getInstance().setServicePhoneNum(servicePhoneNum);
		this.response=r;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/service/auth/send-sms";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		JSONObject params = new JSONObject();
		params.put("mobile",mobile);
		return params;
	}
}
