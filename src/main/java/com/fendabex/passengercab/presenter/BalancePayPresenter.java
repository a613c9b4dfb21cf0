/*
 * Checks an order's state with the server and, when the check allows it, passes the amount to the
 * recharge manager to start payment. The same presenter also reloads the order record for the
 * panel view. The constructor registers the presenter with the view, and start creates the order
 * repository that onRefresh uses. onPriceChanged skips that repository and talks to the request
 * layer directly. Results reach the user through the view, a toast or the payment flow.
 */
package com.fendabex.passengercab.presenter;

import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.net.ResultCode;
import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.ad.HomeRepository;
import com.fendabex.passengercab.callcar.OrderApi;
import com.fendabex.passengercab.callcar.OrderPanelContract;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.net.bean.BalancePayResponse;
import com.fendabex.passengercab.net.bean.OrderRecordResponse;
import com.fendabex.passengercab.net.request.BalancePayRequest;
import com.fendabex.passengercab.recharge.RechargeManager;
import com.fendabex.passengercab.utils.CommonUtils;
import com.fendabex.passengercab.utils.SingleToast;
import com.fendabex.passengercab.utils.ToastUtils;

/**
 * Checks the order through a BalancePayRequest and then starts Alipay or WeChat Pay for the given
 * amount. start must run before onRefresh.
 */
public class BalancePayPresenter implements OrderPanelContract.OrderPanelPresenter {

    private MainActivity activity;
    private OrderApi model;

    private OrderPanelContract.OrderPanelView view;
    private OrderRecordResponse orderRecord;
    private int detailStatus;
    private String orderId;

    public BalancePayPresenter(OrderPanelContract.OrderPanelView view,MainActivity activity, String orderId) {
        this.activity = activity;
        this.orderId = orderId;
        this.view = view;
        this.view.setPresenter(this);

    }
    @Override
    public void start() {
        model= new HomeRepository();

    }

    /**
     * Shows a loading indicator and then sends the check request for orderId. Payment only starts
     * inside the response callback, so a failed check starts nothing.
     */
    @Override
    public void onPriceChanged(final boolean isWeChatPay, final double amount) {
        CommonUtils.showLoading();
        BalancePayRequest request = new BalancePayRequest(new Callback<BalancePayResponse>() {
            @Override
            public void onResult(CallbackDispatcher callbackDispatcher, BalancePayResponse response, RequestResult requestResult) {
                // A transport failure or a null body goes straight to dismissing the indicator,
                // and the user gets no message.
                if (requestResult.getResultCode() == ResultCode.SUCCESS && response != null) {

                    // Only codes 2 and 1 are acted on, and any other code ends silently. For
                    // example, code 2 shows a please-pay-later toast and starts no payment.
                    if (response.getCode() == 2) {
                        SingleToast.makeToast(activity, "订单正在调帐中，请稍后支付").show();
                    } else if (response.getCode() == 1) {
                        RechargeManager manager = RechargeManager.getInstance();
                        // isWeChatPay decides which of the two manager calls runs. amount, orderId
                        // and the fixed 1 and 0 are passed the same way to either call.
                        if (!isWeChatPay) {
                            manager.requestAliPay(1, amount, orderId, 0);
                        } else {
                            manager.requestWechatPay(1, amount, orderId, 0);
                        }
                    }
                }
                // Runs after every branch above, so the indicator shown before launch is closed
                // whether the check failed or succeeded.
                CommonUtils.dismissLoading();
            }
        }, orderId);
        RequestLauncher.launch(request);

    }

    @Override
    public void stop() {

    }

    /**
     * Needs start to have set model first. The result is cast to OrderRecordResponse, and its
     * detail status is cached along with the record before the panel is redrawn. A failure only
     * shows a network-error toast and keeps the old record.
     */
    @Override
    public void onRefresh() {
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
}
