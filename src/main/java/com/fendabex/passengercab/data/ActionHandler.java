package com.fendabex.passengercab.data;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * The share actions of ShareDialog: QQ through the QQ Connect SDK, WeChat chat and Moments through
 * the WeChat OpenSDK (a web page message), SMS through the phone's SMS app.
 */
public class ActionHandler {

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    private final Activity activity;
    private final IWXAPI wxApi;

    public ActionHandler(Activity activity) {
        this.activity = activity;
        wxApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID, false);
        wxApi.registerApp(WX_APP_ID);
    }

    public boolean isQqInstalled(Activity context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isWeixinInstalled(Activity context) {
        return wxApi.isWXAppInstalled();
    }

    public void shareToQq(Activity context, IUiListener listener, String title, String content, String url, String logo) {
        Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, logo);
        Tencent.createInstance(QQ_APP_ID, context).shareToQQ(context, params, listener);
    }

    public void shareToWeixin(String title, String content, String url) {
        sendWebPage(title, content, url, SendMessageToWX.Req.WXSceneSession);
    }

    public void shareToMoments(String title, String content, String url) {
        sendWebPage(title, content, url, SendMessageToWX.Req.WXSceneTimeline);
    }

    private void sendWebPage(String title, String content, String url, int scene) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = content;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    /**
     * Opens the SMS app with the text (the tag first) and no recipient.
     */
    public void sendSms(String tag, String content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", tag + content);
        activity.startActivity(intent);
    }
}
