/*
 * Asks the server for the airport terminals of a city and turns the data.list array of the reply
 * into a TerminalResponse. That response carries a list of Terminal objects, each with a name and
 * coordinates.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.Terminal;
import com.fendabex.passengercab.net.bean.TerminalResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AirportTerminalRequest extends BaseRequest<TerminalResponse>{

	private String cityCode;
	
	public AirportTerminalRequest(Callback<TerminalResponse> callback, String cityCode) {
		super(callback);
		this.cityCode = cityCode;
	}

	@Override
	protected void parseResponse(JSONObject json) {
		TerminalResponse r = new TerminalResponse();
		r.setCode(optInt(json, codeKey, 0));
		r.setMessage(optString(json, messageKey, ""));
		
		JSONObject data = optJSONObject(json, dataKey,null);
		JSONArray array = optJSONArray(data, "list",null);
		// The list is always created, so a reply with no list, or with an empty one, yields an
		// empty list rather than null.
		List<Terminal> terminalList = new ArrayList<Terminal>();
		if (array != null && array.length() > 0)
		{
			for (int i = 0; i < array.length(); i++)
			{
				Terminal t = new Terminal();
				JSONObject o = array.optJSONObject(i);
				t.terminalName = o.optString("terminalName");
				// A missing coordinate comes back from optDouble as NaN and a missing name as an
				// empty string, so a terminal with absent fields is still added.
				t.longitude = o.optDouble("longitude");
				t.latitude = o.optDouble("latitude");
				terminalList.add(t);
			}
		}
		r.setTerminalList(terminalList);
		this.response=r;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/order/flight-service/get-airport-terminal";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		JSONObject params = new JSONObject();
		// The key is written in lowercase, citycode, unlike the field name.
		params.put("citycode",cityCode);
		return params;
	}

}
