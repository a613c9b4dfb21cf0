/*
 * Draws a ring of eight filled balls whose radii pulse in a staggered wave, as a loading
 * indicator. start() runs a one-second linear ValueAnimator and posts the restart runnable to run
 * start() again once that second has passed, so the cycle repeats until stop() is called. onDraw()
 * draws all balls from the current radius value, then reads the next value and calls invalidate()
 * while the animator runs, which keeps the view redrawing.
 */
package com.fendabex.passengercab.ui.animation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.utils.DisplayUtils;

/**
 * 自定义加载动画，多个小球沿圆形轨道排列并跳动
 */
public class LoadingCircleView extends View {

    private Paint paint;
    private int width;
    private int height;
    private float orbitRadius;
    private float pi2;

    //跳动幅度
    private int maxRadius = 24;
    /**
     * Current animated value, from 0 to maxRadius. It is shared by all eight balls as the phase of
     * their pulse.
     */
    private float radius = 20f;
    private ValueAnimator valueAnimator;
    /**
     * Calls start() again, which posts this runnable once more, so each cycle schedules the next.
     */
    private final Runnable restart = new Runnable() {
        @Override
        public void run() {
            start();
            invalidate();
        }
    };

    public LoadingCircleView(Context context) {
        super(context);
        init(context);
    }

    public LoadingCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    //设置跳动曲线
    private float bounceRadius(float radius) {
        // 设置弹跳幅度
        if (radius <= maxRadius / 2) {
            // Turns the input into a triangle wave between 0 and 12, using integer halves of
            // maxRadius (12 and 36). For example, 10 gives 10, 20 gives 4, 28 gives 4, and 38
            // gives 10.
            return radius;
        } else if (radius < maxRadius) {
            return maxRadius - radius;
        } else if (radius < maxRadius * 3 / 2) {
            return radius - maxRadius;
        } else {
            return maxRadius * 2 - radius;
        }
    }

    private void init(Context context) {
        // These are used as the x and y of the ring's centre, not as the view's size.
        width = DisplayUtils.dip2px(context, 18f); // 坐标系原点坐标
        height = DisplayUtils.dip2px(context, 18f);
        pi2 = (float) (2f * Math.PI);
        // For example, at a density of 3, 18dp is 54 px, so the orbit radius is 54 - 24 = 30 px.
        orbitRadius = width - maxRadius; // 圆形轨道半径
        paint = new Paint(); // 画笔
        paint.setColor(context.getResources().getColor(R.color.colorAccent));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 8个小球之间相差pi/4弧度
        // 分别绘制8个小球
        canvas.drawCircle((float) (width + orbitRadius * Math.sin(0)), (float) (height + orbitRadius * Math.cos(0)), bounceRadius(radius + 0), paint);
        // Each ball sits pi/4 further round the ring and adds 2 to the phase, so the pulse travels
        // round the ring. The first ball, at angle 0, is directly below the centre.
        canvas.drawCircle((float) (width + orbitRadius * Math.sin(1 * pi2 / 8)), (float) (height + orbitRadius * Math.cos(1 * pi2 / 8)), bounceRadius(radius + 2), paint);
        canvas.drawCircle((float) (width + orbitRadius * Math.sin(2 * pi2 / 8)), (float) (height + orbitRadius * Math.cos(2 * pi2 / 8)), bounceRadius(radius + 4), paint);
        canvas.drawCircle((float) (width + orbitRadius * Math.sin(3 * pi2 / 8)), (float) (height + orbitRadius * Math.cos(3 * pi2 / 8)), bounceRadius(radius + 6), paint);
        canvas.drawCircle((float) (width + orbitRadius * Math.sin(4 * pi2 / 8)), (float) (height + orbitRadius * Math.cos(4 * pi2 / 8)), bounceRadius(radius + 8), paint);
        canvas.drawCircle((float) (width + orbitRadius * Math.sin(5 * pi2 / 8)), (float) (height + orbitRadius * Math.cos(5 * pi2 / 8)), bounceRadius(radius + 10), paint);
        canvas.drawCircle((float) (width + orbitRadius * Math.sin(6 * pi2 / 8)), (float) (height + orbitRadius * Math.cos(6 * pi2 / 8)), bounceRadius(radius + 12), paint);
        canvas.drawCircle((float) (width + orbitRadius * Math.sin(7 * pi2 / 8)), (float) (height + orbitRadius * Math.cos(7 * pi2 / 8)), bounceRadius(radius + 14), paint);
        if (valueAnimator != null && valueAnimator.isRunning()) {
            // The value is read after drawing, so it takes effect on the next frame; calling
            // invalidate() here keeps frames coming only while the animator runs.
            radius = (float) valueAnimator.getAnimatedValue();
            invalidate();
        }
    }

    public void start() {
        // The animator is created only once and reused on every restart.
        if (valueAnimator == null) {
            // 获得一个float值
            valueAnimator = ValueAnimator.ofFloat(0, maxRadius);
            // 设置线性效果
            valueAnimator.setInterpolator(new LinearInterpolator());
            // 设置播放时长1s
            valueAnimator.setDuration(1000);
        }
        // The restart is scheduled after the animator's duration, so the next cycle begins as this
        // one ends.
        valueAnimator.start();
        // 动画播放结束后再次播放
        postDelayed(restart, valueAnimator.getDuration());
        invalidate();
    }

    public void stop() {
        // The pending restart is removed first so that it cannot start the animator again after
        // cancel().
        removeCallbacks(restart);
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

}
