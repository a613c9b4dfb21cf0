/*
 * Load-more footer for the refresh layout: a centered status TextView with a LoadingCircleView
 * spinner to its left, and the text follows the layout's state changes. onStartAnimator shows and
 * starts the spinner, and onFinish stops it and shows the finished or failed text. setNoMoreData
 * switches to the all-loaded text and blocks the other updates while it is set. Vertical padding
 * is worked out at construction and removed only while the layout gives the footer an exact
 * height.
 */
package com.fendabex.passengercab.ui.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendabex.passengercab.utils.DisplayUtils;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ListRefreshFooter extends RelativeLayout implements RefreshFooter {

    /**
     * These are public and non-final, so other code can replace the texts. A new value takes
     * effect at the next setText that reads it.
     */
    public static String REFRESH_FOOTER_PULLUP    = "上拉加载更多";
    public static String REFRESH_FOOTER_RELEASE   = "释放立即加载";
    public static String REFRESH_FOOTER_LOADING   = "正在加载...";
    public static String REFRESH_FOOTER_REFRESHING= "正在刷新...";
    public static String REFRESH_FOOTER_FINISH    = "加载完成";
    public static String REFRESH_FOOTER_FAILED    = "加载失败";
    public static String REFRESH_FOOTER_ALLLOADED = "没有更多数据了";

    /**
     * While true, onStateChanged, onStartAnimator and onFinish leave the text and spinner alone,
     * so the all-loaded message stays on screen.
     */
    private boolean mNoMoreData;

    /**
     * Replaced in initView by the padding actually applied, then restored by onMeasure whenever
     * the height is not exact.
     */
    private int mPaddingTop = 20;
    private int mPaddingBottom = 20;

    private TextView mTitleText;
    private LoadingCircleView mProgressView;

    public ListRefreshFooter(Context context) {
        this(context, null);
    }
    public ListRefreshFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        int padding = DisplayUtils.dip2px(context, 20.0f);

        mTitleText = new TextView(context);
        // The id lets the spinner be placed LEFT_OF the text.
        mTitleText.setId(android.R.id.widget_frame);
        mTitleText.setTextColor(0xff666666);
        mTitleText.setText(REFRESH_FOOTER_PULLUP);

        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(CENTER_IN_PARENT);
        addView(mTitleText, textParams);

        // The spinner is a square twice the 20 dp padding, so 40 dp; on a density-3 screen that is
        // 60 px doubled to 120 px.
        LayoutParams progressParams = new LayoutParams(padding * 2, padding * 2);
        progressParams.addRule(CENTER_VERTICAL);
        progressParams.addRule(LEFT_OF, android.R.id.widget_frame);
        mProgressView = new LoadingCircleView(context);
        addView(mProgressView , progressParams);
        // Left visible in the layout editor so it can be previewed; at runtime it stays hidden
        // until loading starts.
        if (!isInEditMode()) {
            mProgressView.setVisibility(GONE);
        }

        // Each vertical side without padding from the XML attributes gets 20 dp, and padding that
        // was set there is kept. For example, top 0 and bottom 8 px become top 20 dp and bottom 8
        // px. The assignments inside setPadding also record the values in mPaddingTop and
        // mPaddingBottom.
        if (getPaddingTop() == 0) {
            if (getPaddingBottom() == 0) {
                setPadding(getPaddingLeft(), mPaddingTop = padding
                        , getPaddingRight(),  mPaddingBottom = padding);
            } else {
                setPadding(getPaddingLeft(), mPaddingTop = padding
                        , getPaddingRight(),  mPaddingBottom = getPaddingBottom());
            }
        }
        else {
            if (getPaddingBottom() == 0) {
                setPadding(getPaddingLeft(), mPaddingTop = getPaddingTop()
                        , getPaddingRight(),  mPaddingBottom = padding);
            } else {
                mPaddingTop = getPaddingTop();
                mPaddingBottom = getPaddingBottom();
            }
        }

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
        // The returned 0 is the delay the layout waits before closing the footer after loading
        // ends.
        if(!mNoMoreData) {
            if (mProgressView != null) {
                mProgressView.stop();
                mProgressView.setVisibility(GONE);
            }
            mTitleText.setText(success ? REFRESH_FOOTER_FINISH : REFRESH_FOOTER_FAILED);
        }
        return 0;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // With an exact height, vertical padding is removed so the content centers within that
        // height. Otherwise the stored padding is put back, so it survives measure passes that
        // alternate between the two modes.
        if (MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        } else {
            setPadding(getPaddingLeft(), mPaddingTop, getPaddingRight(), mPaddingBottom);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public void onPulling(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        // Skipped when all data is loaded, so the spinner cannot reappear under the all-loaded
        // text.
        if (!mNoMoreData) {
            if (mProgressView != null) {
                mProgressView.start();
                mProgressView.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if(!mNoMoreData){
            // Any state not listed leaves the text as it was.
            switch (newState) {
                case None:
                case PullUpToLoad:
                    mTitleText.setText(REFRESH_FOOTER_PULLUP);
                    break;
                case Loading:
                case LoadReleased:
                    mTitleText.setText(REFRESH_FOOTER_LOADING);
                    break;
                case ReleaseToLoad:
                    mTitleText.setText(REFRESH_FOOTER_RELEASE);
                    break;
                case Refreshing:
                    mTitleText.setText(REFRESH_FOOTER_REFRESHING);
                    // Hides the spinner in case onStartAnimator showed it earlier.
                    mProgressView.setVisibility(GONE);
                    break;
            }
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Acts only on a real change, so repeated calls with the same value do not reset the text,
        // and turning the flag off brings back the pull-up text. It always returns true.
        if(mNoMoreData != noMoreData){
            mNoMoreData = noMoreData;
            mTitleText.setText(noMoreData?REFRESH_FOOTER_ALLLOADED:REFRESH_FOOTER_PULLUP);
            if (mProgressView != null) {
                mProgressView.stop();
                mProgressView.setVisibility(GONE);
            }
        }
        return true;
    }

}
