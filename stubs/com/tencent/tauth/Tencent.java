/*
 * Stand-in for the Tencent QQ Connect SDK's com.tencent.tauth.Tencent (not served by any
 * registry): shareToQQ hands the share to the QQ app as the SDK does, through its mqqapi:// share
 * link; without an app to take it the listener gets an error.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Tencent {

    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        StringBuilder uri = new StringBuilder("mqqapi://share/to_fri?src_type=app&version=1&file_type=news&req_type=1")
                .append("&share_id=").append(appId);
        String[][] keys = {{SHARE_TO_QQ_TITLE, "title"}, {SHARE_TO_QQ_SUMMARY, "description"},
                {SHARE_TO_QQ_TARGET_URL, "url"}, {SHARE_TO_QQ_IMAGE_URL, "image_url"}};
        for (String[] key : keys) {
            String value = params.getString(key[0]);
            if (value != null) {
                uri.append('&').append(key[1]).append('=')
                        .append(Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            }
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString())));
            listener.onComplete(null);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-6, "QQ未安装", e.getMessage()));
        }
    }
}
