/*
 * On a down event the list notes the point and the adapter position under it. The first move past
 * the touch slop that is more sideways than vertical shows the row's delete view on a leftward
 * drag and hides it on a rightward one, then consumes that move. showDelete keeps the one shown
 * row in revealed. All other events go on to ListView's own scrolling and clicks.
 */
package com.fendabex.passengercab.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fendabex.passengercab.R;

/**
 * List whose rows reveal their delete button (tv_delete_item, see adapter/SideSlipAdapter) when
 * swiped to the left and hide it again when swiped to the right; one row at a time shows it.
 */
public class SwipeListView extends ListView {

    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Set back to INVALID_POSITION after a swipe, so one gesture toggles a row at most once.
     */
    private int downPosition = INVALID_POSITION;
    private View revealed;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Rows are reused when the list changes, so a revealed delete button is hidden again.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    showDelete(null, false);
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (downPosition != INVALID_POSITION && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    // Turns the adapter position into a child index, since children hold only the
                    // visible rows.
                    View row = getChildAt(downPosition - getFirstVisiblePosition());
                    showDelete(row, dx < 0);
                    downPosition = INVALID_POSITION;
                    // The move is kept from ListView, so it does not also scroll the list.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void showDelete(View row, boolean show) {
        // Hides the row shown before, so at most one row shows its delete view.
        if (revealed != null && revealed != row) {
            revealed.findViewById(R.id.tv_delete_item).setVisibility(GONE);
            revealed = null;
        }
        View delete = row == null ? null : row.findViewById(R.id.tv_delete_item);
        // A null row, as passed on data changes, or a row without the delete view ends after the
        // hiding above.
        if (delete == null) {
            return;
        }
        delete.setVisibility(show ? VISIBLE : GONE);
        revealed = show ? row : null;
    }
}
