/*
 * Drives in-app payments through Alipay and WeChat. requestAliPay and requestWechatPay first ask
 * the server for an order, then hand its payment data to the matching SDK. The Alipay SDK runs on
 * a worker thread, and its result map is posted back to payHandler. payHandler shows a toast, then
 * either opens RechargeResultActivity or posts a sticky EventBus event, and reports success or
 * failure to the server with outTradeNo. The WeChat path puts the order number on
 * WXPayEntryActivity instead, and getPayType, getCapital and notifyPaySuccess expose the stored
 * state to callers. payType, outTradeNo and capital live on one shared instance, so each new
 * request overwrites the values of the one before it.
 */
package com.fendabex.passengercab.recharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.net.ResultCode;
import com.fendabex.passengercab.application.ActivityStackManager;
import com.fendabex.passengercab.net.bean.AliPayOrderResponse;
import com.fendabex.passengercab.net.bean.PayInfo;
import com.fendabex.passengercab.net.bean.PayOrderResponse;
import com.fendabex.passengercab.net.bean.ProtocolResponse;
import com.fendabex.passengercab.net.request.AliPayRequest;
import com.fendabex.passengercab.net.request.PaymentNotifyRequest;
import com.fendabex.passengercab.net.request.WeixinPayRequest;
import com.fendabex.passengercab.utils.CommonUtils;
import com.fendabex.passengercab.utils.LogUtils;
import com.fendabex.passengercab.utils.UrlUtils;
import com.fendabex.passengercab.wxapi.WXPayEntryActivity;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class RechargeManager {

    /**
     * Created lazily by getInstance. It is volatile so that the double-checked lock hands other
     * threads a fully constructed object.
     */
    private static volatile RechargeManager instance;
    /**
     * Chooses the branch that payHandler and notifyPaySuccess take. On success, any value other
     * than 1 is handled like a top-up. On failure, only 2 opens the result page.
     */
    private int payType;
    /**
     * The order number reported to the server after an Alipay result. It is set from the server's
     * WeChat order or parsed from the Alipay parameters, and it becomes null when that parsing
     * fails.
     */
    private String outTradeNo;
    private String rechargeTag;
    /** The amount of the latest WeChat payment, for its result page. */
    private double capital;

    private RechargeManager() {
    }

    /**
     * The first, unsynchronized check skips the lock once the instance exists. The second check
     * inside the lock stops two threads that both saw null from each creating a manager.
     */
    public static RechargeManager getInstance() {
        if (instance == null) {
            synchronized (RechargeManager.class) {
                if (instance == null) {
                    instance = new RechargeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Bound to the looper of the thread that builds the singleton. It turns the Alipay result map
     * posted by doAliPay into user feedback and a server notification, so that UI work runs on
     * that looper rather than on the payment thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Toasts and the result page attach to whatever activity is on top of the app's stack
            // when the result arrives. This may not be the activity that started the payment.
            final Activity currentActivity = ActivityStackManager.getInstance().getTopActivity();
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();

            boolean isPaySucc;
            // Built for every result, but started only on some branches. The extra marks the
            // payment as made through a third-party platform.
            final Intent resultIntent = new Intent(currentActivity, RechargeResultActivity.class);
            resultIntent.putExtra("recharge_by_third_party_platform", 1);
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // 支付成功
                isPaySucc = true;
                CommonUtils.showToast(currentActivity, "充值成功");

                // Trip payments open no result page. The event is posted 500 ms later through this
                // same handler, and because it is sticky it still reaches subscribers that
                // register after it was sent.
                if (payType == 1){
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().postSticky("paysucces");
                        }
                    }, 500);

                } else {
                    try {
                        // Reads the paid amount from the SDK's result JSON: a total_amount of
                        // "30.00" becomes 30.0. On a JSON error the page opens without
                        // recharge_amount.
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(payResult.getResultJson());
                        JSONObject response  = jsonObject.getJSONObject("alipay_trade_app_pay_response");

                        double rechargeAmount = Double.valueOf(response.getString("total_amount"));
                        resultIntent.putExtra("recharge_amount", rechargeAmount);
                    } catch (org.json.JSONException e) {
                        LogUtils.logWithTag("Recharge", e.getMessage());
                    }

                    resultIntent.putExtra("recharge_success_or_fail", true);
                    // Request code 1 lets the top activity recognise when the result page returns.
                    currentActivity.startActivityForResult(resultIntent, 1);
                }
            } else {
                // 判断resultStatus 为非“9000”则代表可能支付失败
                if (payType == 2) {
                    // Only top-ups open the failure page; trip payments get just the toast below.
                    resultIntent.putExtra("recharge_success_or_fail", false);
                    currentActivity.startActivityForResult(resultIntent, 1);
                }

                String retStr = "充值失败";
                isPaySucc = false;
                // 4000, 6001 and 6002 each get their own message, and any other code keeps the
                // generic failure text set above.
                switch (resultStatus) {
                    case "4000":
                        retStr = "订单支付失败！";
                        break;
                    case "6001":
                        //用户中途取消
                        retStr = "取消支付！";
                        break;
                    case "6002":
                        retStr = "网络错误！";
                        break;
                    default:
                        break;
                }
                CommonUtils.showToast(currentActivity, retStr);

            }

            // 向服务端报告支付成功或失败
            String status;
            if (isPaySucc) {
                status = "success";
            } else {
                status = "failed";
            }
            // Sent for both Alipay outcomes with the order number captured in doAliPay. The
            // callback only logs the server's answer.
            RequestLauncher.launch(new PaymentNotifyRequest(new com.fendabex.net.Callback<ProtocolResponse>() {
                @Override
                public void onResult(CallbackDispatcher dispatcher, ProtocolResponse response, RequestResult result) {
                    if (response != null && response.getCode()  == 0){
                        LogUtils.log("pay by wechat success");

                    } else {
                        LogUtils.log("pay by wechat fail");

                    }

                }
            }, status, outTradeNo));

        }
    };

    /**
     * Fills a PayReq from the server's prepay data and sends it through the WeChat SDK. A null
     * payInfo is only logged, and a missing WeChat app only shows a toast. The payType parameter
     * is used just in the log line.
     */
    private void startWechatPay(PayInfo payInfo, int payType) {
        WXPayEntryActivity.orderTradeNo = outTradeNo;    //回调页面使用当前订单号
        LogUtils.log("start pay! payType = " + payType);
        if (payInfo != null) {
            // A new API object is made for each payment, tied to the top activity, and registerApp
            // runs just before sendReq.
            IWXAPI api = WXAPIFactory.createWXAPI(ActivityStackManager.getInstance().getTopActivity(), "YOUR_WECHAT_APP_ID", false);
            boolean isPaySupported = api.isWXAppInstalled();
            if (isPaySupported) { //检测是否安装微信
                final PayReq request = new PayReq();
                //微信开放平台的appId
                request.appId = "YOUR_WECHAT_APP_ID";
                request.partnerId = payInfo.getPartnerId();
                request.prepayId = payInfo.getPrepayId();
                request.packageValue = "Sign=WXPay";
                request.nonceStr = payInfo.getNonceStr();
                // The request wants the timestamp as text, so the PayInfo value goes through
                // String.valueOf.
                request.timeStamp = String.valueOf(payInfo.getTimeStamp());
                request.sign = payInfo.getPaySign();
                request.signType = payInfo.getSignType();
                api.registerApp("YOUR_WECHAT_APP_ID");
                api.sendReq(request);
            } else {
                CommonUtils.showToast(ActivityStackManager.getInstance().getTopActivity(), "请安装微信客户端");
            }
        } else {
            LogUtils.log("payinfo is null");
        }
    }

    private void startAliPayAsync(final String payParams) {
        // The top activity is captured on the calling thread. doAliPay then runs on a new thread
        // because PayTask.payV2 blocks until the user finishes paying.
        final Activity currentActivity = ActivityStackManager.getInstance().getTopActivity();
        // 订单支付逻辑的runnable
        Runnable payRunnable = () -> doAliPay(payParams, currentActivity);
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Runs on the worker thread. It pulls out_trade_no from a decoded copy of the order string,
     * then blocks in payV2 and posts the result map to payHandler.
     */
    private void doAliPay(final String payParams, final Activity activity) {

        String orderInfoStr = UrlUtils.decodeUrl(payParams);
        LogUtils.logError("LKM", "Ali pay params:" + orderInfoStr);
        if (orderInfoStr != null) {
            // Keeps the text from biz_content= onward, then only the first {...} inside it. For
            // example, app_id=x&biz_content={"out_trade_no":"A1"}&sign=y is cut to
            // biz_content={"out_trade_no":"A1"}&sign=y and then to {"out_trade_no":"A1"}.
            orderInfoStr = orderInfoStr.substring(orderInfoStr.indexOf("biz_content="));
            orderInfoStr = orderInfoStr.substring(orderInfoStr.indexOf("{"), orderInfoStr.indexOf("}") + 1);

            LogUtils.logError("LKM", "Ali pay Json params:" + orderInfoStr);

            try {
                JSONObject object = NBSJSONObjectInstrumentation.init(orderInfoStr);
                // Written on the worker thread and read later by payHandler. If parsing fails, the
                // order number is cleared so no earlier order is reported.
                outTradeNo = object.getString("out_trade_no");
                LogUtils.logError("LKM", "Ali pay outTradeNo:" + outTradeNo);
            } catch (JSONException e) {
                e.printStackTrace();
                outTradeNo = null;
            }
        }

        // payV2 receives the original encoded params; the decoded copy was only for reading the
        // order number. The true flag lets the SDK show its own loading UI.
        PayTask alipay = new PayTask(activity);
        Map<String, String> resultMap = alipay.payV2(payParams, true);

        // Posting the map moves the result onto the handler's thread before any toast or activity
        // is touched.
        Message msg = new Message();
        msg.obj = resultMap;
        payHandler.sendMessage(msg);
    }

    /**
     * Stores payType for payHandler and asks the server for an Alipay order for capital and
     * giveFee. On code 0 it starts the SDK with the returned pay data. Unlike requestWechatPay, it
     * leaves capital unchanged.
     */
    public void requestAliPay(int payType, double capital, String rechargeTag, double giveFee) {
        this.payType = payType;
        this.rechargeTag = rechargeTag;
        RequestLauncher.launch(new AliPayRequest(new Callback<AliPayOrderResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, AliPayOrderResponse response, RequestResult result) {
                Activity currentActivity = ActivityStackManager.getInstance().getTopActivity();
                String errorMsg = "支付失败";
                // A transport failure or a null body falls through to the generic toast. A
                // non-zero code shows the server's message instead.
                boolean isSendSuccess = result.getResultCode() == ResultCode.SUCCESS && response != null;
                if (isSendSuccess) {
                    int status = response.getCode();
                    if (status == 0) {
                        startAliPayAsync(response.getPayData());
                        return;
                    }
                    LogUtils.log("sendQueryAliPayInfoFailed status:" + status);

                    errorMsg = response.getMessage();
                }

                CommonUtils.showToast(currentActivity, errorMsg);
            }
        }, capital, giveFee));
    }

    /**
     * 1 a trip payment, 2 a top-up: the WeChat result page tells them apart with it.
     */
    public int getPayType() {
        return payType;
    }

    /**
     * Only requestWechatPay sets this, so after an Alipay request it still holds the last WeChat
     * amount.
     */
    public double getCapital() {
        return capital;
    }

    //支付成功回调
    public void notifyPaySuccess() {
        // Posts a plain, non-sticky event, and only for trip payments; for any other payType the
        // call does nothing.
        if (1==payType){
            EventBus.getDefault().post("paysucces");
        }
    }

    /**
     * Makes the same server round trip as requestAliPay but also records capital. Every failure is
     * logged, but only a non-zero server code also shows a toast.
     */
    public void requestWechatPay(int payType, double capital, String rechargeTag, double giveFee) {
        this.payType = payType;
        this.capital = capital;
        this.rechargeTag = rechargeTag;
        RequestLauncher.launch(new WeixinPayRequest(new Callback<PayOrderResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, PayOrderResponse response, RequestResult result) {
                boolean isSendSuccess = result.getResultCode() == ResultCode.SUCCESS && response != null;
                if (isSendSuccess) {
                    int status = response.getCode();
                    if (status == 0) {
                        PayInfo payInfo = response.getPayInfo();
                        // Stored before startWechatPay, which copies it onto WXPayEntryActivity.
                        RechargeManager.this.outTradeNo = payInfo.getOutTradeNo();
                        startWechatPay(payInfo, payType);
                    } else {
                        LogUtils.logWithTag("Recharge", "充值失败, status:" + status + ", Msg:" + result.getMessage());

                        String errorMsg = response.getMessage();
                        CommonUtils.showToast(ActivityStackManager.getInstance().getTopActivity(), errorMsg);
                    }
                } else {
                    LogUtils.logWithTag("Recharge", "充值失败, errorCode:" + result.getResultCode() + ", errorMsg:" + result.getMessage());
                }
            }
        }, capital, giveFee));
    }
}
