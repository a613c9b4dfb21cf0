/*
 * Logs in with a phone number and verification code and maps the reply's data object onto a
 * GetTokenResponse through Gson. Both values are final and set in the constructor, and buildParams
 * posts them. parseResponse builds the response object before stamping code and message on it.
 */
package com.fendabex.passengercab.net.request;

import com.google.gson.Gson;
import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.GetTokenResponse;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public class LoginRequest extends BaseRequest<GetTokenResponse> {

	private final String phoneNum, verifyCode;
	public LoginRequest(final String phoneNum,final String verifyCode, Callback<GetTokenResponse> callback) {
		super(callback);
		this.phoneNum=phoneNum;
		this.verifyCode=verifyCode;
	}

	@Override
	protected void parseResponse(JSONObject object) {
		JSONObject dataObject = optJSONObject(object, dataKey, null);

		Gson gson = new Gson();
		// A missing data object is replaced by "{}", so Gson still yields a response object with
		// default fields instead of null.
		String dataString = dataObject == null ? "{}" : (!(dataObject instanceof JSONObject)?dataObject.toString():NBSJSONObjectInstrumentation.toString(dataObject));
		this.response = (GetTokenResponse) (!(gson instanceof Gson)?gson.fromJson(dataString, GetTokenResponse.class)
				:NBSGsonInstrumentation.fromJson(gson, dataString, GetTokenResponse.class));
		// Code and message come from the outer envelope. They are written after Gson builds the
		// object, so they override any same-named fields inside data.
		this.response.setCode(optInt(object, codeKey, 0));
		this.response.setMessage(optString(object, messageKey, ""));
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/service/user/login";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		JSONObject param = new JSONObject();
		param.put("phoneNum", phoneNum);
		param.put("verifyCode", verifyCode);
		return param;
	}

}
