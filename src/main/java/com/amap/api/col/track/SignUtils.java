package com.amap.api.col.track;

import android.content.Context;
import android.os.Build;

import com.fendabex.passengercab.utils.RequestSigner;

/**
 * Signs the track service's requests: scode is the MD5 of the package name, the time stamp and the
 * signed text of the request (BaseRequest.buildSignData).
 */
public class SignUtils {

    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getScode(Context context, String ts, String content) {
        return RequestSigner.getInstance().md5(context.getPackageName() + ":" + ts + ":" + content);
    }

    public static String buildSCode(Context context, String ts, String content) {
        return getScode(context, ts, content);
    }

    /** The X-INFO header: the app and the device the request comes from. */
    public static String getXInfo(Context context) {
        return "package=" + context.getPackageName() + "&platform=Android&model=" + Build.MODEL
                + "&os=" + Build.VERSION.SDK_INT;
    }
}
