/*
 * Stand-in for SmartRefreshLayout 1.0.5's com.scwang.smartrefresh.layout.SmartRefreshLayout (not served by any
 * registry). The work (layout of header, content and footer, pull gestures, spinner animation, states,
 * auto refresh/load more, no-more-data) is done by the served SmartRefreshLayout 2.0.5 kernel
 * (io.github.scwang90:refresh-layout-kernel, built on the support library), which this class extends; the 1.0
 * headers and footers are adapted to its interfaces (onMoving feeds onPulling/onReleasing, states map by name).
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        super.setRefreshHeader(new HeaderAdapter(this, header));
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        super.setRefreshFooter(new FooterAdapter(this, footer));
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        super.setOnLoadMoreListener(listener);
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        super.finishRefresh();
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        super.finishLoadMore();
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        super.finishLoadMoreWithNoMoreData();
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        super.setNoMoreData(noMoreData);
        return this;
    }

    /** A 1.0 header or footer seen through the 2.0 kernel's component interface. */
    abstract static class ComponentAdapter implements com.scwang.smart.refresh.layout.api.RefreshComponent {
        final SmartRefreshLayout layout;
        final RefreshInternal component;

        ComponentAdapter(SmartRefreshLayout layout, RefreshInternal component) {
            this.layout = layout;
            this.component = component;
        }

        @Override
        public View getView() {
            return component.getView();
        }

        @Override
        public com.scwang.smart.refresh.layout.constant.SpinnerStyle getSpinnerStyle() {
            com.scwang.smartrefresh.layout.constant.SpinnerStyle style = component.getSpinnerStyle();
            return style == null ? null : com.scwang.smart.refresh.layout.constant.SpinnerStyle.values[style.ordinal()];
        }

        @Override
        public void setPrimaryColors(int... colors) {
            component.setPrimaryColors(colors);
        }

        @Override
        public void onInitialized(com.scwang.smart.refresh.layout.api.RefreshKernel kernel, int height, int maxDragHeight) {
            // The kernel handed to the 1.0 header or footer only gives this layout back, unlike
            // the 1.0 library's RefreshKernel, which also lets a component set the state, move or
            // animate the spinner and request background drawing.
            component.onInitialized(() -> layout, height, maxDragHeight);
        }

        @Override
        public void onReleased(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout, int height, int maxDragHeight) {
            component.onReleased(layout, height, maxDragHeight);
        }

        @Override
        public void onStartAnimator(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout, int height, int maxDragHeight) {
            component.onStartAnimator(layout, height, maxDragHeight);
        }

        @Override
        public int onFinish(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout, boolean success) {
            return component.onFinish(layout, success);
        }

        @Override
        public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
            component.onHorizontalDrag(percentX, offsetX, offsetMax);
        }

        @Override
        public boolean isSupportHorizontalDrag() {
            return component.isSupportHorizontalDrag();
        }

        @Override
        public void onStateChanged(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout,
                                   com.scwang.smart.refresh.layout.constant.RefreshState oldState,
                                   com.scwang.smart.refresh.layout.constant.RefreshState newState) {
            component.onStateChanged(layout, RefreshState.valueOf(oldState.name()), RefreshState.valueOf(newState.name()));
        }
    }

    static class HeaderAdapter extends ComponentAdapter implements com.scwang.smart.refresh.layout.api.RefreshHeader {
        private final RefreshHeader header;

        HeaderAdapter(SmartRefreshLayout layout, RefreshHeader header) {
            super(layout, header);
            this.header = header;
        }

        @Override
        public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
            if (isDragging) {
                header.onPulling(percent, offset, height, maxDragHeight);
            } else {
                header.onReleasing(percent, offset, height, maxDragHeight);
            }
        }
    }

    static class FooterAdapter extends ComponentAdapter implements com.scwang.smart.refresh.layout.api.RefreshFooter {
        private final RefreshFooter footer;

        FooterAdapter(SmartRefreshLayout layout, RefreshFooter footer) {
            super(layout, footer);
            this.footer = footer;
        }

        @Override
        public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
            if (isDragging) {
                footer.onPulling(percent, offset, height, maxDragHeight);
            } else {
                footer.onReleasing(percent, offset, height, maxDragHeight);
            }
        }

        @Override
        public boolean setNoMoreData(boolean noMoreData) {
            return footer.setNoMoreData(noMoreData);
        }
    }
}
