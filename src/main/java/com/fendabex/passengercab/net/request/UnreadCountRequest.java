/*
 * Fetches the count of unread messages with an empty JSON body and returns it in an
 * UnReadResponse.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.UnReadResponse;

import org.json.JSONObject;

public class UnreadCountRequest extends BaseRequest<UnReadResponse>{

	public UnreadCountRequest(Callback<UnReadResponse> callback) {
		super(callback);
	}

	@Override
	protected void parseResponse(JSONObject json) throws Exception{
		UnReadResponse r = new UnReadResponse();

		r.setCode(optInt(json, codeKey, 0));
		r.setMessage(optString(json, messageKey, ""));
		JSONObject data = optJSONObject(json, dataKey,null);
		// The count is read from the key Unreads, with a capital U, and 0 is used as the default
		// when it is missing.
		int unReadCount = optInt(data, "Unreads",0);
		r.setUnreads(unReadCount);
		this.response=r;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/user/message/unread-num";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		return new JSONObject();
	}
}
