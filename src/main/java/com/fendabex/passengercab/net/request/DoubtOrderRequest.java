/*
 * Reports a doubt on an order by sending the order ID and an integer doubt type, and returns the
 * reply's code and message.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.DoubtTypeResponse;
import com.fendabex.passengercab.net.bean.ProtocolResponse;

import org.json.JSONObject;

public class DoubtOrderRequest extends BaseRequest<ProtocolResponse>{

	private String orderId;
	private int doubtType;
	
	public DoubtOrderRequest(Callback<ProtocolResponse> callback,String orderId, int doubtType) {
		super(callback);
		this.orderId=orderId;
		this.doubtType=doubtType;
	}

	@Override
	protected void parseResponse(JSONObject json) {
		// A DoubtTypeResponse is built, but only its code and message are filled, and callers
		// receive it as a ProtocolResponse.
		DoubtTypeResponse r = new DoubtTypeResponse();

		r.setCode(optInt(json, codeKey, 0));
		r.setMessage(optString(json, messageKey, ""));
		this.response=r;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/order/process-order/doubt-order";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		JSONObject params = new JSONObject();
		params.put("orderId",orderId);
		params.put("doubtType",doubtType);
		return params;
	}

}
