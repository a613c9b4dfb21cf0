/*
 * Fetches the passenger's saved addresses, sending an empty parameter object, and returns them as
 * CommonAddressBean entries in a PassengerAddressResponse. parseResponse reads code and message,
 * then the passengerAddressList array nested inside the data object, mapping each element field by
 * field.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.CommonAddressBean;
import com.fendabex.passengercab.net.bean.PassengerAddressResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassengerAddressRequest extends BaseRequest<PassengerAddressResponse> {

	public PassengerAddressRequest(Callback<PassengerAddressResponse> callback) {
		super(callback);
	}

	@Override
	protected void parseResponse(JSONObject object) {
		PassengerAddressResponse response = new PassengerAddressResponse();
		response.setCode(optInt(object, codeKey, 0));
		response.setMessage(optString(object, messageKey, ""));

		JSONObject dataObject = optJSONObject(object, dataKey, null);
		JSONArray contactsArray = optJSONArray(dataObject, "passengerAddressList", null);
		ArrayList<CommonAddressBean> contactsList = new ArrayList<>();
		// A missing or empty array yields an empty list. An element that is not an object is
		// logged and skipped without stopping the loop.
		if(contactsArray != null && contactsArray.length() > 0){
			for(int i = 0; i < contactsArray.length(); i++){
				try {
					JSONObject contactsObject = contactsArray.getJSONObject(i);
					CommonAddressBean commonAddressBean = new CommonAddressBean();
					// An absent id becomes -1, unlike the other integer fields, which default to
					// 0.
					commonAddressBean.setId(optInt(contactsObject, "id", -1));
					commonAddressBean.setAddressDesc(optString(contactsObject, "addressDesc", ""));
					commonAddressBean.setAddressName(optString(contactsObject, "addressName", ""));
					// Coordinates are read here directly as doubles, defaulting to 0.0, with no
					// string parsing step.
					commonAddressBean.setLongitude(optDouble(contactsObject, "longitude", 0.0));
					commonAddressBean.setLatitude(optDouble(contactsObject, "latitude", 0.0));
					commonAddressBean.setType(optInt(contactsObject, "type", 0));
					commonAddressBean.setPassengerInfoId(optInt(contactsObject, "passengerInfoId", 0));
					contactsList.add(commonAddressBean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		response.setAddressBeanList(contactsList);
		this.response = response;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/user/info/get-address";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		return new JSONObject();
	}
}
