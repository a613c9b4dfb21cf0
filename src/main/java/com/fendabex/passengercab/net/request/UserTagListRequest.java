/*
 * Fetches the user tags offered for a city and service type and returns them as UserTagInfo
 * entries. The constructor stores both values, and buildParams posts them. parseResponse walks the
 * list array inside the data object, passing each element to parseTagInfo.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.UserTagInfo;
import com.fendabex.passengercab.net.bean.UserTagListResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户标签列表
 */
public class UserTagListRequest extends BaseRequest<UserTagListResponse> {

	private String cityCode, serviceType;
	
	public UserTagListRequest(Callback<UserTagListResponse> callback, String cityCode, int serviceType) {
		super(callback);
		this.cityCode = cityCode;
		// The service type is kept as a string, so 2 is sent as "2" rather than as a JSON number.
		this.serviceType = serviceType + "";
	}

    private UserTagInfo parseTagInfo(JSONObject object){
		UserTagInfo userTagInfo = new UserTagInfo();
		// A missing serviceTypeId defaults to "1", while the other fields default to empty
		// strings.
		userTagInfo.setServiceTypeID(optString(object, "serviceTypeId", "1"));
		userTagInfo.setTagId(optString(object, "tagId", ""));
		userTagInfo.setTagDesc(optString(object, "tagDesc", ""));
		userTagInfo.setTagName(optString(object, "tagName", ""));
		return userTagInfo;
	}

	@Override
	protected void parseResponse(JSONObject object) {
		UserTagListResponse response = new UserTagListResponse();
		response.setCode(optInt(object, codeKey, 0));
		response.setMessage(optString(object, messageKey, ""));

		JSONObject dataObject = optJSONObject(object, dataKey, null);
		JSONArray tagArr =  optJSONArray(dataObject, "list", null);
		ArrayList<UserTagInfo> tagInfoList = new ArrayList<>();
		// Without a list array the result is an empty list. Elements that are not objects are
		// logged and skipped.
		if(tagArr != null && tagArr.length() > 0){
			for(int i = 0; i < tagArr.length(); i++){
				try {
					JSONObject tagObj = tagArr.getJSONObject(i);
					tagInfoList.add(parseTagInfo(tagObj));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		response.setUserTagInfos(tagInfoList);
		this.response = response;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/order/init/get-user-tag";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		JSONObject param  = new JSONObject();
		param.put("citycode",cityCode);
		param.put("serviceType",serviceType);
		return param;
	}
}
