/*
 * Looks up flight details for a flight number and date, also sending the phone number and order
 * id. Each entry of data.list is converted to a FlightInfo by Gson, so FlightInfo's field names
 * must match the reply's keys. The collected list goes into a FlightInfoResponse.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.FlightInfo;
import com.fendabex.passengercab.net.bean.FlightInfoResponse;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class FlightInfoRequest extends BaseRequest<FlightInfoResponse> {


    /**
     * All four values are sent as given; any that is null is left out of the body, because
     * JSONObject.put drops a key whose value is null.
     */
    private String flightNo;
    private String flightDate;
    private String phone;
    private String orderId;


    public FlightInfoRequest(Callback<FlightInfoResponse> callback, String flightNo, String flightDate, String phone, String orderId) {
        super(callback);
        this.flightNo = flightNo;
        this.flightDate = flightDate;
        this.phone = phone;
        this.orderId = orderId;
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) throws Exception {
        FlightInfoResponse response = new FlightInfoResponse();
        response.setCode(optInt(jsonObject,codeKey,0));
        response.setMessage(optString(jsonObject,messageKey,""));

        JSONObject data = optJSONObject(jsonObject,dataKey,null);
        JSONArray flightInfos = optJSONArray(data,"list",null);

        List<FlightInfo> flightInfoList = new ArrayList<>();
        if (flightInfos!=null && flightInfos.length()>0){
            for (int i=0;i<flightInfos.length(); i++){
                try {
                    JSONObject jsonObject1 = flightInfos.getJSONObject(i);
                    // Maps the entry's JSON text onto FlightInfo. A Gson parse error is not a
                    // JSONException, so it escapes this catch.
                    Gson gson = new Gson();
                    FlightInfo flightInfo =
                            NBSGsonInstrumentation.fromJson(gson, jsonObject1 instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) jsonObject1) : jsonObject1.toString(), FlightInfo.class);
                    flightInfoList.add(flightInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // An absent or empty list still yields an empty, non-null list.
        response.setFlightInfo(flightInfoList);

        this.response = response;
    }

    @Override
    public String getUrl() {
        return AppConfig.getServerUrl()+"/service/info/find-flight";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("flightNo",flightNo);
        jsonObject.put("flightDate",flightDate);
        jsonObject.put("phone",phone);
        jsonObject.put("orderId",orderId);
        return jsonObject;
    }
}
