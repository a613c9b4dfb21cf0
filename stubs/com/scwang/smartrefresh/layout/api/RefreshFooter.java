/*
 * Stand-in for SmartRefreshLayout 1.0.5's com.scwang.smartrefresh.layout.api.RefreshFooter (not served by any
 * registry). onPulling/onReleasing are fed from the served 2.0.5 kernel's onMoving (dragging or not).
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    void onPulling(float percent, int offset, int height, int maxDragHeight);

    void onReleasing(float percent, int offset, int height, int maxDragHeight);

    /** Returns true when the footer shows the no-more-data state itself. */
    boolean setNoMoreData(boolean noMoreData);
}
