/*
 * Fetches the estimated fare for an order: each call launches one ForecastCostRequest and passes
 * the response's cost bean on to the caller's ResultCallback.
 */
package com.fendabex.passengercab.ad;

import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.passengercab.callcar.FareContract;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.net.bean.ForecastCostResponse;
import com.fendabex.passengercab.net.request.ForecastCostRequest;

/**
 * @description 预估价格数据操作类
 */
public class ForecastCostRepository implements FareContract.FareModel {
    @Override
    public void fetchForecastCost(String orderId, ResultCallback callback) {
        RequestLauncher.launch(new ForecastCostRequest(new Callback<ForecastCostResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, ForecastCostResponse bean, RequestResult result) {
                switch (result.getResultCode()) {
                    case SUCCESS:
                        // Only the nested cost bean reaches onSuccess, not the whole response;
                        // result codes other than SUCCESS call neither callback method.
                        callback.onSuccess(bean.getCostBean());
                        break;
                    default:
                        break;
                }
            }
        }, orderId));
    }
}
