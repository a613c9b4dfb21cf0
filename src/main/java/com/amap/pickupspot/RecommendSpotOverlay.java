/*
 * Draws one recommended pickup spot on an AMap: a filled center circle, a text label marker beside
 * it, a set of looping ripple circles and a one-shot attach pulse. The constructor builds the map
 * objects, prepares and starts the ripple animator set, and computes the label's screen bounding
 * box. Sizes are kept in pixels and turned into map distance through the map's scale per pixel on
 * each use, so zoom callbacks re-apply the center radius and refresh the box. Starting the attach
 * pulse ends the ripples, and startRippleAnimation restarts them. Visibility calls, hideOverlays
 * and destroy take these objects down in stages.
 */
package com.amap.pickupspot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.animation.LinearInterpolator;

import com.amap.api.col.track.kf;
import com.amap.api.col.track.DebugLog;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.pickupspot.ui.StrokeTextView;
import com.autonavi.amap.mapcore.Rectangle;

import java.util.ArrayList;

/**
 * 推荐上车点覆盖物
 */
public class RecommendSpotOverlay implements ZoomListener {

    // 几何字段
    private AMap map;
    /**
     * Copied from spotInfo.location in the constructor; every circle is centered on it, and the
     * label sits at a small longitude offset from it.
     */
    private LatLng location;                        // 位置LatLng记录，跟随label
    private Circle centerCircle;                    // 中心圆
    /**
     * Rebuilt by updateScreenBounds in screen pixels; top is the smaller y value because screen y
     * grows downward.
     */
    private Rectangle screenBounds;                 // 屏幕坐标系中的包围盒
    /**
     * Screen point of the label's anchor from the last updateScreenBounds call.
     */
    private Point screenPosition;

    // 数据字段
    private RecommendSpotInfo spotInfo;             // 上车点信息

    // 参数配置字段
    private int radiusPixels = 6;                  // 初始半径，单位Pixel
    private float textSize = 12;                   // 字体大小
    private BitmapDescriptor labelIcon;             // 标签图标
    /**
     * Replaced by the style's border color when a RippleStyle is given.
     */
    private int textColor = Color.GREEN;            // 文字颜色
    /**
     * Only set from a RippleStyle; otherwise it stays 0 and colorComponents keeps its default.
     */
    private int circleColor;                        // 圆颜色
    private Marker label;                           // 上车点标签
    /**
     * True pins the label's left edge to its anchor, so the text extends east of the spot; false
     * mirrors this.
     */
    private boolean leftAligned = true;             // 标签是否左对齐排列的
    /**
     * Created on the first startAttachAnimation call and reused afterwards.
     */
    private ValueAnimator attachAnimator;           // 上车时动画
    private Circle attachCircle;                    // 上车时效果圆形

    // 涟漪扩散效果相关字段
    private ArrayList<Circle> rippleCircles;                // 涟漪圆列表
    /**
     * One animator per ripple circle, in the same order as rippleCircles; the set plays them
     * together with per-animator start delays.
     */
    private ArrayList<Animator> rippleAnimators;            // 涟漪动画列表
    private AnimatorSet rippleAnimatorSet;                  // 涟漪动画复合

    /**
     * Also the number of ripple circles initAnimation creates, and the divisor for rippleDelay.
     */
    private int rippleCount = 1;                    // default 1
    private int rippleDuration = 2000;              // default 2000
    /**
     * Derived in initAnimation as rippleDuration / rippleCount, e.g. 2000 / 3 = 666 ms.
     */
    private int rippleDelay;
    /**
     * Last value passed to setVisible; isVisible reports it even when the label was never built.
     */
    private boolean visible = true;                 // 初始化可见
    /**
     * Index 0 is alpha, 1 to 3 are red, green and blue; ripple and attach circles take only the
     * color parts and use their own alpha.
     */
    private int[] colorComponents = {100, 234, 32, 13};  // 默认颜色分量 ARGB
    /**
     * Starting alpha of each ripple; the update listener subtracts 5 per whole animated step, so
     * 150 falls to 50 at the end value 20.
     */
    private int rippleAlpha = 150;                  // 波纹颜色透明度 0-255

    public RecommendSpotOverlay(Context context, AMap map, RecommendSpotInfo spotInfo, RippleStyle rippleStyle) {
        // A failure anywhere inside is caught, leaving later fields such as label null; setVisible
        // and setMarkerVisible check label for null.
        try {
            // Must exist before initAnimation, which appends each ripple circle to it.
            this.rippleCircles = new ArrayList<Circle>();
            this.map = map;
            this.spotInfo = spotInfo;
            if (rippleStyle != null) {
                textColor = rippleStyle.getBorderColor();
                circleColor = rippleStyle.getColor();
                radiusPixels = (int) rippleStyle.getRippleRadius();
                rippleCount = rippleStyle.getRippleCount();
                // The style color replaces the default components used by every circle.
                colorComponents = splitArgb(circleColor);
            }
            location = spotInfo.location;
            // Radius in map units is the pixel radius times the map distance per pixel at the
            // current zoom. The circle is created hidden, and its visibility later decides whether
            // startRippleAnimation shows the ripples.
            centerCircle = map.addCircle(new CircleOptions()
                    .center(spotInfo.location)
                    .fillColor(Color.argb(colorComponents[0], colorComponents[1],colorComponents[2], colorComponents[3]))
                    .radius(radiusPixels * this.map.getScalePerPixel())
                    .zIndex(12)
                    .strokeColor(Color.argb(255, colorComponents[1],colorComponents[2], colorComponents[3]))
                    .strokeWidth(0)
                    .visible(false));
            // initAnimation must run before startRippleAnimation, which starts the set it builds.
            initAnimation();
            startRippleAnimation();
            StrokeTextView tvTag = new StrokeTextView(context);
            tvTag.setText(spotInfo.title);
            tvTag.setMaxEms(6);
            tvTag.setTextColor(textColor);
            tvTag.setStrokeColor(Color.parseColor("#ffffff"));
            tvTag.setStrokeWidth(5);
            tvTag.setTextSize(textSize);
            // Renders the outlined text view into a bitmap; its width and height later size the
            // screen bounding box.
            labelIcon = BitmapDescriptorFactory.fromView(tvTag);//增加stroke的文字
            label = map.addMarker(new MarkerOptions()
                    .position(new LatLng(location.latitude, location.longitude +  this.map.getScalePerPixel() *0.00016))
                    .icon(labelIcon)
                    .visible(false)
                    .zIndex(11)
            );
            // Anchor x 0 pins the bitmap's left-middle point to the position, matching the default
            // left alignment.
            label.setAnchor(0,0.5f);
            // Needs both label and labelIcon set above.
            updateScreenBounds();
        } catch (Throwable e) {
            kf.c(e, this.getClass().getSimpleName(), "RecommendSpot");
        }
    }

    /**
     * Breaks a packed ARGB int into {A, R, G, B}; the unsigned shift keeps alpha in 0 to 255, e.g.
     * 0x80FF0000 gives {128, 255, 0, 0}.
     */
    private int[] splitArgb(int argb) {
        return new int[]{(argb & 0xFF000000) >>> 24, (argb & 0x00FF0000) >> 16, (argb & 0x0000FF00) >> 8, argb & 0x000000FF};
    }

    /**
     * Hiding also zeroes each radius; onAnimationStart and the update listener set the radius
     * again.
     */
    private void setRippleVisible(boolean visible) {
        try {
            for (Circle circle : rippleCircles) {
                circle.setVisible(visible);
                if (!visible) {
                    circle.setRadius(0);
                }
            }
        } catch (Throwable e) {
            kf.c(e, this.getClass().getSimpleName(), "setRippleVisible");
        }
    }

    /**
     * Right alignment negates the offset and moves the anchor to the bitmap's right-middle, so the
     * text sits west of the spot.
     */
    private void resetMarkerPosition() {
        try {
            double offset = this.map.getScalePerPixel() * 0.00016;
            if (!leftAligned) {
                offset = -offset;
                label.setAnchor(1,0.5f);
            } else {
                label.setAnchor(0,0.5f);
            }
            label.setPosition(new LatLng(location.latitude, location.longitude + offset));
        } catch (Throwable e) {
            kf.c(e, this.getClass().getSimpleName(), "resetMarkerPosition");
        }
    }

    @TargetApi(11)
    private void initAnimation() {
        try {
            // Start delays spread the ripples evenly over one cycle: with 2000 ms and 3 rounds,
            // the animators start at 0, 666 and 1332 ms.
            rippleDelay = rippleDuration / rippleCount;  // 根据波动时长和圈数计算delay
            rippleAnimators = new ArrayList<Animator>();
            rippleAnimatorSet = new AnimatorSet();
            rippleAnimatorSet.setInterpolator(new LinearInterpolator());

            for (int i = 0; i < rippleCount; i++) {
                final Circle circle = map.addCircle(new CircleOptions()
                        .center(location)
                        .fillColor(Color.argb(rippleAlpha, colorComponents[1], colorComponents[2], colorComponents[3]))
                        .radius(radiusPixels * map.getScalePerPixel())
                        .strokeColor(Color.argb(0, colorComponents[1], colorComponents[2], colorComponents[3]))
                        .strokeWidth(0));
                rippleCircles.add(circle);
                // The animated value is a radius in pixels from 0 to 20, converted to map units
                // each frame so it keeps its screen size while zooming.
                ValueAnimator rippleAnimator = ValueAnimator.ofFloat(0, 20);
                rippleAnimator.setDuration(rippleDuration);
                rippleAnimator.setStartDelay(i * rippleDelay);
                rippleAnimator.setRepeatMode(ValueAnimator.RESTART);
                // Each ripple repeats forever from 0, so the set does not finish by itself; only
                // cancel or end stops it.
                rippleAnimator.setRepeatCount(ValueAnimator.INFINITE);
                rippleAnimator.addUpdateListener(new AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {

                        if(map == null){
                            return;
                        }
                        float rr = (Float) animation.getAnimatedValue();
                        float r = rr * map.getScalePerPixel();
                        if (circle != null) {
                            circle.setRadius(r);
                            // (int) rr is cast before multiplying, so alpha drops in steps of 5:
                            // rr 7.6 gives 150 - 35 = 115.
                            circle.setFillColor(Color.argb(rippleAlpha - (int) rr * 5, colorComponents[1], colorComponents[2], colorComponents[3]));
                        }
                        if (centerCircle != null) {
                            // Re-applies the center radius every frame so it tracks zoom while
                            // ripples run; updateRadius skips the center circle while the set
                            // runs.
                            centerCircle.setRadius(radiusPixels * map.getScalePerPixel());
                        }
                    }
                });
                rippleAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if(map == null){
                            return;
                        }
                        circle.setRadius(radiusPixels * map.getScalePerPixel());
                        if (centerCircle != null) {
                            centerCircle.setRadius(radiusPixels * map.getScalePerPixel());
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if(map == null){
                            return;
                        }
                        if (circle != null) {
                            // Each start or repeat-free start resets the fill to full ripple alpha
                            // and the radius to the base size.
                            circle.setFillColor(Color.argb(rippleAlpha, colorComponents[1], colorComponents[2], colorComponents[3]));
                            circle.setRadius(radiusPixels * map.getScalePerPixel());
                        }
                        if (centerCircle != null) {
                            centerCircle.setRadius(radiusPixels * map.getScalePerPixel());
                        }

                    }
                });
                rippleAnimators.add(rippleAnimator);
            }
            rippleAnimatorSet.playTogether(rippleAnimators);
        } catch (Throwable e) {
            kf.c(e, this.getClass().getSimpleName(), "initAnimation");
        }

    }

    /**
     * Removes the ripple circles from the map but leaves them in the list.
     */
    private void removeCircleList() {
        try {
            for (Circle circle : rippleCircles) {
                circle.remove();
            }
        } catch (Throwable e) {
            kf.c(e, this.getClass().getSimpleName(), "removeCircleList");
        }
    }

    @TargetApi(11)
    private void updateRadius() {
        // While the ripples run, their update listener already resizes the center circle each
        // frame.
        if (rippleAnimatorSet == null || !rippleAnimatorSet.isRunning()) {
            if(DebugLog.enabled){
                DebugLog.log("RecommendSpot updateRadius");
            }
            centerCircle.setRadius(radiusPixels * map.getScalePerPixel());
        }
        // A zoom moves the label's projected screen point, so the box is recomputed.
        updateScreenBounds();
    }

    @Override
    public void onZoomChanged() {
        updateRadius();
    }

    public void setLeftAligned(boolean leftAligned) {
        this.leftAligned = leftAligned;
        resetMarkerPosition();
    }

    @Override
    public void onZoomFinished() {
        updateRadius();
    }

    /**
     * Does nothing before the first startAttachAnimation creates the circle.
     */
    public void setAttachVisible(boolean visible) {
        if (attachCircle != null) {
            attachCircle.setVisible(visible);
            if (!visible) {
                attachCircle.setRadius(0);
            }
        }
    }

    public void updateScreenBounds(){
        try {
            // Projects the label's position, not the spot itself, to screen pixels.
            screenPosition = map.getProjection().toScreenLocation(label.getPosition());
            int screenLeftMarker = screenPosition.x - radiusPixels;
            // Left-aligned box runs from radiusPixels left of the anchor to the label's right
            // edge: x 100, radius 6, width 80 give left 94, right 180.
            int screenRightMarker = screenLeftMarker + radiusPixels + labelIcon.getWidth();
            // Vertically centered on the anchor, matching anchor y 0.5: y 200 and height 30 give
            // top 185, bottom 215.
            int screenTopMarker = screenPosition.y - labelIcon.getHeight()/2;
            int screenBottomMarker = screenTopMarker + labelIcon.getHeight();
            if (!leftAligned) {
                // Right-aligned mirror: the same inputs give left 14, right 106.
                screenLeftMarker = screenPosition.x - labelIcon.getWidth() - radiusPixels;
                screenRightMarker = screenPosition.x + radiusPixels;
            }
            // Reuses the existing Rectangle, so a reference returned earlier by getScreenBounds
            // sees the new values.
            if (screenBounds == null) {
                // The constructor takes left, right, bottom, top in that order.
                screenBounds = new Rectangle(screenLeftMarker, screenRightMarker, screenBottomMarker, screenTopMarker);
            } else {
                screenBounds.left = screenLeftMarker;
                screenBounds.right = screenRightMarker;
                screenBounds.bottom = screenBottomMarker;
                screenBounds.top = screenTopMarker;
            }
        } catch (Throwable e) {
            kf.c(e, this.getClass().getSimpleName(), "updateRectangle");
        }
    }

    public void setVisible(boolean visible) {
        if(DebugLog.enabled){
            DebugLog.log("RecommendSpot setVisible "+visible);
        }
        // The flag is stored before the null check, so isVisible reflects the request even if the
        // label was never built.
        this.visible = visible;
        if(label == null) {
            return;
        }
        label.setVisible(visible);
        if (centerCircle != null) {
            centerCircle.setVisible(visible);
        }
        // Ripples and the attach pulse follow the label; hiding also zeroes their radii.
        setAttachVisible(visible);
        setRippleVisible(visible);
    }

    public Rectangle getScreenBounds() {
        // Computed on first use; stays null if the projection or label lookup throws.
        if (screenBounds == null) {
            updateScreenBounds();
        }
        return screenBounds;
    }

    /**
     * Unlike setVisible, leaves the ripples, the attach circle and the visible flag unchanged.
     */
    public void setMarkerVisible(boolean visible) {
        if(label == null) {
            return;
        }
        label.setVisible(visible);
        if (centerCircle != null) {
            centerCircle.setVisible(visible);
        }

    }

    @TargetApi(14)
    public void startAttachAnimation() {
        try {
            // Circle and animator are built only on the first call; later calls reuse them.
            if (attachCircle == null) {
                if(DebugLog.enabled){
                    DebugLog.log("RecommendSpot startAttachAnim");
                }
                attachCircle = map.addCircle(new CircleOptions()
                        .center(location)
                        .fillColor(Color.argb(200, colorComponents[1], colorComponents[2], colorComponents[3]))
                        .radius(radiusPixels * map.getScalePerPixel())
                        .strokeColor(Color.argb(255, colorComponents[1], colorComponents[2], colorComponents[3]))
                        .strokeWidth(0)
                        .zIndex(12));

                // Radius grows from 0 to 40 pixels over 800 ms while alpha falls by 5 per whole
                // step from 200, reaching 0 at 40.
                attachAnimator = ValueAnimator.ofFloat(0, 40);
                attachAnimator.setDuration(800L);
                attachAnimator.addUpdateListener(new AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float rr = (Float) animation.getAnimatedValue();
                        float r = rr * map.getScalePerPixel();
                        if (attachCircle != null) {
                            attachCircle.setRadius(r);
                            attachCircle.setFillColor(Color.argb(200 - (int) rr * 5, colorComponents[1], colorComponents[2], colorComponents[3]));
                        }
                        if (centerCircle != null) {
                            centerCircle.setRadius(radiusPixels * map.getScalePerPixel());
                        }
                    }
                });
                attachAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Restores full fill alpha for the next run before the circle is hidden
                        // and its radius zeroed.
                        attachCircle.setFillColor(Color.argb(200, colorComponents[1], colorComponents[2], colorComponents[3]));
                        setAttachVisible(false);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        setAttachVisible(true);
                    }
                });
            }

            // Ripples are cancelled and hidden, so only the pulse is drawn.
            endRippleAnimation();  // 先结束ripple动画
            // Starts unless the animator is both started and running, so a pulse in progress is
            // not restarted.
            if (!attachAnimator.isStarted() || !attachAnimator.isRunning()) {
                attachAnimator.start();
            }
        } catch (Throwable e) {
            kf.c(e,this.getClass().getSimpleName(), "startAttachAnim");
        }
    }

    @TargetApi(11)
    public void cancelAttachAnimation() {
        setAttachVisible(false);
        if (attachAnimator != null) {
            attachAnimator.cancel();
        }
    }

    @TargetApi(11)
    public void cancelRippleAnimation() {
        if (rippleAnimatorSet != null) {
            rippleAnimatorSet.cancel();
        }
    }

    @TargetApi(14)
    public void startRippleAnimation() {
        try {
            // Cancelling first lets the check below start the set again from the beginning.
            cancelRippleAnimation();
            if(centerCircle != null) {
                // Ripples match the center circle, which is created hidden, so they stay hidden
                // until the center is shown.
                setRippleVisible(centerCircle.isVisible());
            }
            if (rippleAnimatorSet != null && !rippleAnimatorSet.isRunning() && !rippleAnimatorSet.isStarted()) {
                rippleAnimatorSet.start();
            }
        } catch (Throwable e) {
            kf.c(e,this.getClass().getSimpleName(), "startRippleAnimation");
        }
    }

    @TargetApi(11)
    public void endRippleAnimation() {
        // Hiding happens between cancel and end, leaving the circles at radius 0.
        cancelRippleAnimation();
        setRippleVisible(false);
        if (rippleAnimatorSet != null) {
            rippleAnimatorSet.end();
        }
    }

    public void destroy() {
        // hideOverlays removes the label and stops both animations before the circles are removed.
        hideOverlays();
        removeCircleList();
        if (centerCircle != null) {
            centerCircle.remove();
            centerCircle = null;
        }
        if (attachCircle != null) {
            attachCircle.remove();
            attachCircle = null;
        }
        if (label != null) {
            label.remove();
            // Nulling the label makes later setVisible and setMarkerVisible calls return early.
            label = null;
        }
    }

    /**
     * Removes the label from the map but keeps the reference and the center circle; the attach
     * circle and ripples are hidden with radius 0.
     */
    public void hideOverlays() {
        if(label != null){
            label.remove();
        }
        cancelAttachAnimation();
        endRippleAnimation();
    }

    public void moveCameraToSpot(){
        // Moves the camera center to the spot without animation, keeping the current zoom.
        map.moveCamera(CameraUpdateFactory.changeLatLng(location));
    }

    public LatLng getLocation(){
        return location;
    }

    public boolean isVisible() {
        return visible;
    }

    public double getDistance() {
        // Reads the distance stored on the spot info; nothing is computed here.
        return spotInfo.distance;
    }

    public RecommendSpotInfo getSpotInfo() {
        return spotInfo;
    }

}
