/*
 * Loads the record for one order into a trip-status panel and broadcasts status changes over
 * EventBus, together with the last record loaded. start creates the repository and immediately
 * runs the first refresh, so no separate call is needed before the panel fills.
 */
package com.fendabex.passengercab.presenter;

import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.ad.HomeRepository;
import com.fendabex.passengercab.bean.EventChangeMap;
import com.fendabex.passengercab.callcar.OrderApi;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.callcar.TripStatusContract;
import com.fendabex.passengercab.net.bean.OrderRecordResponse;
import com.fendabex.passengercab.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class OrderPanelPresenter implements TripStatusContract.TripStatusPresenter {

    private OrderApi model;
    TripStatusContract.TripStatusView view;
    private MainActivity activity;
    private OrderRecordResponse orderRecord;
    private int detailStatus;
    private String orderId;
    public OrderPanelPresenter(TripStatusContract.TripStatusView view, MainActivity activity, String orderId) {
        this.activity = activity;
        this.orderId= orderId;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        model= new HomeRepository();
        onStatusRefresh();
    }

    @Override
    public void stop() {

    }

    @Override
    public void onStatusRefresh() {

        // On success the record and its detail status are cached and the panel is redrawn. The
        // cached record is what onStatusChanged sends. A failure only shows a toast and keeps the
        // previous record.
        model.getOrderRecord(orderId, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                orderRecord = (OrderRecordResponse) result;
                detailStatus = orderRecord.getOrderInfo().getDetailStatus();
                view.upDatePanel(detailStatus, orderRecord);

            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showToast("网络异常");
            }
        });


    }

    @Override
    public void onStatusChanged(String status) {

        // orderRecord is null if this posts before any refresh has succeeded.
        EventBus.getDefault().post(new EventChangeMap(orderId,status,orderRecord));
    }
}
