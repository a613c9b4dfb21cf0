/*
 * Lists the passenger's unfinished trips in a RecyclerView wrapped in a pull-to-refresh layout
 * that also supports load-more. initData builds a TripRecordListPresenter, which returns itself
 * through setPresenter, then starts it, wires the views and asks for a first refresh. Refresh and
 * load-more both call loadTripRecords with 0, where true means refresh and false means load more,
 * and the presenter answers through refreshData or loadMoreData. Full reloads are also triggered
 * by certain EventJPush values on the greenrobot EventBus and by the app's own bus under
 * "key_status_has_changed". Both buses are subscribed in initLayout and released in onDestroyView.
 */
package com.fendabex.passengercab.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.adapter.TripRecordAdapter;
import com.fendabex.passengercab.callcar.OrderHistoryContract;
import com.fendabex.passengercab.base.BaseFragment;
import com.fendabex.passengercab.bean.EventJPush;
import com.fendabex.passengercab.event.Event;
import com.fendabex.passengercab.event.Subscriber;
import com.fendabex.passengercab.net.bean.TripRecord;
import com.fendabex.passengercab.presenter.TripRecordListPresenter;
import com.fendabex.passengercab.ui.animation.ListRefreshFooter;
import com.fendabex.passengercab.ui.animation.ListRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 未完成行程
 */
public class UnfinishedTripRecordFragment extends BaseFragment implements OrderHistoryContract.OrderHistoryView {

    private TripRecordListPresenter tripPresenter;
    private SmartRefreshLayout refreshLayout;
    private View rootView;
    private RecyclerView rvTripRecord;
    private View emptyView;
    /**
     * The hosting activity, captured in initLayout and used to build the layout manager and the
     * refresh header and footer.
     */
    private Context context;
    private TripRecordAdapter recordAdapter;
    /**
     * Subscriber on the app's own event bus; it is created and registered in initLayout and
     * unregistered in onDestroyView.
     */
    private StatusChangedHandler eventHandler;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The constructor has to hand itself back through setPresenter before start, or
        // tripPresenter is still null.
        new TripRecordListPresenter(this);
        tripPresenter.start();
        // The views must exist before the first load, because refreshData and loadMoreData touch
        // refreshLayout, emptyView and recordAdapter.
        initView(() -> tripPresenter.loadTripRecords(0, true), () -> tripPresenter.loadTripRecords(0, false));
        tripPresenter.loadTripRecords(0, true);
    }

    @SuppressLint("InflateParams")
    @Override
    public View initLayout(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_trip_record, null);
        context = getActivity();
        eventHandler = new StatusChangedHandler();
        // Registration happens before initData creates the presenter, which is why
        // StatusChangedHandler checks tripPresenter for null.
        com.fendabex.passengercab.event.EventBus.getInstance().register(eventHandler);
        // The guard matters because greenrobot EventBus throws if the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void loadMoreData(List<TripRecord> dataList) {
        // A null or empty page ends load-more in the no-more-data state, so the footer stops
        // offering further loads.
        if (dataList == null || dataList.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
            recordAdapter.addDataList(dataList);
        }
    }

    /**
     * 行程状态改变的推送消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oEventBus(EventJPush event) {
        // Only these five values cause a full reload from the first page; any other value is
        // ignored.
        switch (event.getValue()) {
            case "201":
            case "202":
            case "203":
            case "205":
            case "206":

                tripPresenter.loadTripRecords(0, true);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters both buses to match the registrations made in initLayout.
        com.fendabex.passengercab.event.EventBus.getInstance().unregister(eventHandler);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void refreshData(List<TripRecord> dataList) {
        // The refresh spinner is stopped whatever the result. An empty list shows the placeholder
        // and disables load-more, and a non-empty list re-enables it and replaces the adapter
        // data.
        refreshLayout.finishRefresh();
        if (dataList == null || dataList.isEmpty()) {
            refreshLayout.setNoMoreData(true);
            emptyView.setVisibility(View.VISIBLE);
            rvTripRecord.setVisibility(View.GONE);
        } else {
            refreshLayout.setNoMoreData(false);
            emptyView.setVisibility(View.GONE);
            rvTripRecord.setVisibility(View.VISIBLE);
            recordAdapter.setDataList(dataList);
        }
    }

    @Override
    public void setPresenter(OrderHistoryContract.OrderHistoryPresenter presenter) {
        // Cast to the concrete presenter type, so any other OrderHistoryPresenter passed in throws
        // ClassCastException.
        this.tripPresenter = (TripRecordListPresenter) presenter;
    }

    private void initView(Runnable refreshRun, Runnable loadRun) {
        rvTripRecord = rootView.findViewById(R.id.rv_trip_record_list);
        recordAdapter = new TripRecordAdapter();
        rvTripRecord.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.VERTICAL, false));
        rvTripRecord.setAdapter(recordAdapter);
        emptyView = rootView.findViewById(R.id.ll_empty_placeholder);
        initRefreshLayout(refreshRun, loadRun);
    }

    private void initRefreshLayout(Runnable refreshRun, Runnable loadRun) {
        ListRefreshHeader header = new ListRefreshHeader(context);
        header.setBackgroundColor(getResources().getColor(R.color.common_page_bg));
        refreshLayout = rootView.findViewById(R.id.layout_refresh);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(new ListRefreshFooter(context));
        // On pull-to-refresh, the reload is started and the list is scrolled back to the top.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            if (refreshRun != null) {
                refreshRun.run();
            }

            if (rvTripRecord != null) {
                rvTripRecord.scrollToPosition(0);
            }
        });
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            if (loadRun != null) {
                loadRun.run();
            }
        });
    }

    class StatusChangedHandler extends Subscriber {
        @Override
        public String getKey() {
            return "key_status_has_changed";
        }

        @Override
        public void onEvent(Event event) {
            // A null event, or one that arrives before the presenter exists, is dropped.
            if (event != null && tripPresenter != null) {
                tripPresenter.loadTripRecords(0, true);
            }
        }
    }
}
