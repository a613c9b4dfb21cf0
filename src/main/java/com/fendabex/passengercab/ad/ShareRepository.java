/*
 * Fetches data for sharing a trip: the share content for an order and the real-time status of a
 * chartered order. Both methods launch one request per call and use the same rule: a null body or
 * a nonzero protocol code is a failure, and anything else is passed to onSuccess.
 */
package com.fendabex.passengercab.ad;

import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.callcar.ShareTripContract;
import com.fendabex.passengercab.net.bean.ShareTripContentResponse;
import com.fendabex.passengercab.net.bean.WarpDTBean;
import com.fendabex.passengercab.net.request.CharterRealTimeStatusRequest;
import com.fendabex.passengercab.net.request.ShareTripRequest;

public class ShareRepository implements ShareTripContract.ShareTripModel {

    @Override
    public void fetchShareContent(String orderId, ResultCallback<ShareTripContentResponse> callback) {
        RequestLauncher.launch(new ShareTripRequest(new Callback<ShareTripContentResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, ShareTripContentResponse bean, RequestResult result) {
                // Failure here uses a fixed message and ignores the transport result, whereas
                // fetchCharterStatus reports result.getMessage().
                if (bean == null || bean.getCode() != 0) {
                    callback.onFailure("请求数据失败");
                } else {
                    callback.onSuccess(bean);
                }

            }
        }, orderId));
    }

    @Override
    public void fetchCharterStatus(String orderId, ResultCallback callback) {
        RequestLauncher.launch(new CharterRealTimeStatusRequest(new Callback<WarpDTBean>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, WarpDTBean bean, RequestResult result) {
                // The onFailure message comes from the transport result even when the body arrived
                // with a nonzero code, so it may not describe the server's own error.
                if (bean == null || bean.getCode() != 0) {
                    callback.onFailure(result.getMessage());
                } else {
                    callback.onSuccess(bean);
                }
            }
        }, orderId));
    }
}
