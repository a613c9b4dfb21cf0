/*
 * Draws a circular progress ring: a dark full circle as the track, and over it a white arc whose
 * sweep is proportional to progress over max. The arc starts at 12 o'clock and runs clockwise.
 * Progress comes in through setProgress on the UI thread or setProgressNotInUiThread from other
 * threads, and each triggers a redraw.
 */
package com.fendabex.passengercab.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义view：环形ProgressBar
 */
public class CircleProgressView extends View {
    private static final String TAG = "CircleProgressBar";
    private final Context mContext;
    /**
     * Ring stroke in pixels; the arc rectangle is inset by half of it (4 px) so the whole stroke
     * stays inside the view.
     */
    private final int mCircleLineStrokeWidth = 8;
    private final int mTxtStrokeWidth = 2;

    private final Paint mPaint;

    private final RectF mRectF;

    private int mMaxProgress = 100;

    private int mProgress = 0;

    private String mTxtHint1;
    private String mTxtHint2;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs); // 调用父类的构造函数
        this.mContext = context;
        this.mRectF = new RectF();
        this.mPaint = new Paint();
    }

    public int getMaxProgress() {
        return this.mMaxProgress;
    }

    public String getmTxtHint1() {
        return mTxtHint1;
    }

    public String getmTxtHint2() {
        return mTxtHint2;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        /**
         * 画最外层的大圆环
         */
        int centre = getWidth(); // 获取画布的宽高，因作为圆形，此处宽高设置为一样
        int height = getHeight();
        // Only the smaller side is used, so a non-square view draws its circle in the top-left
        // square; for 200x300 the ring fills the 200x200 square at the top.
        if (centre != height) {
            centre = height = Math.min(centre, height);
        }

        mPaint.setAntiAlias(true); // 设置抗锯齿
        int BGCircleRingColor = Color.parseColor("#FF3A3A3A");
        int CircleColor = Color.parseColor("#FFFFFFFF");

        mPaint.setColor(BGCircleRingColor);

        canvas.drawColor(Color.TRANSPARENT); // 置透明背景
        mPaint.setStrokeWidth(mCircleLineStrokeWidth); // 设置圆环的宽度
        mPaint.setStyle(Paint.Style.STROKE); // 设置空心
        mRectF.left = (mCircleLineStrokeWidth / 2); // 左上角x
        mRectF.top = (mCircleLineStrokeWidth / 2); // 左上角y
        mRectF.right = centre - (mCircleLineStrokeWidth / 2); // 右下角x
        mRectF.bottom = height - (mCircleLineStrokeWidth / 2); // 右下角y
        int startAngle = -90;
        int sweepAngle = 360;
        canvas.drawArc(mRectF,
                startAngle, sweepAngle, false, mPaint); // 绘制圆圈，进度条背景

        mPaint.setColor(CircleColor);
        // Sweep is progress/max of 360 degrees, so 25 of 100 gives 90, a quarter circle clockwise
        // from the top.
        canvas.drawArc(mRectF, startAngle,
                (float) mProgress / mMaxProgress * sweepAngle, false, mPaint); // 根据进度画圆弧
    }

    /**
     * Does not redraw; the new maximum takes effect on the next draw.
     */
    public void setMaxProgress(int mMaxProgress) {
        this.mMaxProgress = mMaxProgress;
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
        invalidate();
    }

    /**
     * postInvalidate queues the redraw, so this can be called off the UI thread.
     */
    public void setProgressNotInUiThread(int progress) {
        this.mProgress = progress;
        this.postInvalidate();
    }

    public void setmTxtHint1(String mTxtHint1) {
        this.mTxtHint1 = mTxtHint1;
    }

    public void setmTxtHint2(String mTxtHint2) {
        this.mTxtHint2 = mTxtHint2;
    }
}
