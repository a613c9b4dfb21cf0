/*
 * Fetches the server's current timestamp with an empty JSON body and returns it in a
 * TimeNowResponse.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.TimeNowResponse;

import org.json.JSONObject;

public class TimestampRequest extends BaseRequest<TimeNowResponse>{


	public TimestampRequest(Callback<TimeNowResponse> callback) {
		super(callback);
	}

	@Override
	protected void parseResponse(JSONObject json) {
		TimeNowResponse r = new TimeNowResponse();
		r.setCode(optInt(json, codeKey, 0));
		r.setMessage(optString(json, messageKey, ""));
		JSONObject data = optJSONObject(json, dataKey,null);
		// A reply without data.timestamp yields 0, so a caller cannot tell it apart from a real
		// zero time without checking the code.
		long nowTime = optLong(data, "timestamp",0l);
		r.setNowTime(nowTime);
		this.response=r;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/service/info/timestamp";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		return new JSONObject();
	}

}
