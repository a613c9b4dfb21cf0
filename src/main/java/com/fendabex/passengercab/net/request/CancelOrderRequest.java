/*
 * Cancels a ride order. The constructor picks one of two server paths, and only the order id goes
 * into the body. The reply's remaining price, cancel fee and driver status are read into a
 * CancelOrderResponse.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.CancelOrderResponse;

import org.json.JSONObject;

/**
 * 取消用车订单
 * 
 *
 */
public class CancelOrderRequest extends BaseRequest<CancelOrderResponse> {

	private String orderId;
	private String reason;
	private String requestPath;

	private final String cancelOrderPath = "/order/place-order/cancel-order";

	public CancelOrderRequest(Callback<CancelOrderResponse> listener, String orderId, String reason, boolean businessCancel) {
		super(listener);
		this.orderId = orderId;
		this.reason = reason;
		// businessCancel true selects the pre-cancel path and false the plain cancel path; the
		// choice is fixed for the life of the request.
		requestPath = businessCancel ? "/order/place-order/pre-cancel-order" : cancelOrderPath;
	}

	@Override
	protected void parseResponse(JSONObject jsonObject) {
		CancelOrderResponse resp = new CancelOrderResponse();
		resp.setCode(optInt(jsonObject, codeKey, 0));
		resp.setMessage(optString(jsonObject, messageKey, ""));
		JSONObject data = optJSONObject(jsonObject, dataKey, null);
		// data may be null here; the helpers catch the resulting exception, so each value becomes
		// its fallback of 0. remainPrice is stored as the price.
		resp.setPrice(optDouble(data, "remainPrice", 0));
		resp.setCancelPrice(optDouble(data, "cancelFee", 0));
		resp.setCurrentDriverStatus(optInt(data, "currentDriverStatus", 0));
		this.response = resp;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + requestPath;
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		JSONObject params = new JSONObject();
		params.put("orderId", orderId);
		return params;
	}

}
