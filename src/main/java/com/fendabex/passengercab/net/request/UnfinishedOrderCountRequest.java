/*
 * Asks the server, with no parameters, for the passenger's open orders and returns three id lists:
 * real-time, reserved and unpaid. parseResponse reads code and message, then each list from the
 * data object.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.UnfinishedOrderCountResponse;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 获取未完成订单的数量
 *
 */
public class UnfinishedOrderCountRequest extends BaseRequest<UnfinishedOrderCountResponse> {

	public UnfinishedOrderCountRequest(Callback<UnfinishedOrderCountResponse> callback) {
		super(callback);
	}

	@Override
	protected void parseResponse(JSONObject object) {
		UnfinishedOrderCountResponse response = new UnfinishedOrderCountResponse();
		response.setCode(optInt(object, codeKey, 0));
		response.setMessage(optString(object, messageKey, ""));

		JSONObject dataObject = optJSONObject(object, dataKey, null);
		// Each list gets its own new empty ArrayList as its default. A missing key therefore
		// leaves an empty list rather than null, and the three lists never share one default
		// instance.
		response.setRealTimeOrderIds(optStringList(dataObject, "realTimeOrderIds", new ArrayList<String>()));
		response.setReserveOrderIds(optStringList(dataObject, "reserveOrderIds", new ArrayList<String>()));
		response.setUnpaidOrderIds(optStringList(dataObject, "unpaidOrderIds", new ArrayList<String>()));

		this.response = response;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/order/init/get-order-count";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		return new JSONObject();
	}
}
