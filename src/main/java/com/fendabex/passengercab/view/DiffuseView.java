/*
 * Animates ripples spreading out from a filled core circle, with an optional bitmap centred on
 * top. mAlphas and mWidths are parallel lists holding one entry per ripple. Each onDraw paints the
 * ripples, fades and widens them, and adds or drops entries. While mIsDiffuse is set it then calls
 * invalidate again, so start() begins a self-repeating draw loop and stop() ends it. The
 * overridden invalidate only redraws while the window has focus, and regaining focus restarts
 * drawing.
 */
package com.fendabex.passengercab.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.fendabex.commonutil.ScreenUtils;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.resources.StyleableAttrs;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * The diffuse view: circles spreading out from a core circle, with an optional image in the center.
 */
@NBSInstrumented
public class DiffuseView extends View {
    private Paint mPaint;
    private Bitmap mBitmap;

    /**
     * getContext() already works here because field initializers run after the View super
     * constructor has stored the context.
     */
    private int mColor = ContextCompat.getColor(getContext(), R.color.colorAccent);
    private int mCoreColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);

    private float mCoreRadius = 150;

    private int mDiffuseWidth = 3;
    /**
     * The constructor always replaces this with a third of the screen width; setMaxWidth can
     * change it afterwards.
     */
    private Integer mMaxWidth = 255;
    private int mDiffuseSpeed = 5;
    private boolean mIsDiffuse = false;
    private List<Integer> mAlphas = new ArrayList<>();
    private List<Integer> mWidths = new ArrayList<>();

    public DiffuseView(Context context) {
        this(context, null);
    }

    public DiffuseView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DiffuseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init seeds the lists with one ripple at full alpha and zero width; onDraw reads the last
        // entry, so the lists must never be empty.
        init();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.DiffuseView, defStyleAttr, 0);
        mColor = typedArray.getColor(0, mColor);
        mCoreColor = typedArray.getColor(1, mCoreColor);
        mCoreRadius = typedArray.getFloat(3, mCoreRadius);
        mDiffuseWidth = typedArray.getInt(6, mDiffuseWidth);
        mMaxWidth = ScreenUtils.getScreenWidth() / 3;
        mDiffuseSpeed = typedArray.getInt(5, mDiffuseSpeed);
        // -1 means no image attribute was given, leaving mBitmap null.
        int resourceId = typedArray.getResourceId(2, -1);
        if (resourceId != -1) {
            mBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), resourceId);
        }
        typedArray.recycle();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mAlphas.add(255);
        mWidths.add(0);
    }

    @Override
    public void invalidate() {
        // Without window focus the request is dropped, which also halts the onDraw loop until
        // onWindowFocusChanged calls invalidate again.
        if (hasWindowFocus()) {
            super.invalidate();
        }
    }

    public boolean isDiffuse() {
        return mIsDiffuse;
    }


    @Override
    public void onDraw(Canvas canvas) {
        mPaint.setColor(mColor);
        for (int i = 0; i < mAlphas.size(); i++) {
            Integer alpha = mAlphas.get(i);
            mPaint.setAlpha(alpha);
            Integer width = mWidths.get(i);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, mCoreRadius + width, mPaint);
            if (alpha > 0 && width < mMaxWidth) {
                // Alpha drops by the speed each frame but never below 1, so the alpha > 0 test
                // stays true and only reaching mMaxWidth stops growth. Width grows by twice the
                // speed: with speed 5, alpha 255 becomes 250 and width 0 becomes 10.
                mAlphas.set(i, alpha - mDiffuseSpeed > 0 ? alpha - mDiffuseSpeed : 1);
                mWidths.set(i, width + mDiffuseSpeed * 2);
            }
        }
        // A new ripple starts once the newest one reaches mMaxWidth / mDiffuseWidth. Example: a
        // 1080 px screen gives max 360 and threshold 120, reached after 12 frames at speed 5.
        if (mWidths.get(mWidths.size() - 1) >= mMaxWidth / mDiffuseWidth) {
            mAlphas.add(255);
            mWidths.add(0);
        }
        // Adding a third ripple drops the oldest, so at most two remain after each frame. In the
        // example the oldest is removed after 24 frames at width 240, before it reaches 360.
        if (mWidths.size() >= 3) {
            mWidths.remove(0);
            mAlphas.remove(0);
        }
        // The core is drawn after the ripples at full alpha, so it covers their inner part.
        mPaint.setAlpha(255);
        mPaint.setColor(mCoreColor);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, mCoreRadius, mPaint);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, getWidth() / 2 - mBitmap.getWidth() / 2, getHeight() / 2 - mBitmap.getHeight() / 2, mPaint);
        }
        try {
            // The 10 ms pause in every draw paces the self-repeating redraws.
            Thread.sleep(10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mIsDiffuse) {
            invalidate();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            invalidate();
        }
    }

    /**
     * Setters do not redraw; changes show on the next frame.
     */
    public void setColor(int color) {
        mColor = color;
    }

    public void setCoreColor(int coreColor) {
        mCoreColor = coreColor;
    }

    public void setCoreImage(int res) {
        mBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), res);
    }

    public void setCoreRadius(int coreRadius) {
        mCoreRadius = coreRadius;
    }

    public void setDiffuseSpeed(int diffuseSpeed) {
        mDiffuseSpeed = diffuseSpeed;
    }

    public void setDiffuseWidth(int diffuseWidth) {
        mDiffuseWidth = diffuseWidth;
    }

    public void setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
    }

    public void start() {
        mIsDiffuse = true;
        invalidate();
    }

    public void stop() {
        mIsDiffuse = false;
        // Resetting to a single fresh ripple makes the next start() grow from the core again; the
        // invalidate draws one still frame because mIsDiffuse is now false.
        mWidths.clear();
        mAlphas.clear();
        mAlphas.add(255);
        mWidths.add(0);
        invalidate();
    }
}
