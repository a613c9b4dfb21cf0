/*
 * Stand-in for AMap's driving route overlay (obfuscated as com.amap.overlay.a_2; the
 * DrivingRouteOverlay of AMap's demo code, not served): start and end markers (green and red dots) with their names
 * and the route along the polyline of each step set, drawn with d() and removed with c(). The line
 * is handed on to the project's com.amap.api.col.track.TrafficRouteOverlay; traffic colours would
 * need the steps' traffic states, which a driven route's steps don't carry, so it is one line.
 * Without a step the line goes straight from start to end.
 */
package com.amap.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.amap.api.col.track.MapUtils;
import com.amap.api.col.track.TrafficRouteOverlay;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class a_2 {

    private final Context context;
    private final AMap map;
    private final LatLng start;
    private final LatLng end;
    private final String startName;
    private final String endName;
    private final List<DriveStep> steps = new ArrayList<>();
    private boolean nodeIconsVisible = true;
    private boolean colorfulLine = true;
    private final List<Marker> markers = new ArrayList<>();
    private final TrafficRouteOverlay line;

    public a_2(Context context, AMap map, LatLonPoint start, LatLonPoint end, String startName, String endName) {
        this.context = context;
        this.map = map;
        this.start = new LatLng(start.getLatitude(), start.getLongitude());
        this.end = new LatLng(end.getLatitude(), end.getLongitude());
        this.startName = startName;
        this.endName = endName;
        this.line = new TrafficRouteOverlay(map, null);
    }

    /** Whether each step's start gets a node marker. */
    public void b(boolean visible) {
        this.nodeIconsVisible = visible;
    }

    /** A line in traffic colours (true) or one line (false). */
    public void a(boolean colorful) {
        this.colorfulLine = colorful;
    }

    public void a(DriveStep step) {
        steps.add(step);
    }

    /** Draws the overlay and shows all of it. */
    public void d() {
        c();
        List<LatLng> points = new ArrayList<>();
        points.add(start);
        for (DriveStep step : steps) {
            List<LatLonPoint> polyline = step.getPolyline();
            if (polyline == null || polyline.isEmpty()) {
                continue;
            }
            if (nodeIconsVisible) {
                LatLonPoint first = polyline.get(0);
                markers.add(map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                        .position(new LatLng(first.getLatitude(), first.getLongitude()))
                        .icon(dot(Color.parseColor("#2E8BFF"), 8))));
            }
            for (LatLonPoint p : polyline) {
                points.add(new LatLng(p.getLatitude(), p.getLongitude()));
            }
        }
        points.add(end);
        markers.add(map.addMarker(new MarkerOptions().position(start).title(startName)
                .icon(dot(Color.parseColor("#37B24D"), 12))));
        markers.add(map.addMarker(new MarkerOptions().position(end).title(endName)
                .icon(dot(Color.parseColor("#E03131"), 12))));
        line.drawPolylines(new CopyOnWriteArrayList<>(points), null, null, 0, false, null, false, true, false);
        int padding = (int) (60 * context.getResources().getDisplayMetrics().density);
        MapUtils.zoomToSpan(map, points, padding, padding, padding, padding);
    }

    /** Removes everything the overlay drew. */
    public void c() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        line.clear();
    }

    /** A filled circle of the colour, radius in dp. */
    private BitmapDescriptor dot(int color, int radiusDp) {
        int r = (int) (radiusDp * context.getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(2 * r, 2 * r, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        new Canvas(bitmap).drawCircle(r, r, r, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
