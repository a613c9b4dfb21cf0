/*
 * Asks the server for an Alipay balance top-up order. The capital and giveFee amounts are rounded
 * to two decimals and sent in the signed common body that BaseRequest builds. The reply's code,
 * message and data string become an AliPayOrderResponse.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.AliPayOrderResponse;

import org.json.JSONObject;

/**
 * 支付宝支付请求
 * 
 *
 */
public class AliPayRequest extends BaseRequest<AliPayOrderResponse> {

	private double capital;
	private double giveFee;

	public AliPayRequest(Callback<AliPayOrderResponse> listener, double capital, double giveFee) {
		super(listener);
		this.capital = capital;
		this.giveFee = giveFee;
	}

	@Override
	protected void parseResponse(JSONObject jsonObject) {
		AliPayOrderResponse resp = new AliPayOrderResponse();
		resp.setCode(optInt(jsonObject, codeKey, 0));
		resp.setMessage(optString(jsonObject, messageKey, ""));
		// The data field is kept as text and defaults to an empty string when it is absent or JSON
		// null.
		resp.setPayData(optString(jsonObject, dataKey, ""));
		this.response = resp;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/user/balance/alipay-payment";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		JSONObject params = new JSONObject();
		// Math.round gives the nearest whole number of cents and the division turns it back into
		// an amount, so 9.999 becomes 999.9, then 1000, then 10.0.
		params.put("capital", (double) Math.round(capital * 100) / 100);
		params.put("giveFee", (double) Math.round(giveFee * 100) / 100);
		return params;
	}

}
