/*
 * Reloads one order's record into a driver view on request, and posts EventBus events that pair
 * the stored order id with another id and the last record loaded.
 */
package com.fendabex.passengercab.presenter;

import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.ad.HomeRepository;
import com.fendabex.passengercab.bean.EventChangeMap;
import com.fendabex.passengercab.callcar.DriverContract;
import com.fendabex.passengercab.callcar.OrderApi;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.net.bean.OrderRecordResponse;
import com.fendabex.passengercab.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * start must run before onDriverArrived, since the repository is created there.
 */
public class OrderStatusEventPresenter implements DriverContract.DriverPresenter {

    private MainActivity activity;
    private OrderApi model;

    private DriverContract.DriverView view;
    private OrderRecordResponse orderRecord;
    private String orderId;
    public OrderStatusEventPresenter(DriverContract.DriverView view,
                                     MainActivity activity, String orderId) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
        this.orderId= orderId;
    }

    @Override
    public void start() {
        model= new HomeRepository();
    }

    @Override
    public void onDriverSelected(String orderId) {

        // this.orderId is the constructor's id and orderId is the parameter. The cached record
        // stays null until onDriverArrived has succeeded once.
        EventBus.getDefault().post(new EventChangeMap(this.orderId,orderId,orderRecord));
    }

    @Override
    public void stop() {

    }

    @Override
    public void onDriverArrived() {
        // The detail status is read straight from the record rather than cached in a field. A
        // failure shows a toast and keeps the old record.
        model.getOrderRecord(orderId, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                orderRecord = (OrderRecordResponse) result;
                view.upDatePanel(orderRecord.getOrderInfo().getDetailStatus(), orderRecord);
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showToast("网络异常");
            }
        });
    }
}
