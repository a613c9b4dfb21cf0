/*
 * Posts one integer type to the update-read message endpoint and returns only the reply's code and
 * message.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.ProtocolResponse;

import org.json.JSONObject;

public class UpdateReadRequest extends BaseRequest<ProtocolResponse>{

	private int type;
	
	public UpdateReadRequest(Callback<ProtocolResponse> callback, int type) {
		super(callback);
		this.type = type;
	}

	@Override
	protected void parseResponse(JSONObject json) throws Exception{
		ProtocolResponse r = new ProtocolResponse();
		r.setCode(optInt(json, codeKey, 0));
		r.setMessage(optString(json, messageKey, ""));
		this.response=r;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/user/message/update-read";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		JSONObject params = new JSONObject();
		// The type is sent as a JSON number under the key type, and no other parameter is
		// included.
		params.put("type",type);
		return params;
	}

}
