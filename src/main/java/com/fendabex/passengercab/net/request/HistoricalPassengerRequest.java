/*
 * Fetches the passengers used on earlier orders, sending an empty parameter object, and turns the
 * reply's data array into a HistoricalPassengerResponse. parseResponse reads code and message,
 * then hands each array entry to parsePassenger, which copies the id, username and phone number
 * into a bean.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.HistoricalPassengerBean;
import com.fendabex.passengercab.net.bean.HistoricalPassengerResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoricalPassengerRequest extends BaseRequest<HistoricalPassengerResponse> {

	public HistoricalPassengerRequest(Callback<HistoricalPassengerResponse> callback) {
		super(callback);
	}

	/**
	 * A missing id becomes "0", and a missing name or phone number becomes an empty string.
	 */
	private HistoricalPassengerBean parsePassenger(JSONObject object) {
		HistoricalPassengerBean passengerBean = new HistoricalPassengerBean();
		passengerBean.setRecordId(optString(object, "id", "0"));
		passengerBean.setUsername(optString(object, "username", ""));
		passengerBean.setPhoneNum(optString(object, "phoneNum", ""));
		return passengerBean;
	}

	@Override
	protected void parseResponse(JSONObject object) {
		HistoricalPassengerResponse response = new HistoricalPassengerResponse();
		response.setCode(optInt(object, codeKey, 0));
		response.setMessage(optString(object, messageKey, ""));
		JSONArray dataArr = optJSONArray(object, dataKey, null);
		ArrayList<HistoricalPassengerBean> passengers = new ArrayList<>();
		// A missing or empty data array leaves the list empty rather than null, so the response
		// always carries a list.
		if (dataArr != null && dataArr.length() > 0) {
			for (int i = 0; i < dataArr.length(); i++) {
				try {
					JSONObject userObj = dataArr.getJSONObject(i);
					passengers.add(parsePassenger(userObj));
				} catch (JSONException e) {
					// An entry that is not a JSON object is logged and skipped, so the list can be
					// shorter than the array.
					e.printStackTrace();
				}
			}
		}
		response.setPassengers(passengers);
		this.response = response;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/order/init/get-history-car-person";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		return new JSONObject();
	}
}
