/*
 * Draws a route as textured polylines on an AMap in three layers: a base route line at z 8, a line
 * from the passed index onward at z 9 used when there is no traffic data, and one line per traffic
 * segment at z 10 textured by its status. drawPolylines is the entry point. It rebuilds all
 * segment lines when the segment list changes by equals or count, and otherwise only trims the
 * segment holding the passed index. Old segment lines are removed in a finally block after the new
 * ones are added. Textures come from the config, with bundled assets where MapUtils rejects a
 * value.
 */
package com.amap.api.col.track;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TrafficRouteOverlay {
    private BitmapDescriptor smoothTexture = null;
    private BitmapDescriptor reserveTexture = null;
    private BitmapDescriptor unknownTexture = null;
    private BitmapDescriptor slowTexture = null;// Unsmooth
    private BitmapDescriptor congestedTexture = null;
    private BitmapDescriptor blockedTexture = null;
    private BitmapDescriptor severeTexture = null;// Seriously blocked
    private BitmapDescriptor routeTexture = null;
    /**
     * One line per segment, in segment order; drawPolylines compares this size with the segment
     * count to decide whether a rebuild is needed.
     */
    protected CopyOnWriteArrayList<Polyline> trafficPolylines = new CopyOnWriteArrayList<Polyline>();
    private Polyline passedPolyline = null;
    private Polyline routePolyline = null;
    /**
     * Segments last drawn, compared by equals on each call; clear resets it so the next draw
     * rebuilds.
     */
    private List<TrafficSegment> trafficSegments = null;
    private AMap aMap;
    private float lineWidth = 40f;
    private com.amap.sctx.c_2 config;

    public TrafficRouteOverlay(AMap map, com.amap.sctx.c_2 config) {
        aMap = map;
        this.config = config;
        initTextures(config);
    }

    /**
     * Returns the inclusive range from start to end, clamped to the list; a range of fewer than
     * two points comes back empty. Example on 5 points: (1, 9) gives indexes 1 to 4, while (3, 3)
     * and (4, 2) give an empty list.
     */
    private List<LatLng> sliceLatLngs(List<LatLng> routeLatLngs, int startPiont, int endPiont) {
        List<LatLng> latLngs = new ArrayList<LatLng>();
        if (endPiont > routeLatLngs.size() - 1) {
            endPiont = routeLatLngs.size() - 1;
        }
        if (startPiont < 0) {
            startPiont = 0;
        }
        if (endPiont <= startPiont) {
            return latLngs;
        }
        for (int i = startPiont; i <= endPiont; i++) {
            if (i <= routeLatLngs.size() - 1) {
                latLngs.add(routeLatLngs.get(i));
            }
        }
        return latLngs;
    }

    /**
     * Equal indexes give a two-point line made of one point repeated. Otherwise the slice's first
     * point may be swapped for the segment's own start point, clamped to the last index, and when
     * endBack is the route's last index the slice's last point is set to the route's final point.
     */
    private synchronized List<LatLng> buildSegmentPoints(List<LatLng> points, TrafficSegment trafficSegment, int startFront, int endBack,int passedIndex) {
        List<LatLng> segmentPoints = new ArrayList<LatLng>(); // 一条纹理线段坐标的数组
        if (startFront == endBack) { // 起止下标相同，同一个点取两次
            segmentPoints.add(points.get(startFront));
            segmentPoints.add(points.get(endBack));
        } else {
            segmentPoints = sliceLatLngs(points, startFront, endBack);// 取一段纹理的 latLng

            int mapedEndBack = trafficSegment.endIndex;
            int last = points.size() - 1;
            if (trafficSegment.endIndex >= last) {
                mapedEndBack = last;
            }
            int mapedStartFront = trafficSegment.startIndex;
            if (trafficSegment.startIndex >= last) {
                mapedStartFront = last;
            }

            //set first point of the traffic line
            LatLng startLatLng = points.get(mapedStartFront);
            LatLng endLatLng = points.get(mapedEndBack);
            if (segmentPoints.size() > 1) {
                // Only for segments the car has not reached; for the segment holding the car the
                // slice already starts at the passed index.
                if (passedIndex < startFront) {
                    segmentPoints.set(0, startLatLng);
                }
            }
        }
        if (endBack > 0) {
            if (points.size() > 1) {
                if (endBack == points.size() - 1) {
                    LatLng endLatLng = points.get(points.size() - 1);
                    segmentPoints.set(segmentPoints.size() - 1, endLatLng);
                }
            }
        }
        return segmentPoints;
    }

    /**
     * Each texture falls back to a bundled asset when the config is null or its value fails
     * MapUtils.isValidDescriptor; without a config the width stays 40.
     */
    private void initTextures(com.amap.sctx.c_2 conf) {
        if(conf != null){
            smoothTexture = conf.i();
            slowTexture = conf.k();
            unknownTexture = conf.o();
            congestedTexture = conf.l();
            blockedTexture = conf.m();
            severeTexture = conf.n();
            routeTexture = conf.p();
            lineWidth = conf.q();
        }

        if(!MapUtils.isValidDescriptor(smoothTexture)){
            smoothTexture = BitmapDescriptorFactory.fromAsset("amap_color_texture_6_arrow.png");
        }
        if(!MapUtils.isValidDescriptor(slowTexture)){
            slowTexture = BitmapDescriptorFactory.fromAsset("amap_color_texture_4_arrow.png");
        }
        if(!MapUtils.isValidDescriptor(unknownTexture)){
            unknownTexture = BitmapDescriptorFactory.fromAsset("amap_color_texture_0_arrow.png");
        }
        if(!MapUtils.isValidDescriptor(congestedTexture)){
            congestedTexture = BitmapDescriptorFactory.fromAsset("amap_color_texture_3_arrow.png");
        }
        if(!MapUtils.isValidDescriptor(blockedTexture)){
            blockedTexture = BitmapDescriptorFactory.fromAsset("amap_color_texture_2_arrow.png");
        }
        if(!MapUtils.isValidDescriptor(severeTexture)){
            severeTexture = BitmapDescriptorFactory.fromAsset("amap_color_texture_9_arrow.png");
        }
        if(!MapUtils.isValidDescriptor(routeTexture)){
            routeTexture = BitmapDescriptorFactory.fromAsset("amap_color_texture_0_arrow.png");
        }


    }
    /**
     * Created once and afterwards only given new points, so texture and width are fixed at
     * creation; clear or removeRoutePolyline lets the next call recreate it.
     */
    private void drawRoutePolyline(List<LatLng> routePoints) {
        if (routePoints == null || aMap == null) {
            return;
        }
        if (routePolyline == null) {
            routePolyline = aMap.addPolyline(new PolylineOptions()
                .setCustomTexture(routeTexture).addAll(routePoints)
                .width(getLineWidth()).zIndex(8));

        } else {
            routePolyline.setPoints(routePoints);
        }
    }

    /**
     * Draws from the passed index to the end. Example on 6 points: passedPoint 2 gives indexes 2
     * to 5, 4 gives 4 to 5, and 5 or more gives an empty line because a slice needs two points.
     */
    private void drawPassedPolyline(List<LatLng> routePoints, int passedPoint) {
        if (routePoints == null || aMap == null) {
            return;
        }
        int current = Math.min(Math.max(0, passedPoint), routePoints.size());
        List<LatLng> passedLatLngs = sliceLatLngs(routePoints, current, routePoints.size());
        if (passedPolyline == null) {
            passedPolyline = aMap.addPolyline(new PolylineOptions().setCustomTexture(smoothTexture)
                .addAll(passedLatLngs)
                .width(getLineWidth()).zIndex(9));
        } else {
            // Shown again because drawPolylines hides it whenever traffic segments are drawn.
            passedPolyline.setVisible(true);
            passedPolyline.setPoints(passedLatLngs);
        }
    }

    /**
     * Walks segments in order, hiding each one whose end the passed index has reached, and trims
     * the first segment containing the index to start there, then stops; later segments are
     * untouched. Example: segments 0 to 4 and 4 to 9 with index 6: the first is hidden and the
     * second redrawn from 6 to 9.
     */
    private void updatePassedTraffic(List<LatLng> routePoints, List<TrafficSegment> trafficSegments, int passedIndex) {
        for (int i = 0; i < trafficSegments.size() && i < trafficPolylines.size(); i++) {
            TrafficSegment sg = trafficSegments.get(i);
            Polyline line = trafficPolylines.get(i);
            if (line == null) {
                continue;
            }
            int start = sg.startIndex;
            int end = sg.endIndex;

            if (passedIndex >= end) {
                line.setVisible(false);
            } else if (start <= passedIndex && passedIndex < end) {
                List<LatLng> bp = buildSegmentPoints(routePoints, sg, passedIndex, end, passedIndex);
                line.setPoints(bp);
                return;
            }
        }
    }

    private void removePolylines(List<Polyline> lines) {
        if (lines == null) {
            return;
        }
        for (Polyline line : lines) {
            if (line != null) {
                line.remove();
            }
        }

    }

    /**
     * Creates a new line for every segment; segments already passed are added hidden rather than
     * skipped, which keeps trafficPolylines aligned by index with the segment list. A segment
     * holding the passed index starts at that index.
     */
    private void drawTrafficLines(List<LatLng> routePoints, List<TrafficSegment> trafficSegments, int passedPoint) {
        // Only the list is emptied; drawPolylines has already queued the old Polyline objects for
        // removal.
        trafficPolylines.clear();
        if (DebugLog.enabled) {
            DebugLog.log("add  trafficLines");
        }
        Polyline polyline = null;
        for (int i = 0; i < trafficSegments.size(); i++) {
            TrafficSegment sg = trafficSegments.get(i);
            int start = sg.startIndex;
            int end = sg.endIndex;
            List<LatLng> pc = null;
            if (start < passedPoint && passedPoint < end) {
                start = passedPoint;
            }
            pc = buildSegmentPoints(routePoints, sg, start, end, passedPoint);
            // Statuses 0 to 4 pick the smooth, slow, congested, blocked and severe textures; any
            // other value uses the unknown texture.
            switch (sg.status) {
                case 0:
                    polyline = aMap.addPolyline(new PolylineOptions().addAll(pc)
                        .zIndex(10).width(getLineWidth()).setCustomTexture(smoothTexture));
                    break;
                case 1:
                    polyline = aMap.addPolyline(new PolylineOptions().addAll(pc)
                        .zIndex(10).width(getLineWidth()).setCustomTexture(slowTexture));
                    break;
                case 2:
                    polyline = aMap.addPolyline(new PolylineOptions().addAll(pc)
                        .zIndex(10).width(getLineWidth()).setCustomTexture(congestedTexture));
                    break;
                case 3:
                    polyline = aMap.addPolyline(new PolylineOptions().addAll(pc)
                        .zIndex(10).width(getLineWidth()).setCustomTexture(blockedTexture));
                    break;
                case 4:
                    polyline = aMap.addPolyline(new PolylineOptions().addAll(pc)
                        .zIndex(10).width(getLineWidth()).setCustomTexture(severeTexture));
                    break;
                default:
                    polyline = aMap.addPolyline(new PolylineOptions().addAll(pc)
                        .zIndex(10).width(getLineWidth()).setCustomTexture(unknownTexture));
                    break;
            }
            if (polyline != null) {
                if (passedPoint >= end) {
                    polyline.setVisible(false);
                }
                trafficPolylines.add(polyline);
            }
        }
    }

    private float getLineWidth() {
        return lineWidth;

    }

    /**
     * Removes every line and forgets the drawn segments, so the next drawPolylines rebuilds the
     * segment lines.
     */
    public void clear() {
        for (Polyline line : trafficPolylines) {
            if (line != null) {
                line.remove();
            }
        }
        trafficSegments = null;
        if (passedPolyline != null) {
            passedPolyline.remove();
            passedPolyline = null;
        }
        if (routePolyline != null) {
            routePolyline.remove();
            routePolyline = null;
        }
        trafficPolylines.clear();
    }

    /**
     * Parameters: carPosition replaces the point at passedIndex when drawPassed is set;
     * passedIndex is clamped to 0 through the point count and forced to 0 when userPassedIndex is
     * false; drawRoutePoint together with refreshTraffic redraws the base line as routePoints
     * followed by points. Nothing is drawn when passedIndex exceeds the point count.
     */
    public synchronized void drawPolylines(final CopyOnWriteArrayList<LatLng> points,
                                              LatLng carPosition,
                                              final List<TrafficSegment> trafficSegments,
                                              int passedIndex,
                                              boolean drawRoutePoint, List<LatLng> routePoints, boolean userPassedIndex, boolean refreshTraffic, boolean drawPassed) {

        List<Polyline> deleteLines = new ArrayList<Polyline>();
        if (points == null || aMap == null || passedIndex > points.size()) {
            return;
        }
        try {

            // Working copy: the car position is written into it, so the caller's list is left as
            // it was.
            @SuppressWarnings("unchecked")
            final List<LatLng> passedPointList = (List<LatLng>)points.clone();

            passedIndex = Math.min(Math.max(0, passedIndex), points.size());
            if (refreshTraffic && drawRoutePoint) {
                if(routePoints == null || routePoints.size() == 0){
                    drawRoutePolyline(points);
                }else{
                    List<LatLng> temp = new ArrayList<LatLng>();
                    temp.addAll(routePoints);
                    temp.addAll(points);
                    drawRoutePolyline(temp);
                }
            }
            if (!userPassedIndex) {
                passedIndex = 0;
            }
            // Example: 8 points, passedIndex 3 and a car position: point 3 of the copy becomes the
            // car position, so the line from index 3 starts exactly at the car.
            if (passedIndex < points.size() && carPosition != null && drawPassed) {
                passedPointList.set(passedIndex, carPosition);
            }
            if (trafficSegments == null || trafficSegments.size() < 1) {
                drawPassedPolyline(passedPointList, passedIndex);
                return;
            } else {
                // Hidden while traffic segments are shown; drawPassedPolyline makes it visible
                // again.
                if(passedPolyline != null){
                    passedPolyline.setVisible(false);
                }
                // A rebuild happens when the segments differ by equals or their count no longer
                // matches the drawn lines; otherwise the existing lines are trimmed in place.
                if (this.trafficSegments == null || !this.trafficSegments.equals(trafficSegments) || trafficSegments.size() <= 0 || trafficSegments.size() != trafficPolylines.size()) {
                    // Queued rather than removed, so the finally block deletes them only after the
                    // new lines are added.
                    deleteLines.addAll(this.trafficPolylines);
                    this.trafficSegments = trafficSegments;
                    drawTrafficLines(passedPointList, trafficSegments, passedIndex);

                } else {
                    updatePassedTraffic(passedPointList, trafficSegments, passedIndex);
                    if (DebugLog.enabled) {
                        DebugLog.log("addPolyline trafficChange");
                    }
                    return;
                }
            }
        } catch (Throwable e) {
            ErrorReporter.report(e,getClass().getSimpleName(),"addPolylines");
            e.printStackTrace();
        } finally {
            removePolylines(deleteLines);
        }
    }

    /**
     * Affects only the route and passed lines; the traffic segment lines keep their own
     * visibility.
     */
    public void setVisible(boolean b){
        if(passedPolyline != null){
            passedPolyline.setVisible(b);
        }
        if(routePolyline != null){
            routePolyline.setVisible(b);
        }
    }

    public void removeRoutePolyline() {
        if (routePolyline == null) {
            return;
        }
        routePolyline.remove();
        routePolyline = null;
    }
}
