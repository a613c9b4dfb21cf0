/*
 * Searches stored tracks of a terminal with a request whose parameters travel in the URL, and
 * turns the JSON reply into a TrackSearchResponse. getURL adds the service id, track name, time
 * range, correction options, paging and a signature to the query string. parseResponse reads the
 * error fields and, on code 10000 with data present, builds a TrackSearchResult of TrackItems and
 * their TrackPoints. A parse exception is reported and yields null.
 */
package com.amap.api.col.track;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class TrackSearchRequest extends BaseRequest {
    public TrackSearchRequest(Context context, TrackSearchParams params) {
        super(context, params);
        isPost = false;
    }

    @Override
    protected Object parseResponse(String content) throws AmapException {
        return this.parseTrackSearch(content);
    }

    protected TrackSearchResponse parseTrackSearch(String content) throws AmapException {
        try {
            JSONObject root = NBSJSONObjectInstrumentation.init(content);

            // Stays -1 when errcode is absent, leaving the response without a result.
            int code = -1;
            String errMsg = "";
            String errDetail = "";

            if (root.has("errcode")) {
                code = root.getInt("errcode");
                errMsg = root.getString("errmsg");
                if (root.has("errdetail")) {
                    errDetail = root.getString("errdetail");
                }
            }

            TrackSearchResponse trackSearchResponse = new TrackSearchResponse();
            trackSearchResponse.errorCode = code;
            trackSearchResponse.errorMessage = errMsg;
            trackSearchResponse.errorDetail = errDetail;
            // Success here is 10000, unlike the 0 that TrackQueryRequest checks.
            if (code == 10000 && root.has("data")) {
                JSONObject data = root.getJSONObject("data");
                if (data != null) {
                    List<TrackItem> list;
                    // optInt gives 0 for a missing counts. A count of 0 or less leaves result null
                    // even when the code was success.
                    int counts = data.optInt("counts");
                    if (counts > 0) {
                        TrackSearchResult trackSearchResult = new TrackSearchResult();
                        // Copied as given and not checked against the length of the tracks array.
                        trackSearchResult.counts = counts;
                        JSONArray tracks = data.optJSONArray("tracks");
                        // A missing or empty tracks array still yields a result, with counts set
                        // and tracks null.
                        if (tracks != null) {
                            int trackCount = tracks.length();
                            if (trackCount > 0) {
                                list = new ArrayList<>();

                                for (int trackIndex = 0; trackIndex < trackCount; ++trackIndex) {
                                    TrackItem trackItem = new TrackItem();
                                    // getJSONObject throws on an entry that is not an object,
                                    // which sends the whole parse into the catch below.
                                    JSONObject track = tracks.getJSONObject(trackIndex);
                                    if (track != null) {
                                        // Missing keys take opt defaults: 0 for ints and longs,
                                        // NaN for doubles, and an empty string for the name.
                                        trackItem.trackId = track.optInt("trid");
                                        trackItem.distance = track.optDouble("distance");
                                        trackItem.pointCount = track.optInt("counts");
                                        trackItem.name = track.optString("trname");
                                        trackItem.time = track.optLong("time");
                                        // Points are parsed only when the track declares a
                                        // positive count and the array is non-empty. Entries that
                                        // are not objects are skipped, so points can be shorter
                                        // than pointCount: counts 3 with one bad entry gives 2
                                        // points.
                                        if (trackItem.pointCount > 0) {
                                            JSONArray points = track.optJSONArray("points");
                                            if (points != null) {
                                                int pointCount = points.length();
                                                if (pointCount > 0) {
                                                    List<TrackPoint> pointList = new ArrayList<>();

                                                    for (int pointIndex = 0; pointIndex < pointCount; ++pointIndex) {
                                                        JSONObject pointJson = points.optJSONObject(pointIndex);
                                                        if (pointJson != null) {
                                                            TrackPoint trackPoint = new TrackPoint();
                                                            trackPoint.location = MapUtils.parseLatLng(pointJson.optString("location"));
                                                            trackPoint.locateTime = pointJson.optLong("locatetime");
                                                            trackPoint.direction = pointJson.optDouble("direction");
                                                            trackPoint.height = pointJson.optDouble("height");
                                                            trackPoint.speed = pointJson.optDouble("speed");
                                                            trackPoint.accuracy = pointJson.optDouble("accuracy");
                                                            pointList.add(trackPoint);
                                                        }
                                                    }

                                                    trackItem.points = pointList;
                                                }
                                            }
                                        }

                                        list.add(trackItem);
                                    }
                                }

                                trackSearchResult.tracks = list;
                            }
                        }

                        trackSearchResponse.result = trackSearchResult;
                    }
                }
            }

            return trackSearchResponse;
        } catch (Throwable e) {
            ErrorReporter.reportException(e, this.getClass().getSimpleName(), "paseJSON");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Appends key, sid, trname, starttime and endtime, then one correction parameter that packs
     * four options. For example, denoise 1, mapmatch 1, threshold 0 and mode m give
     * correction=denoise=1,mapmatch=1,threshold=0,mode=m. recoup and gap are fixed at 1 and 1000.
     */
    protected String buildQueryString() {
        StringBuilder builder = new StringBuilder();
        builder.append("key=");
        builder.append(KeyEncoder.getKey(this.context));
        builder.append("&sid=");
        builder.append(((TrackSearchParams) query).serviceId);
        builder.append("&trname=");
        builder.append(((TrackSearchParams) query).trackName);
        builder.append("&starttime=");
        builder.append(((TrackSearchParams) query).startTime);
        builder.append("&endtime=");
        builder.append(((TrackSearchParams) query).endTime);
        builder.append("&correction=");
        builder.append("denoise=");
        builder.append(((TrackSearchParams) query).denoise);
        builder.append(",mapmatch=");
        builder.append(((TrackSearchParams) query).mapMatch);
        builder.append(",threshold=");
        builder.append(((TrackSearchParams) query).threshold);
        builder.append(",mode=");
        builder.append(((TrackSearchParams) query).mode);
        builder.append("&recoup=1");
        builder.append("&gap=1000");
        builder.append("&ispoints=" + ((TrackSearchParams) query).isPoints);
        builder.append("&page=" + ((TrackSearchParams) query).page);
        builder.append("&pagesize=" + ((TrackSearchParams) query).pageSize);
        // The signature content covers every parameter above. ts is fetched once and used both in
        // the URL and in the scode, so the two agree.
        String signContent = this.buildSignContent(builder.toString());
        StringBuffer buffer = new StringBuffer().append(builder.toString());
        String ts = SignUtils.getTimestamp();
        buffer.append("&ts=").append(ts).append("&scode=" + SignUtils.buildSCode(this.context, ts, signContent));
        return buffer.toString();
    }

    @Override
    public String getURL() {
        String baseUrl = "https://tsapi.amap.com/v1/track/terminal/trsearch?";
        String queryString = this.buildQueryString();
        return baseUrl + queryString;
    }
}
