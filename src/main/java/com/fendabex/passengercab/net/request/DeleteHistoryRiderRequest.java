/*
 * Deletes a saved rider from the passenger's history by rider id and phone number, and reads back
 * only the code and message into a ProtocolResponse.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.ProtocolResponse;

import org.json.JSONObject;

/**
 * 
 * 删除乘车人
 *
 */
public class DeleteHistoryRiderRequest extends BaseRequest<ProtocolResponse> {

	private String riderId;
	private String phoneNum;

	public DeleteHistoryRiderRequest(Callback<ProtocolResponse> listener, String riderId, String phoneNum) {
		super(listener);
		this.riderId = riderId;
		this.phoneNum = phoneNum;
	}

	@Override
	protected void parseResponse(JSONObject jsonObject) {
		ProtocolResponse resp = new ProtocolResponse();
		resp.setCode(optInt(jsonObject, codeKey, 0));
		resp.setMessage(optString(jsonObject, messageKey, ""));
		// No data object is read, so the caller learns the outcome only from the code and message.
		response = resp;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/order/process-order/delete-history-rider";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		JSONObject params = new JSONObject();
		params.put("riderId", riderId);
		params.put("phoneNum", phoneNum);
		return params;
	}
}
