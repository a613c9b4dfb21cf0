package com.amap.api.col.track;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GL3DModelOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.sctx.UserInfo;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * Geometry and format helpers of the track classes. Coordinates travel as "lng,lat", lists of
 * them separated by ";".
 */
public class MapUtils {
    /** A car farther than this from the route, in metres, is not on it. */
    static final float MATCH_DISTANCE = 50f;

    public static boolean isValidDescriptor(BitmapDescriptor descriptor) {
        return descriptor != null && descriptor.getBitmap() != null && !descriptor.getBitmap().isRecycled();
    }

    public static boolean isValid(BitmapDescriptor descriptor) {
        return isValidDescriptor(descriptor);
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text) || "null".equals(text);
    }

    /** Empty, "null", or an empty JSON object or array. */
    public static boolean isEmptyData(String text) {
        return isEmpty(text) || "{}".equals(text.trim()) || "[]".equals(text.trim());
    }

    /** A flat square car model with the default marker as its texture. */
    public static GL3DModelOptions createModelOptions(Context context) {
        List<Float> vertices = Arrays.asList(-1f, -1f, 0f, 1f, -1f, 0f, 1f, 1f, 0f,
                -1f, -1f, 0f, 1f, 1f, 0f, -1f, 1f, 0f);
        List<Float> texture = Arrays.asList(0f, 1f, 1f, 1f, 1f, 0f, 0f, 1f, 1f, 0f, 0f, 0f);
        return new GL3DModelOptions().vertexData(vertices, texture)
                .textureDrawable(BitmapDescriptorFactory.defaultMarker()).setModelFixedLength(60);
    }

    /** Bearing from one point to the other in degrees clockwise from north, 0..360. */
    public static float calculateBearing(LatLng from, LatLng to) {
        double lat1 = Math.toRadians(from.latitude), lat2 = Math.toRadians(to.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }

    /**
     * Matches the state's location onto the route: the nearest point of the nearest segment. The
     * car is on the route when that point is at most MATCH_DISTANCE away; off it, its position is
     * the location itself. Null without a location or without a route of two points.
     */
    public static RouteInfo calculateRouteInfo(List<LatLng> points, RouteState state, boolean update, boolean needRender) {
        LatLng location = state == null ? null : state.getLocation();
        if (location == null || points == null || points.size() < 2) {
            return null;
        }
        LatLng best = null;
        int bestIndex = 0;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < points.size() - 1; i++) {
            LatLng p = nearestOnSegment(location, points.get(i), points.get(i + 1));
            float d = AMapUtils.calculateLineDistance(location, p);
            if (d < bestDistance) {
                bestDistance = d;
                best = p;
                bestIndex = i;
            }
        }
        boolean matched = bestDistance <= MATCH_DISTANCE;
        return new RouteInfo(matched ? best : location, best, bestIndex, matched);
    }

    private static LatLng nearestOnSegment(LatLng p, LatLng a, LatLng b) {
        // flat projection, scaled so a degree of longitude counts as much as it measures here
        double k = Math.cos(Math.toRadians(p.latitude));
        double ax = a.longitude * k, ay = a.latitude, bx = b.longitude * k, by = b.latitude;
        double dx = bx - ax, dy = by - ay, len = dx * dx + dy * dy;
        double t = len == 0 ? 0 : ((p.longitude * k - ax) * dx + (p.latitude - ay) * dy) / len;
        t = Math.max(0, Math.min(1, t));
        return new LatLng(a.latitude + t * (b.latitude - a.latitude), a.longitude + t * (b.longitude - a.longitude));
    }

    /** "lng,lat" to a point; null when it is not one. */
    public static LatLng parseLatLng(String text) {
        if (isEmpty(text)) {
            return null;
        }
        String[] parts = text.trim().split(",");
        if (parts.length < 2) {
            return null;
        }
        try {
            return new LatLng(Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[0].trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** "lng,lat;lng,lat;..." to points, leaving out what is not one. */
    public static List<LatLng> parseLatLngList(String text) {
        List<LatLng> points = new ArrayList<LatLng>();
        if (isEmpty(text)) {
            return points;
        }
        for (String part : text.split(";")) {
            LatLng p = parseLatLng(part);
            if (p != null) {
                points.add(p);
            }
        }
        return points;
    }

    public static List<LatLng> parseLatLngs(String text) {
        return parseLatLngList(text);
    }

    public static String formatLatLngs(List<LatLng> points) {
        StringBuilder sb = new StringBuilder();
        for (LatLng p : points) {
            sb.append(sb.length() > 0 ? ";" : "").append(p.longitude).append(',').append(p.latitude);
        }
        return sb.toString();
    }

    /** The entries of a JSON array of user infos; null when the text is not one. */
    public static List<UserInfo> parseUserInfos(RouteTrackResult result, String text, String extra) {
        try {
            JSONArray array = new JSONArray(text);
            List<UserInfo> infos = new ArrayList<UserInfo>();
            for (int i = 0; i < array.length(); i++) {
                infos.add(new UserInfo(array.getString(i)));
            }
            return infos;
        } catch (Exception e) {
            ErrorReporter.report(e, "MapUtils", "parseUserInfos");
            return null;
        }
    }

    public static RouteSegment parseRouteSegment(String text) {
        return new RouteSegment(text);
    }

    /** Gzip, the encoding of the refresh request's body. */
    public static byte[] encodeBytes(byte[] data) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(data);
            gzip.close();
            return out.toByteArray();
        } catch (IOException e) {
            ErrorReporter.report(e, "MapUtils", "encodeBytes");
            return data;
        }
    }

    /** Shows all the points, keeping the margins (pixels) free. */
    public static void zoomToSpan(AMap map, List<LatLng> points, int left, int top, int right, int bottom) {
        if (map == null || points == null || points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng p : points) {
            builder.include(p);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), Math.max(0, left),
                Math.max(0, right), Math.max(0, top), Math.max(0, bottom)));
    }
}
