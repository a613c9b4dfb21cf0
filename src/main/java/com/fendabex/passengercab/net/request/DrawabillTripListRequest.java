/*
 * Fetches one page of trips available for invoicing, optionally tied to an order id, and turns the
 * data.list array into TripRecord objects in an OrderPassengerListResponse. parseResponse walks
 * the array and hands each object to parseTrip. parseTrip reads its fields through the
 * never-throwing helpers, so a partial record still yields a trip filled with defaults.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.OrderPassengerListResponse;
import com.fendabex.passengercab.net.bean.TripRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 检索开票列表
 *
 */
public class DrawabillTripListRequest extends BaseRequest<OrderPassengerListResponse>{

	/**
	 * 当前第几页
	 */
	private int page;
	/**
	 * 每页条数
	 */
	private int pageSize;
	
	private String orderId;
	
	public DrawabillTripListRequest(Callback<OrderPassengerListResponse> listener, int page, int pageSize, String orderId) {
		super(listener);
		this.page = page;
		this.pageSize = pageSize;
		this.orderId = orderId;
	}
	
	/**
	 * Addresses, order id and start time default to an empty string and the three prices to 0; the
	 * start time comes from the startTime key.
	 */
	private TripRecord parseTrip(JSONObject jsonObject) {
		TripRecord trip = new TripRecord();
		trip.setEndAddress(optString(jsonObject, "endAddress", ""));
		trip.setOrderId(optString(jsonObject, "orderId", ""));
		trip.setStartAddress(optString(jsonObject, "startAddress", ""));
		trip.setStartTime(optString(jsonObject, "startTime", ""));
		trip.setPrice(optDouble(jsonObject, "price", 0));
		trip.setTotalPrice(optDouble(jsonObject, "totalPrice", 0));
		trip.setCouponPrice(optDouble(jsonObject, "couponPrice", 0));
		return trip;
	}
	
	@Override
	protected void parseResponse(JSONObject jsonObject) {
		OrderPassengerListResponse resp = new OrderPassengerListResponse();
		resp.setCode(optInt(jsonObject, codeKey, 0));
		resp.setMessage(optString(jsonObject, messageKey, ""));
		// When data or its list is missing, both lookups return null and the response gets an
		// empty list, never null.
		JSONObject schedule = optJSONObject(jsonObject, dataKey, null);
		JSONArray list = optJSONArray(schedule, "list", null);
		List<TripRecord> tripList = new ArrayList<TripRecord>();
		if (list != null && list.length() > 0) {
			for (int i = 0; i < list.length(); i++) {
				try {
					// An element that is not an object throws here and is skipped after logging,
					// so the list can be shorter than the array.
					tripList.add(parseTrip(list.getJSONObject(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		resp.setOrderList(tripList);
		this.response = resp;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/user/order/get-trip-list-drawabill";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		JSONObject params = new JSONObject();
		// page and pageSize are sent as given, without checks.
		params.put("page", page);
		params.put("pageSize", pageSize);
		params.put("orderId" ,orderId);
		return params;
	}

}
