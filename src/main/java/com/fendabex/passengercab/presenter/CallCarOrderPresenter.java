/*
 * Drives the trip screen for one order through two repositories. One handles order records and
 * cancellation, and the other handles share content and charter status. Each callback either
 * redraws the view, opens a dialog, or switches the main activity to another call-car state with a
 * Bundle that carries the order id. orderRecord holds the latest successful record fetch.
 * shareToQq posts it over EventBus, so it is null until a fetch has succeeded.
 */
package com.fendabex.passengercab.presenter;

import android.os.Bundle;

import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.ad.HomeRepository;
import com.fendabex.passengercab.ad.ShareRepository;
import com.fendabex.passengercab.analytics.Analytics;
import com.fendabex.passengercab.bean.EventChangeMap;
import com.fendabex.passengercab.callcar.OrderApi;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.callcar.ShareTripContract;
import com.fendabex.passengercab.net.bean.CancelOrderResponse;
import com.fendabex.passengercab.net.bean.OrderRecordResponse;
import com.fendabex.passengercab.net.bean.ShareTripContentResponse;
import com.fendabex.passengercab.net.bean.WarpDTBean;
import com.fendabex.passengercab.ui.widget.ShareDialog;
import com.fendabex.passengercab.utils.CommonUtils;
import com.fendabex.passengercab.utils.ToastUtils;
import com.fendabex.passengercab.utils.UserPreferences;

import org.greenrobot.eventbus.EventBus;

/**
 * 行程分享
 */
public class CallCarOrderPresenter implements ShareTripContract.ShareTripPresenter {

    private MainActivity activity;
    private OrderApi model;
    private  int detailStatus;
    private ShareTripContract.ShareTripView view;
    private OrderRecordResponse orderRecord;
    private ShareTripContract.ShareTripModel remoteModel;

    private String orderId;
    public CallCarOrderPresenter(ShareTripContract.ShareTripView view,
                                 MainActivity activity, String orderId) {
        this.activity = activity;
        this.orderId= orderId;
        this.view = view;
        this.view.setPresenter(this);

    }

    /**
     * Both repositories are created here. Every other method uses one of them, so start must run
     * first.
     */
    @Override
    public void start() {
        remoteModel = new ShareRepository();
        model= new HomeRepository();
    }

    @Override
    public void stop() {

    }

    @Override
    public void shareToSms() {
        // Reloads the record for the stored orderId, caches it and its detail status, and redraws
        // the panel. On failure the message from the repository is shown unchanged.
        model.getOrderRecord(orderId, new ResultCallback<OrderRecordResponse>() {
            @Override
            public void onSuccess(OrderRecordResponse result) {
                orderRecord = result;
                detailStatus= orderRecord.getOrderInfo().getDetailStatus();
                view.upDatePanel(detailStatus,orderRecord);
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showToast(message);
            }
        });
    }

    /**
     * The orderId parameter shadows the field, so both the fetch and the Bundle use the caller's
     * id rather than the one given to the constructor.
     */
    @Override
    public void shareToWechat(final String orderId) {
        model.getOrderRecord(orderId, new ResultCallback<OrderRecordResponse>() {
            @Override
            public void onSuccess(OrderRecordResponse result) {
                orderRecord = result;
                Bundle args = new Bundle();
                args.putString("ORDERID", orderId);
                // Routes by the amount still owed, and both routes carry ORDERID. A remaining
                // price of 0.5 goes to state 5 with RETURN set. A price of 0.0005, which is at or
                // under 0.001, goes to state 4 with paycost set instead.
                if (orderRecord.getRemainPrice() > 0.001) {
                    args.putBoolean("RETURN", true);
                    activity.setMainCallCarState(5,args);
                } else {

                    args.putBoolean("paycost", true);
                    activity.setMainCallCarState(4, args);
                }


            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showToast("网络异常");
            }
        });

    }

    @Override
    public void shareToQq(String orderId) {
        // Makes no network call. It posts the constructor's id, the given id and the last cached
        // record, which may still be null.
        EventBus.getDefault().post(new EventChangeMap(this.orderId,orderId,orderRecord));
    }

    @Override
    public void copyLink() {

        // Sends the cancel call with the flag true and the stored phone number. The dialog is
        // built from the returned driver status and cancel price plus the activity's service
        // state. The screen state is not changed here.
        model.cancelOrder(orderId, UserPreferences.getInstance().getPhoneNumber(), true, new ResultCallback<CancelOrderResponse>() {
            @Override
            public void onSuccess(CancelOrderResponse result) {
                view.showDialog( result.getCurrentDriverStatus(),result.getCancelPrice(), activity.getServiceState());

            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showToast("网络异常");
            }
        });
    }

    @Override
    public void saveImage() {
        // Sends the same cancel call with the flag false. On success the dialog is closed first. A
        // price above 0.01 then goes to state 5. A price such as 0.005 adds order_cancel_cause and
        // goes to state 6.
        model.cancelOrder(orderId, UserPreferences.getInstance().getPhoneNumber(), false, new ResultCallback<CancelOrderResponse>() {
            @Override
            public void onSuccess(CancelOrderResponse result) {
                view.DialogDismiss();
                Bundle args = new Bundle();
                args.putString("ORDERID", orderId);
                if (result.getPrice() > 0.01) {
                    activity.setMainCallCarState(5,args);
                } else {
                    args.putBoolean("order_cancel_cause", true);
                    activity.setMainCallCarState(6,args);
                }

            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showToast("网络异常");
            }
        });

    }

    @Override
    public void onShareCancel() {
        // The analytics event is logged before the fetch, so it is counted even when loading the
        // share content fails.
        Analytics.onEvent("share_itinerary");
        remoteModel.fetchShareContent(orderId, new ResultCallback<ShareTripContentResponse>() {
            @Override
            public void onSuccess(ShareTripContentResponse result) {
                new ShareDialog().show(result.getTitle(), result.getContent(),result.getImage(),result.getLinkUrl(),result.getSmsContent());
            }

            @Override
            public void onFailure(String message) {
                CommonUtils.showToast(activity, message);
            }
        });
    }

    @Override
    public void refreshCharterStatus() {
        remoteModel.fetchCharterStatus(orderId, new ResultCallback<WarpDTBean>() {
            @Override
            public void onSuccess(WarpDTBean result) {
                // time arrives as a string and is parsed with Integer.parseInt, so a non-numeric
                // value throws NumberFormatException inside the callback. Failures are ignored and
                // the view keeps its old values.
                view.refleshWarpDT(result.getDistance(), Integer.parseInt(result.getTime()));
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }
}
