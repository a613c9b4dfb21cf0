/*
 * Draws a divider drawable after each visible RecyclerView child and reserves matching space:
 * below each item in vertical lists, to its right in horizontal ones. The constructors load the
 * drawable, either a given resource or a default, and validate the orientation. onDraw paints the
 * dividers, while getItemOffsets reserves space equal to the drawable's intrinsic height or width.
 * Both read the same drawable, so the painted line lands in the reserved gap.
 */
package com.fendabex.passengercab.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fendabex.passengercab.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable mDivider;
    private int mOrientation;

    /**
     * divider is a drawable resource id.
     */
    public DividerItemDecoration(Context context, int orientation, int divider) {
        mDivider = ContextCompat.getDrawable(context, divider);
        setOrientation(orientation);
    }

    public DividerItemDecoration(Context context, int orientation) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.bg_recyclerview_divider);
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only the two LinearLayoutManager orientation constants are accepted.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST)
            throw new IllegalArgumentException("invalid orientation");

        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        // setOrientation admits only two values, so anything not vertical here is horizontal.
        if (mOrientation == VERTICAL_LIST)
            drawVertical(c, parent);
        else
            drawHorizontal(c, parent);

    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts at the child's bottom plus its bottom margin, shifted by
            // translationY so it follows item animations. With bottom 200, margin 8, no
            // translation and intrinsic height 2, it spans 208 to 210 across the padded width.
            final int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // This mirrors the vertical case on the x axis, using the right edge, the right
            // margin, translationX and the intrinsic width.
            final int left = child.getRight() + params.rightMargin + Math.round(ViewCompat.getTranslationX(child));
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Every item, including the last, gets the offset.
        if (mOrientation == VERTICAL_LIST)
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        else
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
    }
}
