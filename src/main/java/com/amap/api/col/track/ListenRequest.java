/*
 * Builds a signed GET request for one order's track and parses the reply into a TrackResult.
 * getURL appends buildQuery's key, orderId, timestamp and scode. parseJson copies the error fields
 * and, only when errcode is 10000, reads the data object into a ListenResult.
 */
package com.amap.api.col.track;

import android.content.Context;

import com.amap.sctx.ErrorMessages;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单轨迹查询(listen)接口的请求类
 */
@NBSInstrumented
public class ListenRequest extends BaseRequest {

    public ListenRequest(Context context, TrackKey item) {
        super(context, item);
        // Listen queries go out as GET, with every parameter in the URL.
        isPostRequest = false;
    }

    @Override
    protected Object parseResponse(String str) throws AmapException {
        return parseJson(str);
    }

    protected TrackResult parseJson(String str) throws AmapException {
        try {
            JSONObject jsonObj = NBSJSONObjectInstrumentation.init(str);
            // A reply without errcode keeps -1, so it is returned below as a failure.
            int errorCode = -1;
            String errorMsg = "";
            String errorDetail = "";
            if (DebugLog.enabled) {
                DebugLog.log("result:" + str);
            }
            if (jsonObj.has("errcode")) {
                errorCode = jsonObj.getInt("errcode");
                errorMsg = jsonObj.getString("errmsg");
                if (jsonObj.has("errdetail")) {
                    errorDetail = jsonObj.getString("errdetail");
                }
            }
            TrackResult result = new TrackResult();
            result.errorCode = errorCode;
            result.errorMsg = errorMsg;
            result.errorDetail = errorDetail;

            // Any code other than 10000, including the -1 default, returns the result without
            // route data.
            if (result.errorCode != 10000) {
                return result;
            }

            // optString gives an empty string when data is absent. Data that is present is also
            // appended to the debug log file when logging is on.
            if (!MapUtils.isEmpty(jsonObj.optString("data"))) {
                if (DebugLog.enabled) {
                    try {
                        FileLogger.write(DebugLog.logFile, str, true);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                JSONObject data = jsonObj.getJSONObject("data");
                if (data != null) {
                    ListenResult routeResult = new ListenResult();
                    if (data.has("viaPoints")) {
                        routeResult.viaPoints = MapUtils.parseLatLngs(data.getString("viaPoints"));
                    }
                    if (data.has("startEnd")) {
                        routeResult.startEnd = MapUtils.parseLatLngs(data.getString("startEnd"));
                    }

                    // Every parsed listen result is tagged with type 20004.
                    routeResult.type = 20004;

                    if (data.has("viaPointsTime")) {
                        routeResult.viaPointsTime = data.getString("viaPointsTime");
                    }
                    if (data.has("startEndTime")) {
                        routeResult.startEndTime = data.getString("startEndTime");
                    }

                    result.routeResult = routeResult;
                }
            } else {
                // 成功但没有data时按2001处理
                result.errorCode = 2001;
                result.errorMsg = ErrorMessages.getMessage(result.errorCode);
            }

            return result;
        } catch (Throwable e) {
            ErrorReporter.report(e, this.getClass().getSimpleName(), "paseJSON");
            e.printStackTrace();
            return null;
        }
    }

    protected String buildQuery() {
        StringBuilder sb = new StringBuilder();
        // The signed string covers only key and orderId. The timestamp, and the scode derived from
        // it and that signature, are appended afterwards.
        sb.append("key=" + KeyEncoder.getKey(context));
        sb.append("&orderId=" + ((TrackKey) query).getKey());
        String scode = buildSignData(sb.toString());

        StringBuffer buffer = new StringBuffer().append(sb.toString());
        String ts = SignUtils.getTimestamp();
        return buffer.append("&ts=").append(ts).append("&scode=" + SignUtils.getScode(context, ts, scode)).toString();
    }

    @Override
    public Map<String, String> getRequestHead() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", " application/json");
        headers.put("Accept-Encoding", "gzip");
        headers.put("User-Agent", HttpConstants.userAgent);

        String platForm = "platform=Android&sdkversion=%s&product=%s";
        // Yields platform=Android&sdkversion=2.3.0&product=sctx.
        headers.put("platinfo", String.format(Locale.US, platForm, "2.3.0", "sctx"));
        headers.put("logversion", "2.1");

        return headers;
    }

    @Override
    public String getURL() {
        // For orderId 42 the URL ends with key=…&orderId=42&ts=…&scode=….
        return "https://tsapi.amap.com/v1/traffic/track/listen?" + buildQuery();
    }
}
