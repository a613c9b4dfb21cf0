/*
 * Asks the server for a charter order's live distance and billed time, posting the order id and
 * turning the reply into a WarpDTBean. The constructor stores the id that buildParams later sends;
 * parseResponse fills code, message, distance and time.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.WarpDTBean;

import org.json.JSONObject;

/**
 * 包天订单(实时) 下单实时距离、计费时长
 */
public class CharterRealTimeStatusRequest extends BaseRequest<WarpDTBean> {

	private String orderId;
	public CharterRealTimeStatusRequest(Callback<WarpDTBean> callback,String orderId) {
		super(callback);
		this.orderId = orderId;
	}

	@Override
	protected void parseResponse(JSONObject object) {
		WarpDTBean dtBean = new WarpDTBean();
		dtBean.setCode(optInt(object, codeKey, 0));
		dtBean.setMessage(optString(object, messageKey, ""));
		JSONObject dtBeanObj = optJSONObject(object, dataKey, null);
		// Distance and time stay strings and default to "0" when their keys are absent from the
		// data object.
		dtBean.setDistance(optString(dtBeanObj,"distance","0"));
		dtBean.setTime(optString(dtBeanObj,"time","0"));
		this.response = dtBean;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/order/place-order/get-charter-real-time-status";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		JSONObject param  = new JSONObject();
		param.put("orderId",orderId);
		return param;
	}
}
