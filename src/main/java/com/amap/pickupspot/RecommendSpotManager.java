/*
 * Runs a pickup-spot picker on an AMap map. Camera events arrive through the public onCameraChange
 * and onCameraIdle methods. Each finished move leads to one of three outcomes: the map center
 * snaps onto a nearby recommended spot, new recommendations are requested, or a reverse-geocode
 * request fetches an address description. Recommendation results come back through the
 * RecommendRequestManager listener. They are sorted by distance, de-duplicated by title, and
 * turned into RecommendSpotOverlay objects in spots, which are then flagged for alignment and
 * hidden where their screen bounds overlap. The shared flags attached and attaching record whether
 * the center sits on a spot and whether the current camera move comes from snapping.
 * Reverse-geocode results are delivered only when their id matches the latest requestId.
 */
package com.amap.pickupspot;

import android.content.Context;
import android.graphics.Point;
import android.view.animation.Interpolator;

import com.amap.api.col.track.kf;
import com.amap.api.col.track.nn;
import com.amap.api.col.track.np;
import com.amap.api.col.track.DebugLog;
import com.amap.api.col.track.nt;
import com.amap.api.col.track.nu;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.autonavi.amap.mapcore.Rectangle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public class RecommendSpotManager {
    private Context context;
    private AMap map;
    /**
     * Overlays currently on the map. The list is sorted in place by calculateMarkerIntersection
     * and by setRecommendMarkerPosition, so its order changes between calls.
     */
    private List<RecommendSpotOverlay> spots = new Vector<RecommendSpotOverlay>();
    private RecommendRequestManager requestManager;
    /**
     * Zoom at or below this value counts as too far out, so zoom 15.0 hides or clears spots while
     * 15.1 does not.
     */
    private int minZoom = 15;
    /**
     * Largest on-screen Euclidean distance, in pixels, between the map center and a spot that
     * still allows snapping.
     */
    private int maxPixelDistance = 50;
    private CameraChangeListener cameraListener;
    private SpotListener spotListener;
    private RecommendErrorListener errorListener;
    private PinJumpHandler pinJumpHandler;
    private RippleStyle style;
    /**
     * Hash of the target of the latest reverse-geocode request; responses carrying any other id
     * are dropped.
     */
    private int requestId;
    private boolean requesting;
    /**
     * Radius passed both to reverse-geocode requests and to each request built in
     * requestRecommendSpots.
     */
    private int searchRadius = 200;
    private int maxCount = 3;
    /**
     * True while the map center sits on a snapped spot. It is cleared as soon as the center moves
     * in onCameraChange.
     */
    private boolean attached;
    /**
     * True from the moment checkAndAttach starts the camera move to a spot until the next
     * finished-move event, which it makes the manager ignore.
     */
    private boolean attaching;
    private RecommendSpotOverlay selectedSpot;
    /**
     * Created by setPinByPixels. When it is non-null, a finished move plays the pin jump before
     * any request is made.
     */
    private Marker pinMarker;
    /**
     * Created lazily. Every new overlay registers here, and the whole list is emptied by
     * clearRecommendSpots.
     */
    private List<ZoomListener> cameraListeners;
    /**
     * Center of the last handled finished move. Null makes the next comparison count as a change.
     */
    private LatLng lastCenter;

    /**
     * Called only after a finished move whose center is unchanged, or whose center moved while
     * zoom is at or below minZoom.
     */
    public interface CameraChangeListener {
        void onCameraChanged(CameraPosition position);
    }


    public interface SpotListener {
        /**
         * 吸附到推荐上车点
         */
        void onSpotSelected(RecommendSpotInfo spotInfo);

        /**
         * 接收到抓路接口返回的推荐地址
         */
        void onRegeocodeResult(RegeocodeAddress address);
    }

    /**
     * Returning true makes startPinJumpAnimation return at once, so that move issues no
     * recommendation or geocode request either.
     */
    public interface PinJumpHandler {
        /**
         * 返回true，代表外部已经处理了pin动画跳动，SDK不再处理
         * 返回false，则跟随SDK一起跳动
         */
        boolean shouldJump(Marker pinMarker, LatLng center);
    }

    /**
     * Run by requestRecommendSpot only when zoom is above minZoom; onCameraIdle supplies one that
     * requests spots at the idle center.
     */
    interface AttachCallback {
        void execute();
    }

    /**
     * @param context 上下文
     * @param map     地图实例
     * @param style   RippleStyle 支持自定义波纹样式
     */
    public RecommendSpotManager(Context context, AMap map, RippleStyle style) {
        // Only the application context is kept, so the manager does not hold a shorter-lived
        // context; a null context fails here.
        this.context = context.getApplicationContext();
        this.style = style;
        this.map = map;
        // Must run before registerRegeocodeListener, which dereferences requestManager.
        initRequestManager();
        registerRegeocodeListener();
        // Any throwable from this call is caught and printed, so construction still completes.
        try {
            kf.a(this.context, nu
                    .a());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Rounds half up for positive input: at density 3.0, 80 dp gives 240.5, which truncates to 240
     * px.
     */
    private static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 相机移动结束
     */
    private synchronized void onCameraChangeFinished(final CameraPosition position, final AttachCallback attachCallback) {
        // Order of checks: notify zoom listeners, skip a move caused by snapping, handle a
        // zoom-only change, clear spots when zoomed out, try snapping to existing spots, and
        // finally jump the pin or request. Throwables are caught, so a map callback never
        // propagates one.
        try {
            if (DebugLog.enabled)
                DebugLog.log("RecommendSpotManager onCameraChangeFinish begin");
            // Overlays get onZoomFinished even when the move is then ignored as a snap.
            if (cameraListeners != null && !cameraListeners.isEmpty()) {
                for (ZoomListener zoom : cameraListeners) {
                    zoom.onZoomFinished();
                }
            }

            //如果是吸附状态引起的相机移动，中心点不会变化,直接return
            if (attaching) {
                if (DebugLog.enabled)
                    DebugLog.log("RecommendSpotManager onCameraChangeFinish isAttaching " + attaching + "  return");
                // Recording the snapped target as lastCenter keeps the next event from seeing a
                // moved center; clearing attaching restores normal handling.
                this.lastCenter = position.target;
                setAttaching(false);
                return;
            }

            //判断地图中心点是否发生变化
            if (!isCenterChanged(lastCenter, position.target)) {
                //地图中心点不变，缩放变化
                if (position.zoom <= minZoom) {
                    if (DebugLog.enabled)
                        DebugLog.log("RecommendSpotManager onCameraChangeFinish center is unchange zoom " + position.zoom + "  hideRecommendMarker");
                    // Markers are hidden but kept, so zooming back in can show them again without
                    // a new request.
                    hideRecommendMarker();
                } else {
                    if (DebugLog.enabled)
                        DebugLog.log("RecommendSpotManager onCameraChangeFinish center is unchange zoom " + position.zoom + "  calculateMarkerIntersection");
                    // Zoom-only change above minZoom: existing spots are shown again and their
                    // overlap is recomputed; with no spots the pin jump or a request runs instead.
                    if (spots != null && spots.size() > 0) {
                        showRecommendMarker();
                        calculateMarkerIntersection();
                    } else if (pinMarker != null) {
                        startPinJumpAnimation(position, attachCallback);
                    } else {
                        if (DebugLog.enabled)
                            DebugLog.log("RecommendSpotManager onCameraChangeFinish requestRecommendSpot ");
                        requestRecommendSpot(position, attachCallback);
                    }
                }
                // lastCenter is left untouched on this path because the center did not move.
                notifyCameraChange(position);
                return;
            }

            // Updated before the zoom check, so a later zoom-only change compares against this
            // center.
            this.lastCenter = position.target;
            if (position.zoom <= minZoom) {
                if (DebugLog.enabled)
                    DebugLog.log("RecommendSpotManager onCameraChangeFinish center is change zoom " + position.zoom + "  clearRecommendSpots");
                //请求抓路接口获得地址描述，用于UI展示
                requestRegeocode(position.target);
                // Moved while zoomed out: only the address is fetched, and all overlays are
                // destroyed.
                clearRecommendSpots();
                notifyCameraChange(position);
                return;
            }

            if (DebugLog.enabled)
                DebugLog.log("RecommendSpotManager onCameraChangeFinish update center");


            // Snapping to existing spots is tried before any new request. On success
            // checkAndAttach has already started the camera move and set attaching, so this
            // returns without a request or a camera notification.
            if (spots != null && !spots.isEmpty()) {
                //吸附所有标记点
                attached = checkAndAttach(position.target, spots, false);
                if (DebugLog.enabled)
                    DebugLog.log("RecommendSpotManager onCameraChangeFinish checkAndAttach " + attached);
                if (attached) {
                    return;
                }
            }

            //如果有外部pin，先pin跳动，在进行接口请求
            if (pinMarker != null) {
                // With a pin, the request is deferred until the jump animation ends.
                startPinJumpAnimation(position, attachCallback);
            } else {
                if (DebugLog.enabled)
                    DebugLog.log("RecommendSpotManager onCameraChangeFinish requestRecommendSpot ");
                //请求抓路接口
                requestRecommendSpot(position, attachCallback);
            }

        } catch (Throwable t) {
            kf.c(t, getClass().getSimpleName(), "onCameraChangeFinish");
        }
    }

    /**
     * 相机移动过程中回调
     *
     * @param position 相机位置
     */
    public synchronized void onCameraChange(CameraPosition position) {
        if (DebugLog.enabled)
            DebugLog.log("RecommendSpotManager onCameraChange begin");
        // While a snap animation moves the camera, movement is ignored, so ripples are not
        // restarted by the snap itself.
        if (attaching) {
            //如果是吸附状态引起的相机移动，中心点不会变化,直接return
            if (DebugLog.enabled)
                DebugLog.log("RecommendSpotManager onCameraChange isAttaching is " + isAttached() + " return");
            return;
        }
        // Overlays hear onZoomChanged on every move that is not caused by snapping.
        if (cameraListeners != null && !cameraListeners.isEmpty()) {
            for (ZoomListener zoom : cameraListeners) {
                zoom.onZoomChanged();
            }
        }

        //如果中心点没有变化，就直接返回
        if (!isCenterChanged(lastCenter, position.target)) {
            // lastCenter changes only when a move finishes, so this compares against the last
            // settled center. Past the tolerance, the code below clears attached and restarts
            // every ripple.
            if (DebugLog.enabled)
                DebugLog.log("RecommendSpotManager onCameraChange  the center is unchanged  return");
            return;
        }

        //清除吸附状态
        attached = false;
        //开启波纹动画
        startRippleAnimation();

    }


    /**
     * 将接口返回的推荐地址展示在地图上
     *
     * @param infoList 推荐地址列表
     */
    private synchronized void addRecommendSpots(List<RecommendSpotInfo> infoList) {
        try {
            if (DebugLog.enabled)
                DebugLog.log("RecommendSpotManager addRecommendSports size:" + infoList.size());
            // Sorts the caller's list in place, nearest first: distances 30, 10, 20 become 10, 20,
            // 30.
            Collections.sort(infoList, new DistanceComparator());
            List<RecommendSpotInfo> list = infoList;
            // The pairwise title check avoids rebuilding the list when all titles differ.
            if (hasDuplicateName(infoList)) {
                list = removeDuplicates(infoList);
            }


            // Clearing first also empties cameraListeners and resets selectedSpot before the new
            // overlays register.
            clearRecommendSpots();
            for (RecommendSpotInfo info : list) {
                if (info != null) {
                    RecommendSpotOverlay recommendSpot = new RecommendSpotOverlay(context, map, info, style);
                    addCameraListener(recommendSpot);
                    spots.add(recommendSpot);
                }
            }
            // Alignment flags are set before overlap is computed, because both depend on fresh
            // screen bounds.
            setRecommendMarkerPosition();
            calculateMarkerIntersection();

            //设置吸附状态
            attached = checkAndAttach(map.getCameraPosition().target, spots, true);
            if (DebugLog.enabled)
                DebugLog.log("RecommendSpotManager addRecommendSports checkAndAttach:" + attached);
            // Without a snap, the current center still gets an address description.
            if (!attached) {
                //吸附没有成功，则做一次抓路
                requestRegeocode(map.getCameraPosition().target);
            }

        } catch (Throwable t) {
            kf.c(t, getClass().getSimpleName(), "addRecommendSports");
        }

    }

    private void setAttaching(boolean attaching) {
        this.attaching = attaching;
    }

    /**
     * Each axis tolerates 0.000005 degrees, so (39.900000, 116.400000) to (39.900004, 116.400003)
     * counts as unchanged. A null on either side counts as changed, so the first event always
     * counts as a move.
     */
    private boolean isCenterChanged(LatLng before, LatLng after) {
        if (before == null || after == null) {
            return true;
        }

        if (DebugLog.enabled)
            DebugLog.log("RecommendSpotManager checkLatLngChange before:" + before.toString() + "  after:" + after.toString());
        double lngDiff = Math.abs(before.longitude - after.longitude);
        double latDiff = Math.abs(before.latitude - after.latitude);
        if (lngDiff <= 0.000005 && latDiff <= 0.000005) {
            return false;
        }

        return true;
    }

    /**
     * 检测是否有可以吸附的上车点
     *
     * @param cameraTarget 地图中心点
     * @param spots        推荐地址列表
     * @return true 或 false
     */
    private boolean checkAndAttach(LatLng cameraTarget, List<RecommendSpotOverlay> spots, boolean ifReturn) {
        // The null test uses the parameter while the emptiness test uses the field; both callers
        // pass the field.
        if (spots == null || this.spots.isEmpty()) {
            return false;
        }

        try {

            // Distances are measured in screen pixels, so the same spot snaps from farther away in
            // map units when zoomed out.
            Point cameraCenter = map.getProjection().toScreenLocation(cameraTarget);
            RecommendSpotOverlay nearestSpot = spots.get(0);
            // -1 marks that no distance is recorded yet, so the first spot always becomes the
            // nearest.
            double minPixelDistance = -1;
            for (RecommendSpotOverlay spot : spots) {
                Point attachedSpot = map.getProjection().toScreenLocation(spot.getLocation());
                // Example: a center at (500, 800) and a spot at (530, 840) give sqrt(900 + 1600) =
                // 50, which is within maxPixelDistance.
                double pixelDistance = Math.sqrt(Math.pow(cameraCenter.x - attachedSpot.x, 2) + Math.pow(cameraCenter.y - attachedSpot.y, 2));
                if (minPixelDistance == -1 || pixelDistance < minPixelDistance) {
                    minPixelDistance = pixelDistance;
                    nearestSpot = spot;
                }
            }

            // Only the single nearest spot is considered; if it is hidden, no snap happens even
            // when another visible spot is in range. attaching is set before moveCameraToSpot so
            // the camera callbacks it causes are ignored.
            if (minPixelDistance <= maxPixelDistance && nearestSpot.isVisible()) {
                //设置吸附状态，停止波纹动画，从上车点获取地址信息，进行地址回显
                setAttaching(true);
                //地图移动到上车点，触发地图的移动动画，此时不再执行选点功能
                nearestSpot.moveCameraToSpot();
                // Set before updateSelectedRipple, which compares each overlay with selectedSpot
                // by identity.
                selectedSpot = nearestSpot;
                updateSelectedRipple();
                if (spotListener != null) {
                    spotListener.onSpotSelected(selectedSpot.getSpotInfo());
                }
                nt.a(context, nearestSpot.getSpotInfo(), ifReturn);
                return true;
            }
        } catch (Throwable t) {
            // Any throwable leaves the result false.
            kf.c(t, getClass().getSimpleName(), "checkAndAttach2");
        }
        return false;
    }

    /**
     * Two rectangles overlap when, on both axes, the distance between doubled centers is less than
     * the sum of their sizes. Left 0 to 100 against 90 to 190 gives |100 - 280| = 180 < 200, an
     * overlap. Edges that only touch (100 to 200) give 200 < 200, which is false.
     */
    private synchronized static boolean isOverlapping(Rectangle rect1, Rectangle rect2) {

        if ((Math.abs(rect1.left + rect1.right - rect2.left - rect2.right) < (rect1.right - rect1.left + rect2.right - rect2.left))
                &&
                (Math.abs(rect1.top + rect1.bottom - rect2.top - rect2.bottom) < (rect1.bottom - rect1.top + rect2.bottom - rect2.top))) {
            return true;
        }
        return false;
    }

    /**
     * 当地图移动结束后，自动去请求推荐上车点
     *
     * @param cameraPosition 相机位置，缩放级别不大于最小缩放级别（15）时只请求抓路接口
     * @param callback       移动结束回调
     */
    private void requestRecommendSpot(CameraPosition cameraPosition, final AttachCallback callback) {
        // With a null callback above minZoom, nothing is requested.
        if (cameraPosition.zoom <= minZoom) {
            //请求抓路接口获得地址描述，用于UI展示
            requestRegeocode(cameraPosition.target);
        } else if (callback != null) {
            //进行地址推荐
            callback.execute();
        }
    }

    private void requestRegeocode(LatLng target) {
        // A newer request overwrites the id, so responses to older targets are dropped. Identical
        // targets share an id.
        requestId = target.hashCode();
        if (requestManager != null) {
            requestManager.requestRegeocode(requestId, target, searchRadius);
        }
    }


    /**
     * Compares every pair and stops at the first equal title. A null title on the left of equals
     * throws, which is caught and leaves false.
     */
    private boolean hasDuplicateName(List<RecommendSpotInfo> infoList) {
        boolean isRepeat = false;
        try {
            label:
            for (int i = 0; i < infoList.size() - 1; i++) {
                RecommendSpotInfo info1 = infoList.get(i);
                for (int j = i + 1; j < infoList.size(); j++) {
                    RecommendSpotInfo info2 = infoList.get(j);
                    if (info1.title.equals(info2.title)) {
                        isRepeat = true;
                        break label;
                    }
                }
            }

        } catch (Throwable t) {
            kf.c(t, getClass().getSimpleName(), "isHaveDuplicateName");
        }
        return isRepeat;
    }

    /**
     * Plain mean of coordinates, e.g. longitudes 116.40 and 116.42 give 116.41. Used only as the
     * longitude split in setRecommendMarkerPosition.
     */
    private LatLng averageLatLng(List<RecommendSpotOverlay> spotOverlays) {
        try {
            double latitude = 0;
            double longitude = 0;
            for (RecommendSpotOverlay o : spotOverlays) {
                latitude += o.getLocation().latitude;
                longitude += o.getLocation().longitude;
            }
            latitude = latitude / spotOverlays.size();
            longitude = longitude / spotOverlays.size();

            return new LatLng(latitude, longitude);

        } catch (Throwable t) {
            kf.c(t, getClass().getSimpleName(), "stopRippleAnimation");
        }
        return null;
    }


    /**
     * 通知相机位置变化
     *
     * @param cameraPosition 相机位置
     */
    private void notifyCameraChange(CameraPosition cameraPosition) {
        if (cameraListener != null) {
            cameraListener.onCameraChanged(cameraPosition);
        }
    }

    /**
     * pin点跳动动画特效,动画结束后，回调出招路接口数据
     */
    private void startPinJumpAnimation(final CameraPosition cameraPosition, final AttachCallback attachCallback) {
        try {
            if (DebugLog.enabled)
                DebugLog.log("RecommendSpotManager pinJumpAnimation begin");
            // A true answer skips both the SDK animation and the request that follows it.
            if (pinJumpHandler != null && pinJumpHandler.shouldJump(pinMarker, cameraPosition.target)) {
                if (DebugLog.enabled)
                    DebugLog.log("RecommendSpotManager pinJumpAnimation external already processed");
                return;
            }

            if (pinMarker != null) {
                Point point = map.getProjection().toScreenLocation(cameraPosition
                        .target);
                // The jump target is 80 dp above the center on screen, converted back to a map
                // position; at density 2.0 that is 160 px.
                point.y -= dpToPx(context, 80);
                LatLng latLng = map.getProjection().fromScreenLocation(point);
                Animation translateAnimation = new TranslateAnimation(latLng);
                // Parabola from 0 up to 0.5 at the midpoint, then a half-circle back to 0 at 1
                // (0.067 at input 0.75). The pin therefore rises about 40 dp, half of the 80 dp
                // offset, and lands where it started.
                translateAnimation.setInterpolator(new Interpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        if (input <= 0.5) {
                            return (float) (0.5 - 2 * (0.5 - input) * (0.5 - input));
                        } else {
                            return (float) (0.5 - Math.sqrt((input - 0.5f) * (1.5f - input)));
                        }
                    }
                });
                translateAnimation.setDuration(400);
                pinMarker.setAnimation(translateAnimation);
                // The request runs only when the animation ends, using the position captured when
                // it started.
                pinMarker.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart() {
                    }

                    @Override
                    public void onAnimationEnd() {
                        //请求推荐上车点数据的接口
                        requestRecommendSpot(cameraPosition, attachCallback);
                    }
                });
                if (DebugLog.enabled)
                    DebugLog.log("RecommendSpotManager pinJumpAnimation startAnimation");
                pinMarker.startAnimation();
            }

        } catch (Throwable t) {
            kf.c(t, getClass().getSimpleName(), "pinJumpAnimation");
        }
    }

    /**
     * Raw comparator sorting RecommendSpotInfo by distance, ascending.
     */
    class DistanceComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            RecommendSpotInfo machine1 = (RecommendSpotInfo) o1;
            RecommendSpotInfo machine2 = (RecommendSpotInfo) o2;
            return Double.compare(machine1.distance, machine2.distance);
        }
    }

    /**
     * TreeSet.addAll keeps the first element for each title. Because the input is already sorted
     * by distance, the nearest spot with each title survives, but the returned list is ordered by
     * title, not distance. A null title throws into the caller's catch.
     */
    private ArrayList<RecommendSpotInfo> removeDuplicates(List<RecommendSpotInfo> list) {
        Set<RecommendSpotInfo> set = new TreeSet<RecommendSpotInfo>(new Comparator<RecommendSpotInfo>() {

            @Override
            public int compare(RecommendSpotInfo o1, RecommendSpotInfo o2) {
                return o1.title.compareTo(o2.title);
            }
        });
        set.addAll(list);
        return new ArrayList<RecommendSpotInfo>(set);
    }


    /**
     * 注册反地理编码监听回调的处理
     */
    private void registerRegeocodeListener() {
        requestManager.setOnRegeocodeListener(new RecommendRequestManager.OnRegeocodeListener() {
            @Override
            public void onRegeocodeResult(int id, RegeocodeAddress addressInfo) {
                // Drops responses whose id no longer matches the latest requestId, and all
                // responses when no spot listener is set.
                if (spotListener != null && id == requestId) {
                    spotListener.onRegeocodeResult(addressInfo);
                }
            }
        });
    }

    /**
     * 初始化抓路接口请求manager
     */
    private void initRequestManager() {
        requestManager = new RecommendRequestManager(context);
        requestManager.setOnRecommendListener(new RecommendRequestManager.OnRecommendListener() {
            @Override
            public void onRecommendResult(np recommendResult, int status, String msg) {

                // Spots are replaced only when a non-null list arrives; otherwise the current
                // overlays stay.
                if (recommendResult != null && recommendResult.b != null) {
                    addRecommendSpots(recommendResult.b);
                }

                requesting = false;
                // The error listener hears every response, including ones that just added spots,
                // after those spots have been placed.
                if (errorListener != null) {
                    errorListener.onError(status, msg);
                }

            }
        });
    }


    private void startRippleAnimation() {
        if (DebugLog.enabled)
            DebugLog.log("RecommendSpotManager startRippleAnimation");
        for (RecommendSpotOverlay spot : spots) {
            spot.startRippleAnimation();
        }
    }


    /**
     * 更新被吸附的spot波纹
     */
    private void updateSelectedRipple() {
        try {
            for (RecommendSpotOverlay mMarkerPoi : spots) {
                if (mMarkerPoi == selectedSpot) {
                    // Overlays are compared by identity: the selected one plays the attach
                    // animation, and every other one ends its ripple.
                    mMarkerPoi.startAttachAnimation();
                } else {
                    mMarkerPoi.endRippleAnimation();
                }
            }
        } catch (Throwable t) {
            kf.c(t, getClass().getSimpleName(), "stopRippleAnimation");
        }
    }


    private void setRecommendMarkerPosition() {
        try {
            for (RecommendSpotOverlay spot : spots) {
                // Screen bounds are refreshed before any alignment decision.
                spot.updateScreenBounds();
            }
            List<RecommendSpotOverlay> list = spots;
            LatLng latLng = averageLatLng(list);
            // With two spots, the one at the smaller longitude gets false and the other true:
            // 116.40 and 116.41 give false, true.
            if (list.size() == 2) {
                if (list.get(0).getLocation().longitude < list.get(1).getLocation().longitude) {
                    list.get(0).setLeftAligned(false);
                    list.get(1).setLeftAligned(true);
                } else {
                    list.get(0).setLeftAligned(true);
                    list.get(1).setLeftAligned(false);
                }
            } else if (list.size() > 2) {
                // Spots west of the mean longitude get false; the rest keep whatever flag they
                // already had.
                for (RecommendSpotOverlay o : list) {
                    if (o.getLocation().longitude < latLng. longitude) {
                        o.setLeftAligned(false);
                    }
                }
            }
            /**3个标记点处于同一列时，按纬度排序后交替调整左右标记点*/
            if (list.size() > 2 && Math.abs(list.get(0).getLocation().longitude - list.get(1).getLocation().longitude) < 0.00001
                    && Math.abs(list.get(1).getLocation().longitude - list.get(2).getLocation().longitude) < 0.00001) {
                // When the first three spots lie within 0.00001 degrees of longitude of each
                // other, spots is sorted by latitude in place and the flags alternate true, false,
                // true from lowest to highest latitude. Any fourth spot is untouched.
                Collections.sort(list, new LatitudeComparator());
                list.get(0).setLeftAligned(true);
                list.get(1).setLeftAligned(false);
                list.get(2).setLeftAligned(true);
            }
        } catch (Throwable t) {
            kf.c(t, getClass().getSimpleName(), "setRecommendMarkerPosition");
        }

    }


    /**
     * Sorts overlays by latitude, ascending.
     */
    class LatitudeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            RecommendSpotOverlay machine1 = (RecommendSpotOverlay) o1;
            RecommendSpotOverlay machine2 = (RecommendSpotOverlay) o2;
            return Double.compare(machine1.getLocation().latitude, machine2.getLocation().latitude);
        }
    }


    /**
     * 处理MarkerPoi的位置
     */
    private synchronized void calculateMarkerIntersection() {

        try {
            List<RecommendSpotOverlay> mMarkerPoiList = spots;
            // Sorting the shared list by overlay distance means nearer overlays are kept when
            // bounds collide.
            Collections.sort(mMarkerPoiList, new OffsetComparator());
            for (RecommendSpotOverlay o : mMarkerPoiList) {
                o.updateScreenBounds();
                // Every overlay becomes visible first, so hidden state from an earlier pass does
                // not carry over.
                o.setVisible(true);
            }
            // Greedy pass: each still-visible overlay hides every later one it overlaps, while
            // hidden overlays hide nothing. If A overlaps B and B overlaps C, B is hidden and C
            // stays visible.
            for (int i = 0; i < mMarkerPoiList.size() - 1; i++) {
                RecommendSpotOverlay markerPoiOverlay = mMarkerPoiList.get(i);
                if (!markerPoiOverlay.isVisible()) {
                    continue;
                }
                Rectangle rectangle = markerPoiOverlay.getScreenBounds();
                for (int j = i + 1; j < mMarkerPoiList.size(); j++) {
                    RecommendSpotOverlay markerPoiOverlay1 = mMarkerPoiList.get(j);
                    if (isOverlapping(rectangle, markerPoiOverlay1.getScreenBounds())) {
                        markerPoiOverlay1.setVisible(false);
                    }
                }
            }

            /**
             * 如果是吸附状态，不与吸附的上车点互斥
             * */
            if (attached) {
                if (selectedSpot == null) {
                    return;
                }
                if (selectedSpot != null) {
                    //根据吸附的上车点对其它的poi进行相交处理
                    Rectangle rectangle = selectedSpot.getScreenBounds();
                    // The snapped spot is always shown and hides any visible overlay it overlaps,
                    // even a nearer one.
                    selectedSpot.setVisible(true);
                    for (RecommendSpotOverlay spot : mMarkerPoiList) {
                        if (spot != selectedSpot) {
                            if (spot.isVisible() &&
                                    isOverlapping(rectangle, spot.getScreenBounds())) {
                                spot.setVisible(false);
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            kf.c(t, getClass().getSimpleName(), "calculateMarkerIntersection");
        }
    }


    /**
     * Sorts overlays by getDistance, ascending.
     */
    class OffsetComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            RecommendSpotOverlay machine1 = (RecommendSpotOverlay) o1;
            RecommendSpotOverlay machine2 = (RecommendSpotOverlay) o2;
            return Double.compare(machine1.getDistance(), machine2.getDistance());
        }
    }

    /**
     * 隐藏推荐标记点
     */
    private void hideRecommendMarker() {
        try {
            for (RecommendSpotOverlay spot : spots) {
                // The snapped spot is matched by identity. When attached, only marker visibility
                // is toggled; otherwise the whole overlay's visibility is set.
                boolean selected = selectedSpot != null && selectedSpot == spot;
                if (attached) {
                    //吸附到的Marker不隐藏
                    spot.setMarkerVisible(selected);
                } else {
                    spot.setVisible(selected);
                }
            }
        } catch (Throwable t) {
            kf.c(t, getClass().getSimpleName(), "hideRecommendMarker");
        }

    }

    /**
     * 显示推荐标记点
     */
    private void showRecommendMarker() {
        try {
            for (RecommendSpotOverlay mMarkerPoi : spots) {

                //吸附到的Marker始终不能隐藏
                if (attached) {
                    // When attached, marker visibility is restored instead of overlay visibility.
                    mMarkerPoi.setMarkerVisible(true);
                } else {
                    mMarkerPoi.setVisible(true);
                }
            }
        } catch (Throwable t) {
            kf.c(t, getClass().getSimpleName(), "pinJumpAnimation");
        }
    }


    /**
     * 释放
     */
    public synchronized void clearRecommendSpots() {
        try {
            if (cameraListeners != null) {
                // Clears every ZoomListener, including any added through addCameraListener, not
                // only the overlays.
                cameraListeners.clear();
            }
            selectedSpot = null;
            for (RecommendSpotOverlay addr : spots) {
                if (addr != null) {
                    // Each overlay is destroyed before the list is emptied; attached is left as it
                    // is.
                    addr.destroy();
                }
            }
            spots.clear();
        } catch (Throwable t) {
            kf.c(t, getClass().getSimpleName(), "clearRecommendAddr");
        }
    }


    public void setPinByPixels(int width, int height, BitmapDescriptor descriptor) {
        if (map != null) {
            // The map center is moved to the pixel position given by width and height, and the pin
            // is fixed at the same pixel.
            map.setPointToCenter(width, height);
            if (pinMarker == null) {
                // The first call creates the pin at zIndex 13; later calls only swap its icon.
                pinMarker = map.addMarker(new MarkerOptions().icon(descriptor).zIndex(13));
            } else {
                pinMarker.setIcon(descriptor);
            }
            pinMarker.setPositionByPixels(width, height);
        }

    }

    public synchronized void requestRecommendSpots(LatLng target) {
        // A rebuilt manager gets the recommendation listener from initRequestManager, but the
        // reverse-geocode listener is not registered again.
        if (requestManager == null) {
            initRequestManager();
        }

        nn recommendRequest = new nn(target, searchRadius, maxCount);
        requestManager.requestRecommend(recommendRequest);
        // Set after dispatch; the recommendation listener clears it when a response arrives.
        requesting = true;
    }


    /**
     * 地图缩放级别变化时的回调入口
     *
     * @param zoomLevel 地图缩放级别
     */
    public void onCameraZoomChanged(int zoomLevel) {

    }


    /**
     * 添加地图移动监听回调
     */
    public void addCameraListener(ZoomListener listener) {
        // Created lazily; nulls are ignored, and the same listener can be added twice.
        if (this.cameraListeners == null) {
            cameraListeners = new ArrayList<ZoomListener>();
        }
        if (listener != null) {
            cameraListeners.add(listener);
        }
    }

    public void setSpotListener(SpotListener listener) {
        this.spotListener = listener;
    }

    public void setErrorListener(RecommendErrorListener listener) {
        this.errorListener = listener;
    }


    public Marker getPinMarker() {
        return pinMarker;
    }

    public synchronized void onCameraIdle(final CameraPosition position) {
        // Spots are requested at the idle target only when requestRecommendSpot sees zoom above
        // minZoom and no snap or external pin handler intervened.
        this.onCameraChangeFinished(position, new AttachCallback() {
            @Override
            public void execute() {
                requestRecommendSpots(position.target);
            }
        });
    }

    public boolean isAttached() {
        return attached;
    }
}
