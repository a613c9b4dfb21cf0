/*
 * Fetches the list of recharge options and reports the parsed response, or a fixed failure
 * message, to the caller's ResultCallback.
 */
package com.fendabex.passengercab.ad;

import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.passengercab.callcar.RechargeContract;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.net.bean.GetRechargeListResponse;
import com.fendabex.passengercab.net.request.RechargeListRequest;

public class RechargeRepository implements RechargeContract.RechargeModel {

    @Override
    public void fetchRechargeList(final ResultCallback callback) {
        RequestLauncher.launch(new RechargeListRequest(new Callback<GetRechargeListResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, GetRechargeListResponse model, RequestResult result) {
                if (model != null && model.getCode() == 0) {
                    callback.onSuccess(model);
                } else {
                    callback.onFailure("获取充值金额失败");
                }
            }
        }));
    }
}
