/*
 * Fetches the charter-car time options for a city. It turns the data array of the reply into a
 * WarpCarInfoResponse holding a list of WarpCarInfo entries, each with a service type and a text.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.WarpCarInfo;
import com.fendabex.passengercab.net.bean.WarpCarInfoResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CharterCarTimeRequest  extends BaseRequest<WarpCarInfoResponse>{

    private String cityCode;

    public CharterCarTimeRequest(String  cityCode,Callback<WarpCarInfoResponse> callback) {
        super(callback);
        this.cityCode=cityCode;
    }

    @Override
    protected void parseResponse(JSONObject json) throws Exception {
        WarpCarInfoResponse warpCarInfoResponse = new WarpCarInfoResponse();

        warpCarInfoResponse.setCode(optInt(json, codeKey, 0));
        warpCarInfoResponse.setMessage(optString(json, messageKey, ""));
        // The array is read straight from the literal key data, not through dataKey.
        JSONArray jsonArray = optJSONArray(json, "data",null);
        // This list is always set on the response, so a reply with no array or an empty array
        // gives an empty list.
        ArrayList<WarpCarInfo> warpCarInfos = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject;
                try {
                    // getJSONObject throws for an entry that is not an object, and the catch logs
                    // it and skips only that entry; for example, a three-entry array with one bad
                    // entry yields two items.
                    jsonObject = jsonArray.getJSONObject(i);
                    WarpCarInfo warpCarInfo=new WarpCarInfo();
                    warpCarInfo.setServiceType(optString(jsonObject,"serviceType",""));
                    // The service text comes from the entry's message field.
                    warpCarInfo.setServiceText(optString(jsonObject,"message",""));
                    warpCarInfos.add(warpCarInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        warpCarInfoResponse.setWarpCarInfos(warpCarInfos);
        this.response=warpCarInfoResponse;
    }

    @Override
    public String getUrl() {
        return AppConfig.getServerUrl() + "/order/init/get-charter-car-time-phase";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject params = new JSONObject();
        params.put("citycode",cityCode);
        return params;
    }
}
