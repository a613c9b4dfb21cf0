/*
 * Loads and deletes the user's saved passengers. fetchPassengers launches a
 * HistoricalPassengerRequest and relays its passenger list through the typed ResultCallback.
 * deletePassenger launches a DeleteHistoryRiderRequest and takes no callback, so nothing in this
 * class tells the caller when a delete has finished.
 */
package com.fendabex.passengercab.ad;

import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.passengercab.application.ActivityStackManager;
import com.fendabex.passengercab.callcar.PassengerContract;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.net.bean.HistoricalPassengerBean;
import com.fendabex.passengercab.net.bean.HistoricalPassengerResponse;
import com.fendabex.passengercab.net.bean.ProtocolResponse;
import com.fendabex.passengercab.net.request.DeleteHistoryRiderRequest;
import com.fendabex.passengercab.net.request.HistoricalPassengerRequest;
import com.fendabex.passengercab.utils.CommonUtils;

import java.util.List;

public class PassengerHistoryRepository implements PassengerContract.PassengerModel {
    @Override
    public void fetchPassengers(final ResultCallback<List<HistoricalPassengerBean>> callback) {
        RequestLauncher.launch(new HistoricalPassengerRequest(new Callback<HistoricalPassengerResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, HistoricalPassengerResponse bean, RequestResult result) {
                // A null body and a nonzero protocol code both end in the same fixed failure
                // message; the transport result is not consulted, so any body with code 0 counts
                // as success.
                if (bean == null || bean.getCode() != 0) {
                    callback.onFailure("请求历史乘车人失败");
                } else {
                    // The response's passenger list is handed on unchanged; nothing here filters
                    // it or checks it for null or emptiness.
                    List<HistoricalPassengerBean> temp = bean.getPassengers();
                    callback.onSuccess(temp);
                }
            }
        }));
    }

    /**
     * Sends a delete request for the record id and phone number. Failure is silent; success shows
     * a toast on the current top activity.
     */
    @Override
    public void deletePassenger(HistoricalPassengerBean data) {
        RequestLauncher.launch(new DeleteHistoryRiderRequest(new Callback<ProtocolResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, ProtocolResponse bean, RequestResult result) {
                // The toast goes to whichever activity ActivityStackManager reports on top when
                // the response arrives, which need not be the one that started the delete.
                if (bean == null || bean.getCode() != 0) {
                } else {
                    CommonUtils.showToast(ActivityStackManager.getInstance().getTopActivity(), "删除成功");
                }
            }
        }, data.getRecordId(), data.getPhoneNum()));
    }
}
