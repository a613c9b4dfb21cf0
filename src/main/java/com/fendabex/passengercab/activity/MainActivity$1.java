package com.fendabex.passengercab.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Sums the item heights and passes the total to the activity as the bottom sheet's maximum height.
 */
class MainActivity$1 extends LinearLayoutManager {
    final MainActivity activity;

    MainActivity$1(MainActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int itemCount = Math.min(state.getItemCount(), getItemCount());
        if(itemCount > 0) {
            int width = 0;
            int height = 0;

            for(int i = 0; i < itemCount; ++i) {
                View child = recycler.getViewForPosition(i);
                if(child != null) {
                    this.measureChild(child, widthSpec, heightSpec);
                    int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                    int measuredHeight = child.getMeasuredHeight();
                    if(width <= measuredWidth) {
                        width = measuredWidth;
                    }

                    height += measuredHeight;
                }

                this.setMeasuredDimension(width, height);
            }

            // Runs on every measure pass, so the limit follows changes in item count.
            this.activity.setBottomSheetShowMaxHeight(height);
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }

    }
}
