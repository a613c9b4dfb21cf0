/*
 * Pays an order from the passenger's balance, sending the order id as the only business parameter.
 * The reply's code and message, plus the price fields of its data object, are copied into a
 * BalancePayResponse.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.BalancePayResponse;

import org.json.JSONObject;

/**
 * 余额支付请求
 * 
 *
 */
public class BalancePayRequest extends BaseRequest<BalancePayResponse> {

	private String orderId;

	public BalancePayRequest(Callback<BalancePayResponse> listener, String orderId) {
		super(listener);
		this.orderId = orderId;
	}

	@Override
	protected void parseResponse(JSONObject jsonObject) {
		BalancePayResponse resp = new BalancePayResponse();
		resp.setCode(optInt(jsonObject, codeKey, 0));
		resp.setMessage(optString(jsonObject, messageKey, ""));
		JSONObject data = optJSONObject(jsonObject, dataKey, null);
		// Without a data object the three price setters are skipped, so a reply holding only code
		// and message still parses.
		if(data != null){
			// Each price falls back to 0 when it is missing, null or not numeric.
			resp.setRemainPrice(optDouble(data, "remainPrice", 0));
			resp.setTotalPrice(optDouble(data, "totalPrice", 0));
			resp.setPaymentPrice(optDouble(data, "paymentPrice", 0));
		}
		this.response = resp;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/user/order/pay";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		JSONObject params = new JSONObject();
		params.put("orderId", orderId);
		return params;
	}

}
