/*
 * Submits an order's details to get a fare forecast. buildParams serialises the whole
 * OrderRequestInfo with Gson, so its field names become the request keys. parseResponse reads
 * price, orderId, coupon and discount rate from data into a ForecastResponse.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.ForecastResponse;
import com.fendabex.passengercab.net.bean.OrderRequestInfo;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public class ForecastRequest extends BaseRequest<ForecastResponse> {
    private OrderRequestInfo orderInfo;

    public ForecastRequest(Callback<ForecastResponse> callback, OrderRequestInfo orderInfo) {
        super(callback);
        this.orderInfo = orderInfo;
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        ForecastResponse forecastResponse = new ForecastResponse();
        forecastResponse.setCode(optInt(jsonObject,codeKey,0));
        forecastResponse.setMessage(optString(jsonObject,messageKey,""));

        JSONObject data = optJSONObject(jsonObject,dataKey,null);
        // Without data, none of the four setters run, and only code and message are filled.
        if (data!=null){
            forecastResponse.setPrice(optDouble(data,"price",0.0));
            forecastResponse.setOrderId(optString(data,"orderId",""));
            forecastResponse.setCoupon(optDouble(data,"coupon",0.0));
            // The server key dynamicDiscountRate fills the discount rate; each numeric field
            // defaults to 0.0 when absent.
            forecastResponse.setDiscountRate(optDouble(data,"dynamicDiscountRate",0.0));
        }
        this.response = forecastResponse;
    }

    @Override
    public String getUrl() {
        return AppConfig.getServerUrl()+"/order/init/forecast-fee";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        Gson gson = new Gson();
        // The Gson JSON text is parsed back into a JSONObject. Null fields, which Gson omits by
        // default, do not appear in the body.
        return NBSJSONObjectInstrumentation.init(NBSGsonInstrumentation.toJson(gson, orderInfo));
    }
}
