/*
 * Logs the passenger out on the server and reads only the code and message into a
 * ProtocolResponse.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.ProtocolResponse;

import org.json.JSONObject;

/**
 * 乘客退出登录
 * 
 *
 */
public class LogoutRequest extends BaseRequest<ProtocolResponse> {

	public LogoutRequest(Callback<ProtocolResponse> listener) {
		super(listener);
	}

	@Override
	protected void parseResponse(JSONObject jsonObject) {
		ProtocolResponse resp = new ProtocolResponse();
		resp.setCode(optInt(jsonObject, codeKey, 0));
		resp.setMessage(optString(jsonObject, messageKey, ""));
		this.response = resp;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/user/control/passenger-logout";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		// There are no business parameters, but buildBody still adds the common device fields, the
		// stored token and the signature to the body.
		return new JSONObject();
	}

}
