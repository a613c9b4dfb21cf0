package com.fendabex.passengercab.data;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fendabex.passengercab.R;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * The share targets of ShareDialog: a link to a QQ friend (QQ SDK), a web page to a WeChat chat
 * or to Moments (WeChat SDK), and a text message through the phone's SMS app.
 */
public class ActionHandler {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    private final Activity activity;
    private final IWXAPI wxApi;
    private final Tencent tencent;

    public ActionHandler(Activity activity) {
        this.activity = activity;
        wxApi = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID, false);
        wxApi.registerApp(WECHAT_APP_ID);
        tencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
    }

    public boolean isQqInstalled(Activity context) {
        return tencent.isQQInstalled(context);
    }

    public boolean isWeixinInstalled(Activity context) {
        return wxApi.isWXAppInstalled();
    }

    /**
     * A link share: the title and summary shown in QQ, the page it opens and the image beside it.
     */
    public void shareToQq(Activity context, IUiListener listener, String title, String content, String url, String logo) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, content);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, logo);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, context.getString(R.string.app_name));
        tencent.shareToQQ(context, params, listener);
    }

    public void shareToWeixin(String title, String content, String url) {
        shareWebPage(title, content, url, SendMessageToWX.Req.WXSceneSession);
    }

    public void shareToMoments(String title, String content, String url) {
        shareWebPage(title, content, url, SendMessageToWX.Req.WXSceneTimeline);
    }

    private void shareWebPage(String title, String content, String url, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = content;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    /**
     * Opens the SMS app with the message filled in (the signature first, then the text); the
     * user picks the recipient.
     */
    public void sendSms(String signature, String content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", signature + content);
        activity.startActivity(intent);
    }
}
