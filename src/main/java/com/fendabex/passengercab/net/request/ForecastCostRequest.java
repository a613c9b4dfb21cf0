/*
 * Asks for the itemised forecast cost of one order and maps the data object onto a
 * ForecastCostBean with Gson. The bean is stored in a ForecastCostResponse, which holds the
 * reply's code and message.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.ForecastCostBean;
import com.fendabex.passengercab.net.bean.ForecastCostResponse;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 描述:预估费用接口
 */
@NBSInstrumented
public class ForecastCostRequest extends BaseRequest<ForecastCostResponse> {


    /**
     * The only parameter, sent under the key orderId.
     */
    private String orderId;

    public ForecastCostRequest(Callback<ForecastCostResponse> callback, String orderId) {
        super(callback);
        this.orderId = orderId;
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        ForecastCostResponse response = new ForecastCostResponse();
        response.setCode(optInt(jsonObject,codeKey,0));
        response.setMessage(optString(jsonObject,messageKey,""));

        JSONObject data = optJSONObject(jsonObject,dataKey,null);
        // The bean is built here only when data exists; without data, setCostBean is not called at
        // this point.
        if (data != null) {
            Gson gson = new Gson();
            ForecastCostBean forecastCostBean =
                    NBSGsonInstrumentation.fromJson(gson, data instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) data) : data.toString(), ForecastCostBean.class);
            response.setCostBean(forecastCostBean);
        }

        Gson gson = new Gson();
        ForecastCostBean forecastCostBean =
                NBSGsonInstrumentation.fromJson(gson, jsonObject.optJSONObject("data") instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) jsonObject.optJSONObject("data")) : jsonObject.optJSONObject("data").toString(), ForecastCostBean.class);
        response.setCostBean(forecastCostBean);

        this.response = response;
    }

    @Override
    public String getUrl() {
        return AppConfig.getServerUrl()+"/order/init/calc-forecast-cost-detail";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId",orderId);
        return jsonObject;
    }
}
