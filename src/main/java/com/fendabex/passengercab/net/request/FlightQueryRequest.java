/*
 * Looks up flights by flight number and date and returns them as FlightInfo objects in a
 * FlightInfoResponse. Each object in data.list is turned back into JSON text and mapped onto
 * FlightInfo by Gson. This relies on the reply's key names matching FlightInfo's fields, because
 * nothing here reads the keys one by one.
 */
package com.fendabex.passengercab.net.request;

import com.google.gson.Gson;
import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.FlightInfo;
import com.fendabex.passengercab.net.bean.FlightInfoResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 航班信息查询
 *
 */
public class FlightQueryRequest extends BaseRequest<FlightInfoResponse> {

	private String flightNo;
	private String flightDate;

	public FlightQueryRequest(Callback<FlightInfoResponse> listener, String flightNo, String flightDate) {
		super(listener);
		this.flightNo = flightNo;
		this.flightDate = flightDate;
	}

	@Override
	protected void parseResponse(JSONObject jsonObject) {
		FlightInfoResponse resp = new FlightInfoResponse();
		resp.setCode(optInt(jsonObject, codeKey, 0));
		resp.setMessage(optString(jsonObject, messageKey, ""));
		JSONObject schedule = optJSONObject(jsonObject, dataKey, null);
		// A missing data object or list leaves both lookups null, and the response holds an empty
		// list.
		JSONArray list = optJSONArray(schedule, "list", null);
		List<FlightInfo> flightInfoList = new ArrayList<FlightInfo>();
		if (list != null && list.length() > 0) {
			for (int i = 0; i < list.length(); i++) {
				try {
					// An element that is not an object makes getJSONObject throw a JSONException,
					// which is logged while the element is skipped; a new Gson is built for each
					// element.
					flightInfoList.add(new Gson().fromJson(list.getJSONObject(i).toString(), FlightInfo.class));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		resp.setFlightInfo(flightInfoList);
		this.response = resp;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/order/flight-service/query-flight";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		JSONObject params = new JSONObject();
		params.put("flightNo", flightNo);
		params.put("flightDate", flightDate);
		return params;
	}

}
