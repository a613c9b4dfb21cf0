/*
 * Stand-in for the Tencent QQ Connect SDK's com.tencent.tauth.Tencent (not served by any registry): a link share
 * to a QQ friend. The share is handed to the QQ app (com.tencent.mobileqq) by an mqqapi:// intent, whose result
 * comes back through onActivityResultData. Bad parameters, or QQ not installed (always the case here), are
 * reported through IUiListener.onError, as the SDK does; nothing reports a share that QQ did not make.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.connect.share.QQShare;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

public class Tencent {

    public static final int REQUEST_QQ_SHARE = 10103;

    /** The stand-in's error codes: a parameter error, and QQ missing or failing to start. */
    public static final int ERROR_PARAM = -5;
    public static final int ERROR_QQ_NOT_AVAILABLE = -6;

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private static Tencent sInstance;
    private static IUiListener sPendingShareListener;

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        if (sInstance == null || !TextUtils.equals(sInstance.mAppId, appId)) {
            sInstance = new Tencent(appId);
        }
        return sInstance;
    }

    public String getAppId() {
        return mAppId;
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        int type = params.getInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        String title = params.getString(QQShare.SHARE_TO_QQ_TITLE);
        String summary = params.getString(QQShare.SHARE_TO_QQ_SUMMARY);
        String targetUrl = params.getString(QQShare.SHARE_TO_QQ_TARGET_URL);
        if (type != QQShare.SHARE_TO_QQ_TYPE_DEFAULT) {
            listener.onError(new UiError(ERROR_PARAM, "传入参数有误!", "only link shares (SHARE_TO_QQ_TYPE_DEFAULT) are supported"));
            return;
        }
        if (targetUrl == null || !(targetUrl.startsWith("http://") || targetUrl.startsWith("https://"))) {
            listener.onError(new UiError(ERROR_PARAM, "传入参数有误!", "targetUrl must be an http(s) URL"));
            return;
        }
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(summary)) {
            listener.onError(new UiError(ERROR_PARAM, "传入参数有误!", "title or summary is required"));
            return;
        }
        if (!isQQInstalled(activity)) {
            listener.onError(new UiError(ERROR_QQ_NOT_AVAILABLE, "未安装手机QQ", "package " + QQ_PACKAGE + " is not installed"));
            return;
        }
        StringBuilder uri = new StringBuilder("mqqapi://share/to_fri?src_type=app&version=1&file_type=news");
        appendParam(uri, "title", title);
        appendParam(uri, "description", summary);
        appendParam(uri, "url", targetUrl);
        appendParam(uri, "image_url", params.getString(QQShare.SHARE_TO_QQ_IMAGE_URL));
        appendParam(uri, "app_name", params.getString(QQShare.SHARE_TO_QQ_APP_NAME));
        uri.append("&share_id=").append(mAppId);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
        intent.setPackage(QQ_PACKAGE);
        try {
            activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
            sPendingShareListener = listener;
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(ERROR_QQ_NOT_AVAILABLE, "启动手机QQ失败", e.getMessage()));
        }
    }

    private static void appendParam(StringBuilder uri, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            String encoded = Base64.encodeToString(value.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
            uri.append('&').append(name).append('=').append(Uri.encode(encoded));
        }
    }

    /**
     * Delivers QQ's answer to a share started by shareToQQ (call it from the activity's onActivityResult): cancel
     * when QQ returned no result, an error when it reported one, else the response it sent.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE) {
            return false;
        }
        IUiListener target = listener != null ? listener : sPendingShareListener;
        sPendingShareListener = null;
        if (target == null) {
            return true;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            target.onCancel();
            return true;
        }
        int errorCode = data.getIntExtra("key_error_code", 0);
        if (errorCode != 0) {
            target.onError(new UiError(errorCode, data.getStringExtra("key_error_msg"), data.getStringExtra("key_error_detail")));
            return true;
        }
        String response = data.getStringExtra("key_response");
        try {
            target.onComplete(new JSONObject(TextUtils.isEmpty(response) ? "{}" : response));
        } catch (JSONException e) {
            target.onError(new UiError(ERROR_PARAM, "解析手机QQ返回数据失败", response));
        }
        return true;
    }
}
