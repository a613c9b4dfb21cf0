/*
 * Saves a named address of a given type with its coordinates, optionally with a full place
 * description. One constructor takes only the name and coordinates. The other also parses a
 * JSON-encoded PoiItem, converts it through PoiItemOwn into the same name, codes, address and
 * coordinate shape used for ride orders, and keeps it as addressDesc for buildParams. The reply
 * becomes a code and message.
 */
package com.fendabex.passengercab.net.request;

import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.PoiItemOwn;
import com.fendabex.passengercab.net.bean.ProtocolResponse;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.json.JSONObject;

@NBSInstrumented
public class EditAddressRequest extends BaseRequest<ProtocolResponse>{

	private int type;
	private String addressName;
	private double latitude;
	private double longitude;
	/**
	 * Stays null when the short constructor is used, and buildParams then puts null, which removes
	 * the addressDesc key from the body.
	 */
	private JSONObject addressDesc;
	
	
	
	public EditAddressRequest(int type, String addressName, double latitude, double longitude,Callback<ProtocolResponse> callback) {
		super(callback);
		
		this.type = type;
		this.addressName = addressName;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	/**
	 * Delegates to the short constructor first, so type, name and coordinates are set before the
	 * description is parsed; addressDescStr must decode to a PoiItem with a LatLonPoint, or this
	 * throws.
	 */
	public EditAddressRequest(Callback<ProtocolResponse> callback,int type,String addressName, double latitude, double longitude,String addressDescStr) {
		this(type,addressName,latitude,longitude,callback);
		
		Gson gson = new Gson();
		// gson is always a Gson here, so the check always takes the
		// NBSGsonInstrumentation.fromJson branch.
		PoiItem poiItem = (PoiItem) (!(gson instanceof Gson) ? gson.fromJson(addressDescStr, PoiItem.class)
				: NBSGsonInstrumentation.fromJson((Gson) gson, addressDescStr, PoiItem.class));
		PoiItemOwn poiOn=new PoiItemOwn();
		poiOn.setName(poiItem.getTitle());
		poiOn.setAdcode(poiItem.getAdCode());
		poiOn.setCity(poiItem.getCityName());
		poiOn.setCitycode(poiItem.getCityCode());
		poiOn.setAddress(poiItem.getSnippet());
		poiOn.setLatitude(String.valueOf(poiItem.getLatLonPoint().getLatitude()));
		poiOn.setLongitude(String.valueOf(poiItem.getLatLonPoint().getLongitude()));

		this.addressDesc  = new JSONObject();
		try
		{
			this.addressDesc.put("name", poiOn.getName());
			this.addressDesc.put("adCode", poiOn.getAdcode());
			this.addressDesc.put("city", poiOn.getCity());
			this.addressDesc.put("address", poiOn.getAddress());
			this.addressDesc.put("cityCode", poiOn.getCitycode());
			this.addressDesc.put("latitude", poiOn.getLatitude());
			this.addressDesc.put("longitude", poiOn.getLongitude());
			
		}catch (Exception e){
			e.printStackTrace();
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
		return AppConfig.getServerUrl() + "/user/info/edit-address";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		JSONObject params = new JSONObject();
		
		params.put("type",type);
		params.put("addressName",addressName);
		// The top-level coordinates go out as JSON numbers, while those inside addressDesc are
		// strings.
		params.put("latitude",latitude);
		params.put("longitude", longitude);
		params.put("addressDesc", addressDesc);
		return params;
	}

}
