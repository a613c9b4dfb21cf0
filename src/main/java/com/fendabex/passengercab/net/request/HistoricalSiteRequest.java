/*
 * Fetches earlier-used places for the given type and turns the data array into a
 * HistoricalSiteResponse holding one HistoricalSiteBean per readable entry. The type set in the
 * constructor is posted by buildParams. parseResponse walks the array, and parseSite maps name,
 * address, area codes, city and coordinates into each bean.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.HistoricalSiteBean;
import com.fendabex.passengercab.net.bean.HistoricalSiteResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoricalSiteRequest extends BaseRequest<HistoricalSiteResponse> {

	private int type;
	public HistoricalSiteRequest(Callback<HistoricalSiteResponse> callback,int type) {
		super(callback);
		this.type = type;
	}

	private HistoricalSiteBean parseSite(JSONObject object){
		HistoricalSiteBean siteBean = new HistoricalSiteBean();
		siteBean.setTitle(optString(object,"name",""));
		siteBean.setSnipper(optString(object,"address",""));
		siteBean.setAdCode(optString(object,"adCode",""));
		siteBean.setCityCode(optString(object,"cityCode",""));
		siteBean.setCityName(optString(object,"city",""));
		// Coordinates arrive as strings. An empty string leaves the value at 0; otherwise
		// Double.valueOf parses it, so "116.4" becomes 116.4.
		String slongitude = optString(object,"longitude","");
		String slatitude = optString(object,"latitude","");
		double longitude = 0;double latitude = 0;
		if(!"".equals(slongitude)) longitude = Double.valueOf(slongitude);
		if(!"".equals(slatitude)) latitude = Double.valueOf(slatitude);
		// The setter takes latitude first, the reverse of the order in which the two strings were
		// read.
		siteBean.setLatLonPoint(latitude,longitude);
		siteBean.setAdName(optString(object,"id",""));
		return siteBean;
	}
	@Override
	protected void parseResponse(JSONObject object) {
		HistoricalSiteResponse response = new HistoricalSiteResponse();
		response.setCode(optInt(object, codeKey, 0));
		response.setMessage(optString(object, messageKey, ""));
		JSONArray dataArr = optJSONArray(object, dataKey, null);
		ArrayList<HistoricalSiteBean> addressList = new ArrayList<>();
		// With no data array the list stays empty, and entries that are not objects are logged and
		// skipped.
		if(dataArr != null && dataArr.length() > 0){
			for(int i = 0; i < dataArr.length(); i++){
				try {
					JSONObject addressObj = dataArr.getJSONObject(i);
					addressList.add(parseSite(addressObj));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		response.setAddressList(addressList);
		this.response = response;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/order/init/get-history-place";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		JSONObject param  = new JSONObject();
		param.put("type",type);
		return param;
	}
}
