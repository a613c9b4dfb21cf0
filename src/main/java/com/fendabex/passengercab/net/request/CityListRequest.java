/*
 * Fetches the city list, sending no parameters, and builds a GetCityListResponse. Unlike the
 * requests that read data.list, this one expects data itself to be the array. Each element is
 * mapped to a CityInfo by Gson rather than field by field.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.CityInfo;
import com.fendabex.passengercab.net.bean.GetCityListResponse;
import com.fendabex.passengercab.utils.LogUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class CityListRequest extends BaseRequest<GetCityListResponse> {

    public CityListRequest(Callback<GetCityListResponse> callback) {
        super(callback);
    }

    /**
     * Builds a new Gson for each element and maps the element's JSON text onto CityInfo's declared
     * fields. Keys with no matching field are ignored.
     */
    private CityInfo parseCityInfo(JSONObject jsonObject) {
        Gson gson = new Gson();
        CityInfo cityInfo =NBSGsonInstrumentation.fromJson(gson, jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) jsonObject) : jsonObject.toString(), CityInfo.class);
        return cityInfo;
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        GetCityListResponse response = new GetCityListResponse();
        response.setCode(optInt(jsonObject,codeKey,0));
        response.setMessage(optString(jsonObject,messageKey,""));
        JSONArray jsonArray = optJSONArray(jsonObject,dataKey,null);
        ArrayList<CityInfo> cityInfos = new ArrayList<>();
        if (jsonArray!=null && jsonArray.length()>0){
            // One try encloses the whole loop, so a JSONException ends parsing at that index:
            // cities before it are kept and later ones are lost.
            try {
                for (int i=0; i< jsonArray.length(); i++){
                    CityInfo cityInfo = parseCityInfo(jsonArray.getJSONObject(i));
                    cityInfos.add(cityInfo);
                }
            } catch (JSONException e) {
                LogUtils.logWithTag("Recharge",e.getMessage());
            }

        }
        response.setCityInfos(cityInfos);
        this.response = response;
    }

    @Override
    public String getUrl() {
        return AppConfig.getServerUrl()+"/service/info/city-list";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        // No parameters are needed, so an empty object is returned rather than null.
        return new JSONObject();
    }
}
