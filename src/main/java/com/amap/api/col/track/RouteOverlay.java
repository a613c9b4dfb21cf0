/*
 * Drives a car marker or 3D model along a route with a MovingPointOverlay and frames the camera
 * around the car and the route. update stores the route points and the RouteInfo end point and
 * index. refresh then calls moveToPosition, which cuts the path from the car's progress to one
 * point past currentIndex and either animates it or jumps straight to the end point. Progress is
 * pointIndex plus the overlay's own index, and requestReset and reset set it back to zero.
 * zoomToFit and zoomToRouteBounds reach animateToBounds, which fits the camera to buildBounds with
 * the padding fields.
 */
package com.amap.api.col.track;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BasePointOverlay;
import com.amap.api.maps.model.GL3DModelOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.amap.sctx.OverlayStyle;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay {

    /**
     * Route points for the current trip, replaced in place by setPoints and update and never set
     * to null.
     */
    private List<LatLng> points = new ArrayList<LatLng>();
    private int maxDistance = 800;
    private int paddingLeft = 200;
    private int paddingRight = 200;
    private int paddingTop = 300;
    private int paddingBottom = 100;
    private LatLng endPoint;
    private MovingPointOverlay movingPointOverlay;
    private BasePointOverlay carOverlay;
    protected AMap map;
    /**
     * Index into points of the latest RouteInfo; update only lets it grow unless forced.
     */
    private int currentIndex = 0;
    /**
     * Index in points where the overlay's current path begins; adding the overlay's own index
     * gives the car's position along the route.
     */
    private int pointIndex = 0;
    /**
     * Animation time in ms; the overlay takes whole seconds, so 10000 becomes 10 and anything
     * under 1000 becomes 0.
     */
    private int allDuration = 10000;
    /**
     * Set by requestReset and consumed by the next moveToPosition, which then counts progress from
     * zero.
     */
    private boolean isPointIndexChange;
    /**
     * Cleared by moveTo and set again by onRouteDrawn or by update from RouteInfo.isVisible.
     */
    private boolean routeVisible = true;
    private LatLng lastPosition;
    private RouteOverlayManager routeOverlayManager;

    /**
     * The car overlay is created before the MovingPointOverlay wraps it; with a null style
     * carOverlay is null and the mover is given null.
     */
    public RouteOverlay(AMap amap, RouteOverlayManager routeOverlayManager, OverlayStyle data) {
        this.map = amap;
        this.routeOverlayManager = routeOverlayManager;
        // 添加车的marker
        updateCarOverlay(data);
        movingPointOverlay = new MovingPointOverlay(amap, carOverlay);
        movingPointOverlay.setTotalDuration(allDuration / 1000);
    }

    /**
     * A 3D model is used when the style asks for one and has model options; otherwise a marker
     * with the style's car icon is used.
     */
    private void updateCarOverlay(OverlayStyle data) {
        BasePointOverlay ov = null;
        if (data != null) {
            if (data.isUseModel()) {
                ov = addModelOverlay(data);
                if (ov == null) {
                    ov = addCarMarker(data);
                }
            } else {
                ov = addCarMarker(data);
            }
        }
        this.carOverlay = ov;
    }

    private BasePointOverlay addCarMarker(OverlayStyle data) {
        return map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .title("car").snippet("car des").icon(data.getCarIcon()));
    }

    private void notifyController(int status) {
        // Statuses 1 and 3 pause routeOverlayManager after each move.
        if (status == 1
                || status == 3) {
            if (routeOverlayManager != null) {
                routeOverlayManager.setPaused(true);
            }
        }
    }

    /**
     * Restarts the mover on drivePoints. When the first leg is shorter than 5 m, the heading is
     * also set directly from those two points; the angle is 360 minus the bearing plus the camera
     * bearing, so bearing 90 with camera bearing 0 gives 270.
     */
    private void animateSegment(List<LatLng> drivePoints) {

        movingPointOverlay.stopMove();
        movingPointOverlay.setPoints(drivePoints);
        float distance = 0;
        boolean shouldRotate = false;
        if (drivePoints.size() > 1) {
            distance = AMapUtils.calculateLineDistance(drivePoints.get(0), drivePoints.get(1));
            shouldRotate = distance < 5;
        }

        movingPointOverlay.startSmoothMove();
        if (shouldRotate && points != null) {
            float rotate = MapUtils.calculateBearing(drivePoints.get(0), drivePoints.get(1));

            movingPointOverlay.getObject().setRotateAngle(360
                    - rotate
                    + map.getCameraPosition().bearing);
        }
    }

    /**
     * The mover is stopped before its index is read and folded into pointIndex: with pointIndex 3
     * and the mover at index 2, pointIndex becomes 5.
     */
    private void moveToPosition(boolean force, int status) {
        movingPointOverlay.stopMove();
        movingPointOverlay.setVisible(true);
        synchronized (this) {
            List<LatLng> drivePoints = new ArrayList<LatLng>();
            LatLng index0 = movingPointOverlay.getPosition();
            if (isPointIndexChange) {
                pointIndex = 0;
                movingPointOverlay.resetIndex();
                isPointIndexChange = false;
            } else {
                pointIndex += movingPointOverlay.getIndex();
            }
            if (!force) {
                // 移动到从当前位置-》下一点
                int toIndex = currentIndex + 1;
                // toIndex may equal points.size(); the loop below skips any index past the end.
                // With currentIndex 4, pointIndex 2 and ten points, indices 2 to 5 are copied.
                if (toIndex > points.size()) {
                    toIndex = points.size();
                }
                // If the car has already passed the target, pointIndex is resynced to currentIndex
                // and routeOverlayManager is unpaused without moving.
                if (points == null || points.size() < 1
                        || pointIndex > toIndex || toIndex > points.size()) {

                    movingPointOverlay.resetIndex();
                    pointIndex = currentIndex;
                    if (routeOverlayManager != null) {
                        routeOverlayManager.setPaused(false);
                    }
                    return;
                }
                for (int i = pointIndex; i <= toIndex; i++) {
                    if (i < points.size()) {
                        drivePoints.add(points.get(i).clone());
                    }
                }
                // This return happens without notifying routeOverlayManager.
                if (drivePoints.size() == 0) {
                    return;
                }
                if (index0 != null) {
                    // The first point becomes the car's actual position so the move starts where
                    // the car is, and the last becomes the RouteInfo end point.
                    drivePoints.set(0, index0);
                }
                drivePoints.set(drivePoints.size() - 1, endPoint);

                // Path length is the sum of the leg lengths; legs of 300 m and 600 m give 900 m,
                // which at the default 800 m limit means a jump instead of an animation.
                float distance = 0;
                if (drivePoints.size() > 1) {
                    for (int i = 0; i < drivePoints.size() - 1; i++) {
                        distance += AMapUtils.calculateLineDistance(drivePoints.get(i),
                                drivePoints.get(i + 1));
                    }
                }
                if (distance < maxDistance) {
                    animateSegment(drivePoints);
                } else {
                    // On a jump the car is placed at the end point, progress is resynced to
                    // currentIndex, and the car faces the next route point if there is one.
                    if (movingPointOverlay != null
                            && movingPointOverlay.getObject() != null) {
                        movingPointOverlay.stopMove();
                        movingPointOverlay.setPosition(endPoint);
                        movingPointOverlay.resetIndex();
                        pointIndex = currentIndex;
                        if (currentIndex + 1 < points.size()) {
                            float rotate = MapUtils.
                                    calculateBearing(endPoint,
                                            points.get(currentIndex + 1));

                            movingPointOverlay.getObject().setRotateAngle(360
                                    - rotate
                                    + map.getCameraPosition().bearing);
                        }

                    }
                }
                notifyController(status);
            } else {
                // A forced refresh always jumps, whatever the distance, with the same resync and
                // heading as above.
                movingPointOverlay.setPosition(endPoint);
                if (currentIndex + 1 < points.size()) {
                    float rotate =
                            MapUtils.calculateBearing(endPoint,
                                    points.get(currentIndex + 1));

                    movingPointOverlay.getObject().setRotateAngle(360
                            - rotate
                            + map.getCameraPosition().bearing);
                }
                movingPointOverlay.resetIndex();
                pointIndex = currentIndex;

                notifyController(status);
            }
        }
    }

    private BasePointOverlay addModelOverlay(OverlayStyle data) {
        GL3DModelOptions modelOptions = data.getModelOptions();
        if (modelOptions == null) {
            return null;
        }
        return map.addGL3DModel(modelOptions);
    }

    /**
     * A route needs at least one point and an end point; otherwise refresh does not call
     * moveToPosition.
     */
    private boolean hasRoute() {
        if (points == null || points.size() < 1 || endPoint == null) {
            return false;
        }
        return true;
    }

    /**
     * Bounds cover the car first, then markers chosen by manager status: 3 adds only the end
     * marker, 4 adds start and end and returns without route points, and any other status adds the
     * start marker. Then the points ahead of the car are added, or the manager's touch point when
     * there are no points.
     */
    private LatLngBounds buildBounds() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (carOverlay != null) {
            builder.include(carOverlay.getPosition());
        }

        if (routeOverlayManager != null) {

            int status = routeOverlayManager.getStatus();
            LatLng startPoint = routeOverlayManager.getStartMarker() == null ? null
                    : routeOverlayManager.getStartMarker().getPosition();
            LatLng endPoint = routeOverlayManager.getEndMarker() == null ? null
                    : routeOverlayManager.getEndMarker().getPosition();
            if (status == 3) {
                builder.include(endPoint);
            } else if (status == 4) {
                builder.include(startPoint);
                builder.include(endPoint);
                return builder.build();
            } else {
                builder.include(startPoint);
            }

        }

        if (points != null && points.size() > 0) {
            int i = getIndex();
            // Starts one past getIndex: at index 3 of 10 points, points 4 to 9 are included.
            for (i = i + 1; i < points.size(); i++) {
                builder.include(points.get(i));
            }
        } else if (routeOverlayManager != null) {
            builder.include(routeOverlayManager.getTouchPoint());
        }

        return builder.build();
    }

    public BasePointOverlay getCarOverlay() {
        return movingPointOverlay.getObject();
    }

    /**
     * 设置平滑移动的最大距离（米），超过则直接跳到终点
     */
    public void setMaxDistance(int mDistance) {
        this.maxDistance = mDistance;
    }

    public void setPadding(int left, int right, int top, int bottom) {
        this.paddingLeft = left;
        this.paddingRight = right;
        this.paddingTop = top;
        this.paddingBottom = bottom;
    }

    /**
     * 设置动画时间
     * @param duration 毫秒
     */
    public void setDuration(long duration) {
        // The long is cast to int, so values beyond int range wrap, before being divided into
        // whole seconds.
        allDuration = (int) duration;
        if (movingPointOverlay != null) {
            movingPointOverlay.setTotalDuration(allDuration / 1000);
        }
    }

    /**
     * Moves the car to a single point outside the route. An unknown start or a gap over a fixed
     * 800 m, independent of maxDistance, makes it jump, and anything shorter animates over two
     * points. routeVisible stays false until update or onRouteDrawn.
     */
    public void moveTo(LatLng wayPoint) {
        if (carOverlay == null)
            return;
        LatLng from = carOverlay.getPosition();
        // Compared by value, so an equal position held in a different object does not move the
        // car.
        if (from == wayPoint || (from != null && from.equals(wayPoint)))
            return;
        float distance = 0;
        stopMove();
        carOverlay.setVisible(true);
        routeVisible = false;
        if (from == null
                || (distance = AMapUtils.calculateLineDistance(from, wayPoint)) > 800) {
            carOverlay.setPosition(wayPoint);
        } else {
            List<LatLng> points = new ArrayList<LatLng>();
            points.add(from);
            points.add(wayPoint);
            animateSegment(points);

        }
    }

    /**
     * A null list leaves the current points unchanged; the list is copied, so later changes to the
     * caller's list are not seen.
     */
    public void setPoints(List<LatLng> points2) {
        if (points2 != null) {
            points.clear();
            points.addAll(points2);
        }
    }

    /**
     * Points and the end point are taken even when the index is stale; with currentIndex 5, a
     * non-forced update with index 3 stores them but neither moves the car nor changes
     * routeVisible. A null info returns after only the points are replaced.
     */
    public void update(List<LatLng> points2, RouteInfo info,
            boolean force, int status) {
        if (points2 != null) {
            points.clear();
            points.addAll(points2);
        }
        if (info == null)
            return;
        endPoint = info.getEndPoint();
        int newIndex = info.getIndex();
        if (force || newIndex >= currentIndex) {
            currentIndex = newIndex;
            routeVisible = info.isVisible();
            refresh(force, status);
        }
    }

    public void setVisible(boolean visible) {
        movingPointOverlay.setVisible(visible);
    }

    /**
     * 此方法只切取需要的路段，不做点的拆分<br>
     * 如从当前位置跳转到下一位置，则刷新的路段为当前位置，加上下一箭头位置之间的路径
     * @param force 是否强制刷新，为 true 时直接跳到终点
     */
    public synchronized void refresh(boolean force, int status) {
        // When there are no points the car is sent to endPoint alone; when points exist but
        // endPoint is null, nothing happens.
        try {
            if (hasRoute()) {
                moveToPosition(force, status);
            } else {
                if (points == null || points.size() < 1) {
                    if (movingPointOverlay != null) {
                        movingPointOverlay.setVisible(true);
                        movingPointOverlay.stopMove();
                        movingPointOverlay.setPosition(endPoint);
                        movingPointOverlay.startSmoothMove();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, getClass().getSimpleName(), "addToMap");
        }
    }

    public LatLng getCarPosition() {
        return movingPointOverlay.getPosition();
    }

    /**
     * Reads both parts under the same lock that moveToPosition holds while it updates pointIndex.
     */
    public int getIndex() {
        synchronized (this) {
            return pointIndex + movingPointOverlay.getIndex();
        }
    }

    /**
     * 重置移动索引
     */
    public void reset() {
        // Unlike requestReset, which defers the reset to the next moveToPosition, this zeroes
        // progress at once.
        movingPointOverlay.stopMove();
        synchronized (this) {
            movingPointOverlay.resetIndex();
            pointIndex = 0;
        }
    }

    public void destroy() {

        movingPointOverlay.destroy();

        if (carOverlay != null) {
            carOverlay.remove();
            carOverlay = null;
        }

    }

    public void stopMove() {
        movingPointOverlay.stopMove();
    }

    public void zoomToFit() {
        if (map == null) {
            return;
        }
        try {
            zoomToRouteBounds();
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, getClass().getSimpleName(), "zoomToSpan");
        }
    }

    public void zoomToRouteBounds() {
        animateToBounds();
    }

    public void animateToBounds() {
        if (map == null) {
            return;
        }

        try {

            if (movingPointOverlay != null) {
                // Adds the car's position, or the first route point when the car has none yet, on
                // top of buildBounds; if the mover is null, the previous value is reused.
                lastPosition = movingPointOverlay.getPosition();
                if (lastPosition == null && points != null && points.size() > 0) {
                    lastPosition = points.get(0);
                }
            }
            LatLngBounds bounds = buildBounds().including(lastPosition);
            if (DebugLog.enabled) {
                DebugLog.log("RouteOveraly  animate left:" + paddingLeft + " right:" + paddingRight
                        + " top:" + paddingTop + " bottom:" + paddingBottom +
                        " Bounds:" + bounds.toString());
            }

            map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(
                    bounds, paddingLeft, paddingRight, paddingTop, paddingBottom));
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, getClass().getSimpleName(), "zoomSCTXSpan");
        }
    }

    public boolean isRouteVisible() {
        return routeVisible;
    }

    /**
     * The route ahead of the car has been drawn in full, so the route shows again.
     */
    public void onRouteDrawn() {
        routeVisible = true;
    }

    /**
     * 外部要求重置
     */
    public void requestReset() {
        // Only sets a flag and stops the mover; progress is zeroed by the next moveToPosition.
        isPointIndexChange = true;
        if (movingPointOverlay != null) {
            movingPointOverlay.stopMove();
        }
    }
}
