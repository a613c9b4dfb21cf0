/*
 * Queries pages of passenger orders through DrawabillTripListRequest, with or without a keyword,
 * and maps the parsed body onto the caller's ResultCallback. Both overloads handle the reply the
 * same way. A body with code 0 is passed on, and anything else, including a missing body, reports
 * a fixed message; the transport result is never read.
 */
package com.fendabex.passengercab.ad;

import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.net.bean.OrderPassengerListResponse;
import com.fendabex.passengercab.net.request.DrawabillTripListRequest;

public class OrderPassengerRepository {

    /**
     * Passes a null keyword and a fixed 30 after the page; otherwise identical to the keyword
     * overload.
     */
    public void queryOrderPassengers(int page, final ResultCallback<OrderPassengerListResponse> callback) {
        RequestLauncher.launch(new DrawabillTripListRequest(new Callback<OrderPassengerListResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, OrderPassengerListResponse model, RequestResult result) {
                if (model != null && model.getCode() == 0) {
                    callback.onSuccess(model);
                } else {
                    callback.onFailure("请求数据失败");
                }
            }
        }, page, 30, null));
    }

    /**
     * keyWord is forwarded unchanged, so calling this with null behaves like the page-only
     * overload.
     */
    public void queryOrderPassengers(String keyWord, int page, final ResultCallback<OrderPassengerListResponse> callback) {
        RequestLauncher.launch(new DrawabillTripListRequest(new Callback<OrderPassengerListResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, OrderPassengerListResponse model, RequestResult result) {
                if (model != null && model.getCode() == 0) {
                    callback.onSuccess(model);
                } else {
                    callback.onFailure("请求数据失败");
                }
            }
        }, page, 30, keyWord));
    }
}
