/*
 * Posts a flight number, a flight date and the departure and destination city codes, tied to an
 * order, to the add-flight endpoint. The reply is reduced to a ProtocolResponse code and message.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.ProtocolResponse;
import com.fendabex.passengercab.utils.UserPreferences;

import org.json.JSONObject;

public class AddFlightRequest extends BaseRequest<ProtocolResponse>{

	private String flightNo;
	private String flightDate;
	private String deptCityCode;
	private String destCityCode;
	private String orderId;
	
	/**
	 * The callback comes first here, unlike ActivateJpushRequest, and the date argument is stored
	 * as flightDate.
	 */
	public AddFlightRequest(Callback<ProtocolResponse> callback,String flightNo, String date, String deptCityCode, String destCityCode, String orderId) {
		super(callback);
		
		this.flightNo = flightNo;
		this.flightDate = date;
		this.deptCityCode = deptCityCode;
		this.destCityCode = destCityCode;
		this.orderId = orderId;
	}

	@Override
	protected void parseResponse(JSONObject json) throws Exception{
		ProtocolResponse r = new ProtocolResponse();
		r.setCode(optInt(json, codeKey, 0));
		r.setMessage(optString(json, messageKey, ""));
		this.response=r;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/service/info/add-flight";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		JSONObject params = new JSONObject();
		params.put("flightNo", flightNo);
		params.put("flightDate", flightDate);
		params.put("deptCityCode", deptCityCode);
		params.put("destCityCode", destCityCode);
		// The phone is read from UserPreferences when the parameters are built, not at
		// construction, so it reflects whatever number is saved at send time.
		params.put("phone", UserPreferences.getInstance().getPhoneNumber());
		params.put("orderId", orderId);
		return params;
	}

}
