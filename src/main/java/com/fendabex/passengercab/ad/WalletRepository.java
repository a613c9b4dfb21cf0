/*
 * Fetches wallet information in one request and reports the parsed response, or a fixed failure
 * message, to the caller's ResultCallback.
 */
package com.fendabex.passengercab.ad;

import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.callcar.WalletContract;
import com.fendabex.passengercab.net.bean.MyWalletResponse;
import com.fendabex.passengercab.net.request.WalletInfoRequest;

public class WalletRepository implements WalletContract.WalletModel {

    @Override
    public void fetchWallet(final ResultCallback callback) {
        RequestLauncher.launch(new WalletInfoRequest(new Callback<MyWalletResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, MyWalletResponse model, RequestResult result) {
                if (model != null && model.getCode() == 0) {
                    callback.onSuccess(model);
                } else {
                    callback.onFailure("请求数据失败");
                }
            }
        }));
    }
}
