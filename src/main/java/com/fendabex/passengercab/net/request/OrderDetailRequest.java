/*
 * Loads one order's full detail by id and assembles an OrderRecordResponse from several parts of
 * the reply's data object. parseResponse deserializes the orderData, carInfo and driverInfo
 * objects with one shared Gson instance, each only when present. It then delegates the driving
 * track to parsePointsData and finally copies the three price figures. parsePointsData handles the
 * end point, the route points and the start point in separate blocks. Nested objects absent from
 * the reply stay unset on the response.
 */
package com.fendabex.passengercab.net.request;

import com.google.gson.Gson;
import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.CarInfo;
import com.fendabex.passengercab.net.bean.DriverInfo;
import com.fendabex.passengercab.net.bean.OrderInfo;
import com.fendabex.passengercab.net.bean.OrderRecordResponse;
import com.fendabex.passengercab.net.bean.PointInfo;
import com.fendabex.passengercab.net.bean.PointsData;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class OrderDetailRequest extends BaseRequest<OrderRecordResponse>{

	private String orderId;
	public OrderDetailRequest(String orderId,Callback<OrderRecordResponse> callback) {
		super(callback);
		this.orderId = orderId;
	}

	/**
	 * Builds the recorded route from the drivingTrack object. Each part is set only when its key
	 * exists. Each part has its own try block, so a malformed end point, for example, still lets
	 * the points and the start point be read.
	 */
	private PointsData parsePointsData(JSONObject object){
		PointsData pointsData = new PointsData();
		JSONObject drivingTrack = optJSONObject(object,"drivingTrack",null);
		//结束点
		if(drivingTrack != null && drivingTrack.has("endPoint")){
			try {
				JSONObject pointObj = drivingTrack.getJSONObject("endPoint");
				// A missing latitude, longitude or locateTime becomes 0, so a point can be placed
				// at 0,0 with time 0.
				double latitude = optDouble(pointObj,"latitude",0);
				double longitude = optDouble(pointObj,"longitude",0);
				long locateTime = optLong(pointObj,"locateTime",0);
				PointInfo pointInfo = new PointInfo(latitude,longitude,locateTime);
				pointsData.setEndPoint(pointInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		//途经点
		if(drivingTrack != null && drivingTrack.has("points")) {
			JSONArray pointsArr = optJSONArray(drivingTrack, "points", null);
			ArrayList<PointInfo> pointInfos = new ArrayList<>();
			// Points are attached only for a non-empty array. With an empty or missing array,
			// setPoints is never called and the points keep whatever PointsData holds by default.
			if (pointsArr != null && pointsArr.length() > 0) {
				for (int i = 0; i < pointsArr.length(); i++) {
					try {
						// Entries that are not JSON objects are logged and skipped, so two good
						// entries around one bad one give a list of two.
						double latitude = optDouble(pointsArr.getJSONObject(i),"latitude",0);
						double longitude = optDouble(pointsArr.getJSONObject(i),"longitude",0);
						long locateTime = optLong(pointsArr.getJSONObject(i),"locateTime",0);
						PointInfo pointInfo = new PointInfo(latitude,longitude,locateTime);
						pointInfos.add(pointInfo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				pointsData.setPoints(pointInfos);
			}
		}
		//起点
		if(drivingTrack != null && drivingTrack.has("startPoint")) {
			try {
				JSONObject pointObj = drivingTrack.getJSONObject("startPoint");
				double latitude = optDouble(pointObj,"latitude",0);
				double longitude = optDouble(pointObj,"longitude",0);
				long locateTime = optLong(pointObj,"locateTime",0);
				PointInfo pointInfo = new PointInfo(latitude,longitude,locateTime);
				pointsData.setStartPoint(pointInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return pointsData;
	}
	@Override
	protected void parseResponse(JSONObject object) {
		OrderRecordResponse recordResponse = new OrderRecordResponse();
		recordResponse.setCode(optInt(object,codeKey,0));
		recordResponse.setMessage(optString(object,messageKey,""));
		JSONObject dataObj = optJSONObject(object,dataKey,null);

		Gson gson = new Gson();
		JSONObject orderDataObj = optJSONObject(dataObj,"orderData",null);
		// Each nested object is deserialized only when present. A reply without driverInfo, for
		// instance, leaves that field unset rather than holding an empty DriverInfo.
		if(orderDataObj != null){
			// The instanceof checks hold for any non-null value, so the instrumentation helpers
			// for toString and fromJson are the paths that run.
			String orderDataString = !(orderDataObj instanceof JSONObject)?orderDataObj.toString():NBSJSONObjectInstrumentation.toString(orderDataObj);
			OrderInfo orderInfo = (OrderInfo) (!(gson instanceof Gson)?gson.fromJson(orderDataString, OrderInfo.class)
					:NBSGsonInstrumentation.fromJson(gson, orderDataString, OrderInfo.class));
			recordResponse.setOrderInfo(orderInfo);
		}

		JSONObject carInfoObj = optJSONObject(dataObj,"carInfo",null);
		if(carInfoObj != null){
			String carInfoString = !(carInfoObj instanceof JSONObject)?carInfoObj.toString():NBSJSONObjectInstrumentation.toString(carInfoObj);
			CarInfo carInfo = (CarInfo) (!(gson instanceof Gson)?gson.fromJson(carInfoString, CarInfo.class)
					:NBSGsonInstrumentation.fromJson(gson, carInfoString, CarInfo.class));
			recordResponse.setCarInfo(carInfo);
		}

		JSONObject driverInfo = optJSONObject(dataObj,"driverInfo",null);
		if(driverInfo != null){
			String driverInfoString = !(driverInfo instanceof JSONObject)?driverInfo.toString():NBSJSONObjectInstrumentation.toString(driverInfo);
			DriverInfo wlDriverInfo = (DriverInfo) (!(gson instanceof Gson)?gson.fromJson(driverInfoString, DriverInfo.class)
					:NBSGsonInstrumentation.fromJson(gson, driverInfoString, DriverInfo.class));
			recordResponse.setDriverInfo(wlDriverInfo);
		}
		PointsData pointsData = parsePointsData(dataObj);
		recordResponse.setDrivingPoints(pointsData);
		// Prices default to 0 when absent and are copied as sent. remainPrice is read from the
		// reply, not computed from the other two.
		double orderPrice = optDouble(dataObj,"orderPrice",0);
		double paidPrice = optDouble(dataObj,"paidPrice",0);
		double remainPrice = optDouble(dataObj,"remainPrice",0);
		recordResponse.setOrderPrice(orderPrice);
		recordResponse.setPaidPrice(paidPrice);
		recordResponse.setRemainPrice(remainPrice);

		this.response = recordResponse;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/order/process-order/get-order-detail";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		JSONObject param  = new JSONObject();
		param.put("orderId",orderId);
		return param;
	}
}
