/*
 * Reports a payment result to the server by posting the trade number and status, and reads back
 * only the code and message as a ProtocolResponse.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.ProtocolResponse;

import org.json.JSONObject;

/**
 * 支付结果通知
 */
public class PaymentNotifyRequest extends BaseRequest<ProtocolResponse> {

	/**
	 * Both values are kept as given to the constructor and sent unchanged under the keys
	 * outTradeNo and status.
	 */
	private String status,outTradeNo;

	public PaymentNotifyRequest(Callback<ProtocolResponse> callback,String status,String outTradeNo) {
		super(callback);
		this.status = status;this.outTradeNo = outTradeNo;
	}

	@Override
	protected void parseResponse(JSONObject object) {
		ProtocolResponse spResponse = new ProtocolResponse();
		spResponse.setCode(optInt(object,codeKey,0));
		spResponse.setMessage(optString(object,messageKey,""));
		this.response = spResponse;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/activities/charge/notify";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		JSONObject param = new JSONObject();
		param.put("outTradeNo",outTradeNo);
		param.put("status",status);
		return param;
	}
}
