/*
 * Sends the app's version code and a platform value to the check-version endpoint. It maps the
 * data object of the reply into an UpdateNotificationResponse carrying status, notice type,
 * prompt, version name and code, and download URL.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.UpdateNotificationResponse;
import com.fendabex.passengercab.utils.CommonUtils;

import org.json.JSONObject;

public class CheckVersionRequest extends BaseRequest<UpdateNotificationResponse>{


	public CheckVersionRequest(Callback<UpdateNotificationResponse> callback) {
		super(callback);
	}

	@Override
	protected void parseResponse(JSONObject json) {
		UpdateNotificationResponse r = new UpdateNotificationResponse();
		r.setCode(optInt(json, codeKey, 0));
		r.setMessage(optString(json, messageKey, ""));
		JSONObject data = optJSONObject(json, dataKey,null);
		// A missing status or noticeType comes out as -1, a missing VersionCode as 0 and a missing
		// string as empty, per the defaults passed here.
		r.setStatus(optInt(data, "status", -1));
		r.setNoticeType(optInt(data, "noticeType", -1));
		r.setPrompt(optString(data, "prompt",""));
		r.setVersion(optString(data, "appVersion",""));
		r.setVersionCode(optInt(data, "VersionCode",0));
		r.setDownloadUrl(optString(data, "downloadUrl",""));
		this.response=r;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/service/auth/check-version";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		JSONObject params = new JSONObject();
		params.put("versionCode",CommonUtils.getVersionCode());
		// The fixed platform value 2 is sent with every check.
		params.put("platform",2);
		return params;
	}

}
