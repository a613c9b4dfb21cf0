/*
 * Places a ride order. The constructor converts the pick-up and drop-off AMap PoiItem objects,
 * through PoiItemOwn, into JSON objects holding name, codes, address and coordinates, and it also
 * builds an optional flight object. buildParams nests these under getOn, getOff and flight, beside
 * the order ID, order type, car level, rider details and user feature, and the reply is reduced to
 * a code and message.
 */
package com.fendabex.passengercab.net.request;

import com.amap.api.services.core.PoiItem;
import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.FlightInfo;
import com.fendabex.passengercab.net.bean.PoiItemOwn;
import com.fendabex.passengercab.net.bean.ProtocolResponse;

import org.json.JSONObject;

public class CallCarRequest extends BaseRequest<ProtocolResponse>{

	private String orderId;
	private int orderType;	
	private String otherName;
	private String otherPhone;
	private String carLevelId;
	private String userFeature;
	
	/**
	 * Built once in the constructor and reused each time buildParams runs.
	 */
	private JSONObject getOnPlace;
	private JSONObject getOffPlace;
	private JSONObject flightInfo;
	
	/**
	 * getOnPlace and getOffPlace must be non-null and carry a LatLonPoint, or the constructor
	 * throws; info may be null.
	 */
	public CallCarRequest(Callback<ProtocolResponse> callback, String orderId,int orderType,String carLevelId, String otherName, String otherPhone, String userFeature,PoiItem getOnPlace, PoiItem getOffPlace, FlightInfo info) {
		super(callback);
		this.orderId = orderId;
		this.orderType=orderType;	
		this.otherName = otherName;
		this.otherPhone = otherPhone;
		this.carLevelId = carLevelId;
		this.userFeature = userFeature;
		
		PoiItemOwn poiOn=new PoiItemOwn();
		poiOn.setName(getOnPlace.getTitle());
		poiOn.setAdcode(getOnPlace.getAdCode());
		poiOn.setCity(getOnPlace.getCityName());
		poiOn.setCitycode(getOnPlace.getCityCode());
		poiOn.setAddress(getOnPlace.getSnippet());
		// Latitude and longitude are turned into strings, so the server receives them as JSON
		// strings; for example 39.9 becomes "39.9".
		poiOn.setLatitude(String.valueOf(getOnPlace.getLatLonPoint().getLatitude()));
		poiOn.setLongitude(String.valueOf(getOnPlace.getLatLonPoint().getLongitude()));

		this.getOnPlace  = new JSONObject();
		try
		{
			this.getOnPlace.put("name", poiOn.getName());
			this.getOnPlace.put("adCode", poiOn.getAdcode());
			this.getOnPlace.put("city", poiOn.getCity());
			this.getOnPlace.put("address", poiOn.getAddress());
			this.getOnPlace.put("cityCode", poiOn.getCitycode());
			this.getOnPlace.put("latitude", poiOn.getLatitude());
			this.getOnPlace.put("longitude", poiOn.getLongitude());
		}catch (Exception e){
			e.printStackTrace();
		}
		
		PoiItemOwn poiOff=new PoiItemOwn();
		poiOff.setName(getOffPlace.getTitle());
		poiOff.setAdcode(getOffPlace.getAdCode());
		poiOff.setCity(getOffPlace.getCityName());
		poiOff.setCitycode(getOffPlace.getCityCode());
		poiOff.setAddress(getOffPlace.getSnippet());
		poiOff.setLatitude(String.valueOf(getOffPlace.getLatLonPoint().getLatitude()));
		poiOff.setLongitude(String.valueOf(getOffPlace.getLatLonPoint().getLongitude()));

		this.getOffPlace  = new JSONObject();
		try
		{
			this.getOffPlace.put("name", poiOff.getName());
			this.getOffPlace.put("adCode", poiOff.getAdcode());
			this.getOffPlace.put("city", poiOff.getCity());
			this.getOffPlace.put("address", poiOff.getAddress());
			this.getOffPlace.put("cityCode", poiOff.getCitycode());
			this.getOffPlace.put("latitude", poiOff.getLatitude());
			this.getOffPlace.put("longitude", poiOff.getLongitude());
			
		}catch (Exception e){
			e.printStackTrace();
		}
		
		// Without flight info, flightInfo stays null, and putting null into a JSONObject removes
		// the key, so the request then carries no flight entry.
		if (info != null)
		{
			this.flightInfo  = new JSONObject();
			try
			{
				this.flightInfo.put("flightNumber", info.getFlightNo());
				// The destination flight date is the one sent as flightDate.
				this.flightInfo.put("flightDate", info.getDestFlightDate());
				this.flightInfo.put("deptCityCode", info.getDeptCityCode());
				this.flightInfo.put("destCityCode", info.getDestCityCode());
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		
	}

	@Override
	protected void parseResponse(JSONObject json) {
		ProtocolResponse r = new ProtocolResponse();
		r.setCode(optInt(json, codeKey, 0));
		r.setMessage(optString(json, messageKey, ""));
		this.response=r;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/order/place-order/calling-car";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		JSONObject params = new JSONObject();
		params.put("orderId",orderId);
		params.put("orderType",orderType);
		// otherName and otherPhone are sent as given; a null value drops its key, as it does for
		// flight.
		params.put("otherName",otherName);
		params.put("otherPhone",otherPhone);
		params.put("carLevelId",carLevelId);
		params.put("userFeature",userFeature);
		params.put("getOn",this.getOnPlace);
		params.put("getOff",this.getOffPlace);
		
		params.put("flight",this.flightInfo);
		return params;
	}
}
