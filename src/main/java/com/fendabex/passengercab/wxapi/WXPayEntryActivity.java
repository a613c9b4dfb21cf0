/*
 * Receives the WeChat client's answer to a payment, reports it to the server and routes the
 * outcome. onCreate and onNewIntent hand each incoming intent to the WeChat API, which calls back
 * onResp. onResp sends a payment notice tagged with orderTradeNo and waits for the server's answer
 * before choosing what to show. It then always finishes the activity.
 */
package com.fendabex.passengercab.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.passengercab.net.bean.ProtocolResponse;
import com.fendabex.passengercab.net.request.PaymentNotifyRequest;
import com.fendabex.passengercab.recharge.RechargeManager;
import com.fendabex.passengercab.recharge.RechargeResultActivity;
import com.fendabex.passengercab.utils.CommonUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay's result page: the WeChat client opens it with the result of the payment that
 * RechargeManager started. The result is reported to the server against orderTradeNo, the
 * payment order RechargeManager stored before sending the request, and the server's answer
 * decides: paid trip fares (payType 1) go on through RechargeManager.notifyPaySuccess(), top-ups
 * (payType 2) open RechargeResultActivity with success or failure and the amount paid.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Static, so the value set before the payment still holds when the WeChat client starts this
     * activity as a new instance.
     */
    public static String orderTradeNo;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // handleIntent returns false when the intent carries nothing WeChat can dispatch; the
        // screen then has no work and closes.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest intent when an existing instance is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only payment responses are handled; any other response type closes the screen.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            finish();
            return;
        }
        final boolean clientPaid = resp.errCode == BaseResp.ErrCode.ERR_OK;
        RequestLauncher.launch(new PaymentNotifyRequest(new Callback<ProtocolResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, ProtocolResponse response, RequestResult result) {
                // Success needs both sides. For example, ERR_OK from the client with server code 0
                // succeeds. A null response or a non-zero code fails even if the client paid. A
                // user cancel sends "failed" and always fails.
                boolean isPaySucc = clientPaid && response != null && response.getCode() == 0;
                RechargeManager manager = RechargeManager.getInstance();
                // Top-ups always open the result page, which shows failure too. Other pay types
                // act only on success.
                if (manager.getPayType() == 2) {
                    Intent resultIntent = new Intent(WXPayEntryActivity.this, RechargeResultActivity.class);
                    resultIntent.putExtra("recharge_by_third_party_platform", 1);
                    resultIntent.putExtra("recharge_success_or_fail", isPaySucc);
                    resultIntent.putExtra("recharge_amount", manager.getCapital());
                    startActivity(resultIntent);
                } else if (isPaySucc) {
                    manager.notifyPaySuccess();
                }
                if (!isPaySucc) {
                    // Shown on any failure, alongside the result page for top-ups; the cancel text
                    // is chosen when the client reported ERR_USER_CANCEL.
                    CommonUtils.showToast(WXPayEntryActivity.this, resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "取消支付！" : "充值失败");
                }
                finish();
            }
        }, clientPaid ? "success" : "failed", orderTradeNo));
    }
}
