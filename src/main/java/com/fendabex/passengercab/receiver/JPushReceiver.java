/*
 * Receives JPush broadcasts and turns them into app actions. A registration broadcast stores the
 * registration id in user preferences. A custom message becomes a system notification when the app
 * is in the background; in the foreground it goes to EventBusPost, which either posts an
 * EventJPush on the default EventBus or, for types 601 to 604, shows a dialog on the top activity.
 * That dialog's confirm tap or countdown ends in changeState, which sends the order id to
 * MainActivity. Notifications of type 801 set the shared AppState enabled flag or open a page when
 * tapped, and every failure inside onReceive is caught and logged.
 */
package com.fendabex.passengercab.receiver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.service.PushService;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.activity.WebViewActivity;
import com.fendabex.passengercab.application.ActivityStackManager;
import com.fendabex.passengercab.bean.EventJPush;
import com.fendabex.passengercab.data.AppState;
import com.fendabex.passengercab.ui.widget.CommonAlertDialog;
import com.fendabex.passengercab.ui.widget.CountDownHandler;
import com.fendabex.passengercab.utils.CommonUtils;
import com.fendabex.passengercab.utils.LogUtils;
import com.fendabex.passengercab.utils.UserPreferences;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
@NBSInstrumented
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "NetQin";
    /**
     * Extra keys set on the payment notification's MainActivity intent: KEY_JPUSH_MESSAGE marks
     * the launch as coming from a push, and JPUSHDATA carries the raw message JSON.
     */
    public static final String KEY_JPUSH_MESSAGE ="has_order_to_pay";
    public static final String JPUSHDATA="JPushData";
    public static final String JPUSH_ACTION_COST = "com.fendabex.passengercab.cost";

    /**
     * Returns true only when the message parses as JSON and has both messageType and orderId
     * non-empty. A parse error or a missing key makes getString throw, which returns false before
     * anything is dispatched. For example, {"messageType":"602","orderId":"A1","content":"x"} goes
     * to the dialog, and {"messageType":"5","orderId":"A1"} posts EventJPush("A1","5").
     */
    private boolean EventBusPost(String message){
        JSONObject object;
        String messageType;
        String orderId;
        try {
            object = NBSJSONObjectInstrumentation.init(message);
            messageType = object.getString("messageType");
            orderId = object.getString("orderId");
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        LogUtils.logError(":::::::::::JPushReceiver:::::::::::::",messageType);
        if(object==null){
            return false;
        }
        if(!TextUtils.isEmpty(messageType)&&!TextUtils.isEmpty(orderId)) {
            // Types are compared as strings, so the four values 601 to 604 take the dialog path
            // and every other type becomes an EventBus event.
            if(messageType.equals("601")||messageType.equals("602")
                    ||messageType.equals("603")||messageType.equals("604")) {
                handleAdjustingOrderMsg(object, true);
            }
            else {
                EventBus.getDefault().post(new EventJPush(orderId, messageType));
            }
            return true;
        }else {
            return false;
        }

    }
    /**
     * Reads content and orderId from the message. If either key is missing, the exception is
     * printed and that value stays empty, and empty content means no dialog is shown at all. The
     * dialog is attached to whatever activity the activity stack reports as top.
     */
    private void handleAdjustingOrderMsg(final JSONObject object,boolean isAdjusting){
        String message="";
        String orderId="";
        try {
            message=object.getString("content");
            orderId=object.getString("orderId");
            object.getString("messageType");
        }catch (JSONException e){
            e.printStackTrace();
        }
        // orderId is reassigned inside the try block, so it is not effectively final. This final
        // copy is what the anonymous listeners capture.
        final String orderIdCopy=orderId;
        if (!TextUtils.isEmpty(message)) {
            Activity activity = ActivityStackManager.getInstance().getTopActivity();

            final CommonAlertDialog dialog = new CommonAlertDialog(activity, R.layout.layout_alert_dialog_single_button);
            dialog.setConfirmText("我知道了");
            dialog.setContentText(message);
            TextView btnConfirm=(TextView) dialog.getContentView().findViewById(R.id.btn_confirm);
            // The countdown drives the confirm button's text; when it finishes it does the same as
            // a tap: it dismisses the dialog and calls changeState with the same order id.
            final CountDownHandler countDownHandler = new CountDownHandler(btnConfirm, new CountDownHandler.CountDownListener() {
                @Override
                public void onCountDownFinish() {
                    dialog.getDialog().dismiss();
                    changeState(activity,orderIdCopy);
                }
            });
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Both ways out of the dialog, the tap and the end of the countdown, run
                    // dismiss plus changeState. The tap stops the countdown first so only this
                    // path acts on the order.
                    countDownHandler.stop();     //点击了取消倒计时
                    dialog.getDialog().dismiss();
                    changeState(activity,orderIdCopy);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    // 打印所有的 intent extra 数据
    private String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            switch (key) {
                case "cn.jpush.android.NOTIFICATION_ID":
                    sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
                    break;
                case "cn.jpush.android.CONNECTION_CHANGE":
                    sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
                    break;
                case "cn.jpush.android.EXTRA":
                    String extraJson = bundle.getString("cn.jpush.android.EXTRA");
                    if (TextUtils.isEmpty(extraJson)) {
                        Log.i(TAG, "This message has no Extra data");
                        continue;
                    }
                    try {
                        JSONObject json = NBSJSONObjectInstrumentation.init(bundle.getString("cn.jpush.android.EXTRA"));
                        LogUtils.logError("zhaohailong","json ==>"+json);
                        if(json.getInt("messageType") == 801){
                            AppState.getInstance().enabled =true;
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "Get message extra JSON error!");
                    }
                    break;
                default:
                    sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Parses the message and builds a notification only for messageType 2; other types fall
     * through to the log line. Any parse error or missing key is logged by the catch. The price
     * goes through String.valueOf(double), so 23.5 shows as "23.5" and 20 as "20.0".
     */
    private void sendNotification(Context context,String extra ){
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(extra);
            int msgType = jsonObject.getInt("messageType");
            // 付款消息
            if(msgType == 2){
                String noticeText = context.getString(R.string.str_payment_notification_content,String.valueOf(jsonObject.getDouble("totalPrice")));
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra(KEY_JPUSH_MESSAGE,true);
                intent.putExtra(JPUSHDATA,extra);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras
                // are replaced by the latest message.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(noticeText))
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(noticeText)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setTicker("悬浮通知")
                        .setWhen(System.currentTimeMillis())
                        .setDefaults(Notification.DEFAULT_ALL);

                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = notificationBuilder.build();
                if(notificationManager!=null){
                    // The fixed id 1 means each new payment notification replaces the one already
                    // shown instead of stacking.
                    notificationManager.notify(1, notification);
                }
            }
            LogUtils.logError(TAG, "[" + JPushReceiver.class.getSimpleName() + "] Unhandled order in Background!!");
        } catch (Exception e) {
            LogUtils.logError(TAG, "[" + JPushReceiver.class.getSimpleName() + "]" + "sendNotification Exception-"+e.getMessage());
        }
    }

    /**
     * If the given activity is a MainActivity, this calls its presenter's fetchOrderState directly
     * with the source "from_jpush". Otherwise it starts MainActivity with SINGLE_TOP and passes
     * the source under key_from and the order id under key_change_state.
     */
    public void changeState(Activity activity,String orderId) {
        if(activity instanceof MainActivity){
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.getIMainPresenter().fetchOrderState(orderId,"from_jpush");
        }else {
            Intent intent = new Intent(activity,MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("key_from", "from_jpush");
            intent.putExtra("key_change_state", orderId);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        final Intent i = new Intent(context, PushService.class);
        try {
            Bundle bundle = intent.getExtras();
            // Intents without extras are ignored, since every branch below reads from the bundle.
            if(bundle==null){
                return;
            }
            final String action = intent.getAction();

            LogUtils.logError(TAG, "[" + JPushReceiver.class.getSimpleName() + "] onReceive::::::::::::: ---\nAction:" +
                    action + "\nextras:");

            if ("cn.jpush.android.intent.REGISTRATION".equals(action)) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtils.logError(TAG, "[" + JPushReceiver.class.getSimpleName() + "] 接收Registration Id : " + regId);
                UserPreferences.getInstance().setRegistrationId(regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {
                String extra = bundle.getString("cn.jpush.android.MESSAGE");
                // Only the background path can raise a system notification, and only the
                // foreground path can post events or show the dialog.
                if(CommonUtils.isAppInBackground(context)){
                    sendNotification(context,extra);
                }else{
                    EventBusPost(extra);
                }
                LogUtils.logError(TAG, "[" + JPushReceiver.class.getSimpleName() + "] JPUSH_ACTION_COST: " );
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) {
                LogUtils.logError(TAG, "[" + JPushReceiver.class.getSimpleName() + "] 用户点击打开了通知");
                // The EXTRA JSON must hold an int messageType and a messageBody string that is
                // itself JSON. A missing key throws, and the outer catch ends the handling.
                JSONObject json = NBSJSONObjectInstrumentation.init(bundle.getString("cn.jpush.android.EXTRA"));
                int type = json.getInt("messageType");
                String messageBody  = json.getString("messageBody");
                JSONObject ob = NBSJSONObjectInstrumentation.init(messageBody);
                LogUtils.logError(TAG, "[" + JPushReceiver.class.getSimpleName() + "] 用户点击打开了通知" + type+" "+messageBody);
                // For type 801, smsUrl chooses the target: an empty value opens MainActivity,
                // otherwise WebViewActivity opens with the link and title. Other types do nothing
                // on open.
                if(type==801){
                    String url = ob.getString("smsUrl");
                    Intent openIntent = new Intent();
                    if(TextUtils.isEmpty(url)){
                        openIntent.setClass(context,MainActivity.class);
                    }else {
                        openIntent.setClass(context, WebViewActivity.class);
                        openIntent.putExtra("intent_key_for_web_view", "ad_link_jpush");
                        openIntent.putExtra("linkUrl", ob.getString("smsUrl"));
                        openIntent.putExtra("name", ob.getString("title"));
                    }
                    // The activity is started from a receiver context, not an activity, which
                    // requires FLAG_ACTIVITY_NEW_TASK.
                    openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(openIntent);

                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(action)) {
                LogUtils.logError(TAG, "[" + JPushReceiver.class.getSimpleName() + "] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(action)) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[" + JPushReceiver.class.getSimpleName() + "]" + action + " connected state change to " + connected);
            } else if("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action)){
                // Type 801 only sets the AppState flag and returns. For other types, the ALERT
                // text goes to EventBusPost, which acts on it only if it parses as JSON with
                // non-empty messageType and orderId.
                JSONObject json=NBSJSONObjectInstrumentation.init(bundle.getString("cn.jpush.android.EXTRA"));
                if(json.getInt("messageType")==801){
                    AppState.getInstance().enabled =true;
                    return;
                }
                String extra = null;
                for (String key : bundle.keySet()) {
                    if (key.equals("cn.jpush.android.ALERT")) {
                        extra = bundle.getString("cn.jpush.android.ALERT");
                        EventBusPost(extra);
                    }
                }
            }else {
                LogUtils.logError(TAG, "[" + JPushReceiver.class.getSimpleName() + "] Unhandled intent - " + action);
            }
        } catch (Exception e) {
            LogUtils.logError(TAG, "[" + JPushReceiver.class.getSimpleName() + "] Exception-" + e.getMessage());
        }
    }
}
