/*
 * Fetches one page of order history for a type and passes the parsed list, or a fixed failure
 * message, to the caller's ResultCallback.
 */
package com.fendabex.passengercab.ad;

import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.passengercab.callcar.OrderHistoryContract;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.net.bean.OrderPassengerListResponse;
import com.fendabex.passengercab.net.request.TripListRequest;

public class OrderListRepository implements OrderHistoryContract.OrderHistoryModel {

    @Override
    public void fetchOrderHistory(int type, int page, final ResultCallback callback) {
        RequestLauncher.launch(new TripListRequest(new Callback<OrderPassengerListResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, OrderPassengerListResponse model, RequestResult result) {
                if (model != null && model.getCode() == 0) {
                    callback.onSuccess(model);
                } else {
                    callback.onFailure("请求数据失败");
                }
            }
        }, type, page, 30));
    }
}
