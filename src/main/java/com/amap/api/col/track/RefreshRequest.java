/*
 * Sends an order's route to the refresh endpoint as a POST and reads back only its error fields.
 * getEntityBytes turns the route into a JSON body passed through MapUtils.encodeBytes. getParams
 * supplies key, cipher, ts and scode, and parseResult fills a RefreshResult from errcode, errmsg
 * and errdetail.
 */
package com.amap.api.col.track;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

@NBSInstrumented
public class RefreshRequest extends BaseRequest {

    public RefreshRequest(Context context, RefreshParams item) {
        super(context, item);
        // Refresh goes out as POST, with the route in the body.
        isPostRequest = true;
    }

    @Override
    protected Object parseResponse(String str) throws AmapException {
        return parseResult(str);
    }

    protected RefreshResult parseResult(String str) throws AmapException {
        try {
            JSONObject jsonObj = NBSJSONObjectInstrumentation.init(str);
            // Without errcode the result keeps -1 and empty messages. The opt getters make absent
            // fields give 0 or empty strings instead of throwing.
            int errorCode = -1;
            String errorMsg = "";
            String errorDetail = "";
            if (jsonObj.has("errcode")) {
                errorCode = jsonObj.optInt("errcode");
                errorMsg = jsonObj.optString("errmsg");
                errorDetail = jsonObj.optString("errdetail");
            }
            RefreshResult result = new RefreshResult();
            result.errorCode = errorCode;
            result.errorMsg = errorMsg;
            result.errorDetail = errorDetail;
            return result;
        } catch (Throwable e) {
            ErrorReporter.report(e, this.getClass().getSimpleName(), "paseJSON");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The signed string is key plus cipher, for example key=K&cipher=1 with the default cipher.
     */
    protected String buildQuery() {
        String nativeBase = "key=" + KeyEncoder.getKey(context);
        String cipher = "&cipher=" + ((RefreshParams) query).getRoute().cipher;
        return nativeBase + cipher;
    }

    @Override
    public byte[] getEntityBytes() {
        String json = "";
        StringBuilder sb = new StringBuilder();
        sb.append("{\"orderId\":\"");
        sb.append(((RefreshParams) query).getRoute().orderId);
        sb.append("\"");
        // Null or empty point lists are left out of the body, so the server then sees only
        // orderId, source and any non-empty lists.
        if (((RefreshParams) query).getRoute().viaPoints != null && ((RefreshParams) query).getRoute().viaPoints.size() > 0) {
            sb.append(",\"viaPoints\":\"");
            sb.append(MapUtils.formatLatLngs(((RefreshParams) query).getRoute().viaPoints));
            sb.append("\"");
        }

        if (((RefreshParams) query).getRoute().startEnd != null && ((RefreshParams) query).getRoute().startEnd.size() > 0) {
            sb.append(",\"startEnd\":\"");
            sb.append(MapUtils.formatLatLngs(((RefreshParams) query).getRoute().startEnd));
            sb.append("\"");
        }

        // source is written as a bare number, giving for example {"orderId":"42","source":1} when
        // both lists are empty.
        sb.append(",\"source\":").append(((RefreshParams) query).getRoute().source).append("}");
        try {
            json = sb.toString();
            return MapUtils.encodeBytes(json.getBytes("utf-8"));
        } catch (Throwable e) {
            ErrorReporter.report(e, this.getClass().getSimpleName(), "getEntityBytes");
            return MapUtils.encodeBytes(json.getBytes());
        }
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("key", KeyEncoder.getKey(context));
        params.put("cipher", ((RefreshParams) query).getRoute().cipher);
        String query = buildQuery();
        // ts and scode are computed on each call, so each getParams call yields a fresh signature.
        String scode = buildSignData(query);
        StringBuffer buffer = new StringBuffer().append(query);
        String ts = SignUtils.getTimestamp();
        params.put("ts", ts);
        params.put("scode", SignUtils.getScode(context, ts, scode));
        return params;
    }

    @Override
    public Map<String, String> getRequestHead() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/octet-stream");
        headers.put("Accept-Encoding", "gzip");
        headers.put("User-Agent", HttpConstants.userAgent);
        // Unlike the listen request, this one also sends an X-INFO header.
        headers.put("X-INFO", SignUtils.getXInfo(context));

        String platForm = "platform=Android&sdkversion=%s&product=%s";
        headers.put("platinfo", String.format(Locale.US, platForm, "2.3.0", "sctx"));
        headers.put("logversion", "2.1");

        return headers;
    }

    @Override
    public String getURL() {
        // There is no query string here; the parameters come from getParams.
        return "https://tsapi.amap.com/v1/traffic/track/refresh";
    }
}
