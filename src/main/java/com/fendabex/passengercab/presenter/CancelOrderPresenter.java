/*
 * Runs the waiting screen for a placed order. start creates the repository and starts the view's
 * countdown of 120000 ms, two minutes. stopCountdown pauses that timer and opens the cancel
 * dialog, while startCountdown sends the cancel request for the stored order and, on code 0,
 * closes the dialog and returns the activity to state 0.
 */
package com.fendabex.passengercab.presenter;

import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.ad.HomeRepository;
import com.fendabex.passengercab.callcar.OrderApi;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.callcar.WaitingContract;
import com.fendabex.passengercab.net.bean.CancelOrderResponse;
import com.fendabex.passengercab.net.bean.OrderRequestInfo;
import com.fendabex.passengercab.utils.LogUtils;
import com.fendabex.passengercab.utils.ToastUtils;
import com.fendabex.passengercab.utils.UserPreferences;

public class CancelOrderPresenter implements WaitingContract.WaitingPresenter {
    private OrderApi model;
    private WaitingContract.WaitingView view;
    private MainActivity activity;
    /**
     * The request handed over on creation; only its order id is read, by the cancel call.
     */
    private OrderRequestInfo orderRequest;

    public CancelOrderPresenter(WaitingContract.WaitingView view, MainActivity mainActivity, OrderRequestInfo info) {
        this.activity = mainActivity;
        this.view = view;
        orderRequest = info;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        model = new HomeRepository();
        view.CountDownTimerStart(120000L);
    }

    @Override
    public void stop() {

    }

    @Override
    public void startCountdown() {
        // Cancels with the stored order id and the phone number from UserPreferences; a nonzero
        // code or a failed request only shows a toast and leaves the dialog and state as they are.
        model.cancelOrder(orderRequest.getOrderId(),
                UserPreferences.getInstance().getPhoneNumber(),
                false,
                new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        CancelOrderResponse response = (CancelOrderResponse)result;
                        if (response.getCode() == 0) {
                            LogUtils.log("订单取消成功");
                            view.DialogDismiss();
                            activity.setMainCallCarState(0, null);
                        } else {
                            ToastUtils.showToast("订单取消失败");
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.showToast("网络异常");
                    }
                });
    }

    @Override
    public void stopCountdown() {
        view.PauseTimer();
        view.onCanceOrderDialog();
    }
}
