/*
 * Sends a track query whose parameters travel in the URL and turns the JSON reply into a
 * RouteResponse holding a RouteTrackResult. getURL builds a signed query string from the key and
 * the TrackQuery fields. parseResponse reads errcode, errmsg and errdetail, and fills the result
 * only when the code is 0 and data is non-empty. Any exception while parsing is reported and
 * yields null instead of a response.
 */
package com.amap.api.col.track;

import android.content.Context;
import android.text.TextUtils;

import com.amap.sctx.ErrorMessages;
import com.amap.sctx.UserInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONObject;

@NBSInstrumented
public class TrackQueryRequest extends BaseRequest {
    public TrackQueryRequest(Context context, TrackQuery trackQuery) {
        super(context, trackQuery);
        isPost = false;
    }

    @Override
    protected Object parseResponse(String content) throws AmapException {
        return this.parseTrackQuery(content);
    }

    protected RouteResponse parseTrackQuery(String content) throws AmapException {
        try {
            JSONObject root = NBSJSONObjectInstrumentation.init(content);

            // Stays -1 when errcode is absent, which gives a response with no result.
            int code = -1;
            String errMsg = "";
            String errDetail = "";
            if (DebugLog.enabled) {
                DebugLog.log("result:" + content);
            }

            if (root.has("errcode")) {
                code = root.getInt("errcode");
                errMsg = root.getString("errmsg");
                if (root.has("errdetail")) {
                    errDetail = root.getString("errdetail");
                }
            }

            RouteResponse routeResponse = new RouteResponse();
            routeResponse.errorCode = code;
            routeResponse.errorMessage = errMsg;
            routeResponse.errorDetail = errDetail;

            if (code == 0) {
                // A success code with empty data becomes error 2001 with its standard message.
                if (!MapUtils.isEmptyData(root.optString("data"))) {

                    if (DebugLog.enabled) {
                        try {
                            // Writes the raw reply to the debug log file. A failure there is
                            // printed and parsing goes on.
                            FileLogger.write(DebugLog.logFile, content, true);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    JSONObject jsonObject = root.getJSONObject("data");
                    if (jsonObject != null) {
                        // Each of these getters throws when its key is missing, which lands in the
                        // catch below and makes the whole parse return null.
                        String position = jsonObject.getString("position");
                        float direction = (float) jsonObject.getDouble("direction");
                        String points = jsonObject.getString("points");
                        // "links" is required in the response although its value is not used
                        jsonObject.getString("links");
                        String userInfos = jsonObject.getString("userinfos");
                        String dataversion = jsonObject.getString("dataversion");
                        int distance = jsonObject.getInt("distance");
                        int duration = jsonObject.getInt("duration");
                        RouteTrackResult trackResult = new RouteTrackResult();
                        trackResult.position = MapUtils.parseLatLng(position);
                        trackResult.direction = direction;
                        trackResult.points = MapUtils.parseLatLngList(points);
                        trackResult.dataversion = dataversion;
                        trackResult.remainingDistance = distance;
                        trackResult.estimatedTime = duration;
                        trackResult.resultType = 20001;
                        // Skips userinfos that are empty or the text "null". Type 1 parses it into
                        // a user list, passing the query's extra, and keeps the list only when
                        // non-empty. Other types parse it as a route segment.
                        if (!TextUtils.isEmpty(userInfos) && !"null".equals(userInfos)) {
                            if (((TrackQuery) query).getType() == 1) {
                                List<UserInfo> infoList = MapUtils.parseUserInfos(trackResult, userInfos, ((TrackQuery) query).getExtra());
                                if (infoList != null && infoList.size() > 0) {
                                    trackResult.userInfos = infoList;
                                }
                            } else {
                                trackResult.segment = MapUtils.parseRouteSegment(userInfos);
                            }
                        }

                        // Optional keys are copied only when present, so absent ones keep their
                        // defaults: null, or -1 for orderStatus.
                        if (jsonObject.has("yawtime")) {
                            trackResult.viaPointsTime = jsonObject.getString("yawtime");
                        }

                        if (jsonObject.has("trafficstatus")) {
                            trackResult.trafficStatus = jsonObject.getString("trafficstatus");
                        }

                        if (jsonObject.has("tstime")) {
                            trackResult.tsTime = jsonObject.getString("tstime");
                        }

                        if (jsonObject.has("uploadtime")) {
                            trackResult.uploadTime = jsonObject.getString("uploadtime");
                        }

                        if (jsonObject.has("orderstatus")) {
                            trackResult.orderStatus = jsonObject.getInt("orderstatus");
                        }

                        if (jsonObject.has("orderChangeTime")) {
                            trackResult.orderChangeTime = jsonObject.getString("orderChangeTime");
                        }

                        routeResponse.result = trackResult;
                    }
                } else {
                    routeResponse.errorCode = 2001;
                    routeResponse.errorMessage = ErrorMessages.getMessage(2001);
                }
            }

            return routeResponse;
        } catch (Throwable e) {
            ErrorReporter.reportException(e, this.getClass().getSimpleName(), "paseJSON");
            e.printStackTrace();
            return null;
        }

    }

    /**
     * The signing content is built from key, id, needtraces, yawtime and tstime before ts and
     * scode are added. ts is fetched once and used both in the URL and to build the scode, giving
     * key=...&id=...&needtraces=0&yawtime=...&tstime=...&ts=...&scode=...
     */
    protected String buildQueryString() {
        StringBuilder builder = new StringBuilder();
        builder.append("key=" + KeyEncoder.getKey(this.context));
        builder.append("&id=" + ((TrackQuery) query).getId());
        builder.append("&needtraces=" + ((TrackQuery) query).getNeedTraces());
        builder.append("&yawtime=" + ((TrackQuery) query).getYawTime());
        builder.append("&tstime=" + ((TrackQuery) query).getTsTime());
        String signContent = this.buildSignContent(builder.toString());
        StringBuffer buffer = new StringBuffer().append(builder.toString());
        String ts = SignUtils.getTimestamp();
        buffer.append("&ts=").append(ts).append("&scode=" + SignUtils.buildSCode(this.context, ts, signContent));
        return buffer.toString();
    }

    @Override
    public String getURL() {
        String baseUrl = "https://tsapi.amap.com/v1/traffic/track/query?";
        String queryString = this.buildQueryString();
        return baseUrl + queryString;
    }
}
