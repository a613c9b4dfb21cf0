/*
 * Any change of adapter, row count, current item or adapter data leads to rebuildItems, which
 * drops every child and adds one fresh row per index from currentItem - visibleItems/2 to
 * currentItem + visibleItems/2, so the current item is always the middle child. A drag turns its
 * travel into a new index through setCurrentItem, and that rebuilds the rows again. dispatchDraw
 * then draws two lines on the child at visibleItems/2, the same child the row loop puts the
 * current item in.
 */
package com.fendabex.passengercab.ui.view.weelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendabex.passengercab.ui.view.weelview.adapter.WheelViewAdapter;

/**
 * A vertical scroll picker: it shows visibleItems rows of its adapter around the current item,
 * which sits in the middle between two lines. Dragging up or down by one row height moves the
 * current item by one.
 */
public class WheelView extends LinearLayout {

    /**
     * Null means no rows are shown and touches go to LinearLayout.
     */
    private WheelViewAdapter viewAdapter;
    private int visibleItems = 5;
    /**
     * Clamped only by setCurrentItem; setViewAdapter keeps it as it is.
     */
    private int currentItem;
    private float lastTouchY;
    /**
     * Drag distance in pixels not yet turned into whole item steps; the remainder is kept between
     * moves.
     */
    private float scrollOffset;
    private final Paint linePaint = new Paint();

    /**
     * Registered with the current adapter only, so its data changes rebuild the rows.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        linePaint.setColor(0xFFDDDDDD);
        // Density is pixels per dp, so the lines are one dp thick on any screen.
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            // Without this, the old adapter's changes would keep rebuilding this view.
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        rebuildItems();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index outside the adapter is clamped to its first or last item.
     */
    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemCount();
        // With 10 items, 12 becomes 9 and -3 becomes 0; with no adapter or no items, min gives -1
        // or less and max makes it 0.
        currentItem = Math.max(0, Math.min(index, count - 1));
        rebuildItems();
    }

    private void rebuildItems() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int half = visibleItems / 2;
        // With visibleItems 5 and currentItem 0 the loop runs from -2 to 2; -2 and -1 fall outside
        // and get the empty view or a blank row.
        for (int index = currentItem - half; index <= currentItem + half; index++) {
            View item = null;
            if (index >= 0 && index < viewAdapter.getItemCount()) {
                // No view is passed for reuse, so each rebuild makes new row views.
                item = viewAdapter.getView(index, null, this);
            }
            if (item == null) {
                item = viewAdapter.getEmptyView(null, this);
            }
            if (item == null) {
                // Rows above the first and below the last item stay blank but keep their height.
                TextView blank = new TextView(getContext());
                blank.setPadding(10, 10, 10, 10);
                blank.setText(" ");
                item = blank;
            }
            // Only the current item is fully opaque; the other rows are dimmed.
            item.setAlpha(index == currentItem ? 1f : 0.4f);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null || getChildCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                scrollOffset = 0;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag; returning true
                    // makes the later move and up events come here.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                // With a height of 500 and 5 rows, a row is 100; a drag of 250 downward moves two
                // items back and leaves 50 in scrollOffset. The floor of 1 keeps a zero height
                // from making the first loop step down to item 0.
                int rowHeight = Math.max(1, getHeight() / getChildCount());
                int target = currentItem;
                // Dragging down shows earlier items, dragging up later ones.
                while (scrollOffset >= rowHeight && target > 0) {
                    target--;
                    scrollOffset -= rowHeight;
                }
                while (scrollOffset <= -rowHeight && target < viewAdapter.getItemCount() - 1) {
                    target++;
                    scrollOffset += rowHeight;
                }
                if (target != currentItem) {
                    // setCurrentItem rebuilds the rows around the new item.
                    setCurrentItem(target);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // No fling or snapping: a part-row drag is simply dropped.
                scrollOffset = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int middle = visibleItems / 2;
        // Guards against too few rows, as when no adapter is set.
        if (getChildCount() > middle) {
            View center = getChildAt(middle);
            canvas.drawLine(0, center.getTop(), getWidth(), center.getTop(), linePaint);
            canvas.drawLine(0, center.getBottom(), getWidth(), center.getBottom(), linePaint);
        }
    }
}
