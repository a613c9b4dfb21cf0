/*
 * Pull-to-refresh header that shows a car animation. A hidden ImageView holds a looping 25-frame
 * AnimationDrawable and is scaled from 0 up to full size as the user pulls. The layout's state
 * changes decide whether the image is shown, onReleased starts the frames, and a successful
 * onFinish stops them and hides the image. The frames are looked up by resource name when the
 * header is built.
 */
package com.fendabex.passengercab.ui.animation;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fendabex.passengercab.utils.DisplayUtils;
import com.fendabex.passengercab.utils.LogUtils;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ListRefreshHeader extends RelativeLayout implements RefreshHeader {
    private static final String TAG = "RefreshHeader";


    private ImageView ivCarView;
    private AnimationDrawable animDrawable;

    public ListRefreshHeader(Context context) {
        this(context, null);
    }

    public ListRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The non-zero second argument counts as true for CENTER_IN_PARENT. The 20 dp margins
        // above and below frame the image within the header.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, android.R.id.widget_frame);
        layoutParams.setMargins(0, DisplayUtils.dip2px(context, 20), 0, DisplayUtils.dip2px(context, 20));

        ivCarView = new ImageView(context);
        addView(ivCarView, layoutParams);

        ivCarView.setVisibility(GONE);

        animDrawable = new AnimationDrawable();
        // Loads refreshing_0 through refreshing_24: 25 frames of 80 ms each, so one loop lasts 2
        // s.
        for (int i = 0; i <= 24; i++) {
            int id = getResources().getIdentifier("refreshing_" + i, "drawable", context.getPackageName());
            Drawable drawable = getResources().getDrawable(id);
            animDrawable.addFrame(drawable, 80);
        }
        animDrawable.setOneShot(false);
        ivCarView.setImageDrawable(animDrawable);

        // Starting at scale 0 makes the image grow from nothing on the first pull.
        ivCarView.setScaleX(0);
        ivCarView.setScaleY(0);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        LogUtils.logError(TAG, "onInitialized");

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        LogUtils.logError(TAG, "onFinish success=" + success);
        // On failure nothing changes here; onStateChanged hides the image once the state returns
        // to None. The returned 0 is the close delay.
        if (success) {
            if (animDrawable != null && animDrawable.isRunning()) {
                animDrawable.stop();
            }
            if (ivCarView != null) {
                ivCarView.setVisibility(GONE);
            }
        }

        return 0;
    }

    @Override
    public void onPulling(float percent, int offset, int height, int maxDragHeight) {
        // Progress above 1 is ignored, so the image stops at full size; a value of 0.5 shows it at
        // half size.
        if (percent <= 1.0f) {
            ivCarView.setScaleX(percent);
            ivCarView.setScaleY(percent);
        }
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {
        // Applies the same scaling while the header springs back after release.
        if (percent <= 1.0f) {
            ivCarView.setScaleX(percent);
            ivCarView.setScaleY(percent);
        }
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        if (animDrawable != null) {
            animDrawable.setOneShot(false);
            // setVisible with restart true resets the drawable to its first frame before start
            // runs it in a loop.
            animDrawable.setVisible(true, true);
            animDrawable.start();

        } else {
            Drawable drawable = ivCarView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            } else {
                ivCarView.animate().setDuration(100000);
            }
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        LogUtils.logError(TAG, "onStartAnimator");
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        LogUtils.logError(TAG, "onStateChanged, newState=" + newState.toString());

        // Only these four states change visibility, and any other state leaves it as it was.
        switch (newState) {
            case None:
                ivCarView.setVisibility(GONE);
                break;
            case PullDownToRefresh:
                ivCarView.setVisibility(VISIBLE);
                break;
            case Refreshing:
                ivCarView.setVisibility(VISIBLE);
                break;
            case RefreshReleased:
                ivCarView.setVisibility(VISIBLE);
                break;
        }
    }

}
