/*
 * Asks the server to delete a saved history place, identified by a place type number and a place
 * ID, and reduces the reply to a code and message.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.ProtocolResponse;

import org.json.JSONObject;

public class DeleteHistoryPlaceRequest extends BaseRequest<ProtocolResponse>{

	private int placeType;
	private String placeId;
	
	/**
	 * The constructor only stores the two values and checks neither, so a null placeId drops its
	 * key from the body.
	 */
	public DeleteHistoryPlaceRequest(Callback<ProtocolResponse> callback, int placeType, String placeId) {
		super(callback);
		
		this.placeType = placeType;
		this.placeId = placeId;
	}

	@Override
	protected void parseResponse(JSONObject json) {
		ProtocolResponse r = new ProtocolResponse();
		
		r.setCode(optInt(json, codeKey, 0));
		r.setMessage(optString(json, messageKey, ""));
		this.response=r;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/order/process-order/delete-history-place";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		JSONObject params = new JSONObject();
		params.put("placeType",placeType);
		params.put("placeId",placeId);
		return params;
	}

}
