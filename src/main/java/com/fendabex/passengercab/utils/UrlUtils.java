/*
 * Decodes percent-encoded text and joins non-empty parts with a separator.
 */
package com.fendabex.passengercab.utils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class UrlUtils {

    /**
     * Returns "" for null or empty input, and also when decoding throws, after logging in both
     * cases. The bytes are re-read as UTF-8 before decoding.
     */
    public static String decodeUrl(String url) {
        String decoderUrl = "";
        if (url == null || url.equals("")) {
            LogUtils.logError("toURLDecoded error:", url);
            return "";
        }
        try {
            decoderUrl = URLDecoder.decode(new String(url.getBytes(), "UTF-8"), "UTF-8");
        } catch (Exception e) {
            LogUtils.logError("toURLDecoded error:", url + ": " + e.getMessage());
        }
        return decoderUrl;
    }

    /**
     * The first argument is the separator. Empty or null parts are dropped, so joinParams("/",
     * "a", "", "b") gives "a/b".
     */
    public static String joinParams(final String original, final String... params) {
        final List<String> formatParams = new ArrayList<String>();
        for (String param : params) {
            final String formaParam = com.google.common.base.Strings.emptyToNull(param);
            formatParams.add(formaParam);

        }
        final String path = com.google.common.base.Joiner.on(original).skipNulls().join(formatParams);
        return path;
    }
}
