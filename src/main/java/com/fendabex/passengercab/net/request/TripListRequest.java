/*
 * Loads one page of the passenger's trips, sending a complete flag as given, and maps each object
 * in data.list through parseTrip into TripRecord entries of an OrderPassengerListResponse. All
 * field lookups go through the base helpers, so absent keys fall back to defaults instead of
 * failing the whole page.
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
 * 获取行程列表请求
 * 
 *
 */
public class TripListRequest extends BaseRequest<OrderPassengerListResponse> {

	/**
	 * Sent to the server as an int without any checks.
	 */
	private int complete;
	// 页数
	private int page;
	// 每页数量
	private int pageSize;

	public TripListRequest(Callback<OrderPassengerListResponse> listener, int complete, int page, int pageSize) {
		super(listener);
		this.complete = complete;
		this.page = page;
		this.pageSize = pageSize;
	}

	/**
	 * The start time is read from orderStartTime; status and order status default to -1, and
	 * service type defaults to "1" when absent.
	 */
	private TripRecord parseTrip(JSONObject jsonObject) {
		TripRecord trip = new TripRecord();
		trip.setEndAddress(optString(jsonObject, "endAddress", ""));
		trip.setOrderId(optString(jsonObject, "orderId", ""));
		trip.setStartAddress(optString(jsonObject, "startAddress", ""));
		trip.setStartTime(optString(jsonObject, "orderStartTime", ""));
		trip.setStatus(optInt(jsonObject, "status", -1));
		trip.setOrderStatus(optInt(jsonObject, "orderStatus", -1));
		trip.setServiceType(optString(jsonObject, "serviceType", "1"));// 服务类型
		return trip;
	}

	@Override
	protected void parseResponse(JSONObject jsonObject) {
		OrderPassengerListResponse resp = new OrderPassengerListResponse();
		resp.setCode(optInt(jsonObject, codeKey, 0));
		resp.setMessage(optString(jsonObject, messageKey, ""));
		// A missing data object or list gives an empty trip list rather than null.
		JSONObject schedule = optJSONObject(jsonObject, dataKey, null);
		JSONArray list = optJSONArray(schedule, "list", null);
		List<TripRecord> tripList = new ArrayList<TripRecord>();
		if (list != null && list.length() > 0) {
			for (int i = 0; i < list.length(); i++) {
				try {
					// Only an element that is not an object throws, and it is logged and skipped;
					// parseTrip itself cannot throw.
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
		return AppConfig.getServerUrl() + "/user/order/get-trip-list";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		JSONObject params = new JSONObject();
		params.put("complete", complete);
		params.put("page", page);
		params.put("pageSize", pageSize);
		return params;
	}

}
