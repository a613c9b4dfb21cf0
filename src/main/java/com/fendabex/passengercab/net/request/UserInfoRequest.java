/*
 * Fetches a passenger's profile by phone number and returns it as a GetUserInfoResponse whose
 * UserInfo comes from the passengerInfo object via Gson. The phone number set in the constructor
 * is posted by buildParams. parseResponse reads code and message first, then the profile.
 */
package com.fendabex.passengercab.net.request;

import com.google.gson.Gson;
import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.GetUserInfoResponse;
import com.fendabex.passengercab.net.bean.UserInfo;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 
 * @description: 获取用户个人信息
 */
@NBSInstrumented
public class UserInfoRequest extends BaseRequest<GetUserInfoResponse>{
	
	private String phoneNum;

	public UserInfoRequest(String phoneNum,Callback<GetUserInfoResponse> callback) {
		super(callback);
		this.phoneNum  = phoneNum;
	}
	
	@Override
	protected void parseResponse(JSONObject object) {
		GetUserInfoResponse response = new GetUserInfoResponse();
		
		response.setCode(optInt(object, codeKey, 0));
		response.setMessage(optString(object, messageKey, ""));
		
		JSONObject dataObject = optJSONObject(object,dataKey,null);
		
		Gson gson = new Gson();
		//TODO 可能为空
		JSONObject userInfoObject = optJSONObject(dataObject, "passengerInfo", null);
		// When passengerInfo is missing, both the string and the UserInfo stay null. Callers must
		// therefore expect a response with a null user even though code and message are filled.
		String userInfoString = userInfoObject == null ? null : (!(userInfoObject instanceof JSONObject)?userInfoObject.toString():NBSJSONObjectInstrumentation.toString(userInfoObject));
		// Gson maps the object's keys onto UserInfo fields by name, and keys with no matching
		// field are ignored.
		UserInfo userInfo = userInfoObject == null ? null : (UserInfo) (!(gson instanceof Gson)?gson.fromJson(userInfoString, UserInfo.class)
				:NBSGsonInstrumentation.fromJson(gson, userInfoString, UserInfo.class));
		
		response.setUserInfo(userInfo);
		
		this.response = response;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/user/info/get";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		JSONObject param = new JSONObject();
		param.put("phoneNum", phoneNum);
		
		return param;
	}

}
