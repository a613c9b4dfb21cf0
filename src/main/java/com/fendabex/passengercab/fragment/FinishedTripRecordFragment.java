/*
 * Shows the passenger's finished trips in a pull-to-refresh list driven by
 * TripRecordListPresenter. initLayout inflates the view and registers a status-change subscriber.
 * initData creates the presenter, starts it, wires the refresh and load-more triggers, and loads
 * page 1. The presenter answers through refreshData, which replaces the list and toggles the empty
 * placeholder, and through loadMoreData, which appends or marks the end. A
 * "key_status_has_changed" event reloads page 1, and the subscriber is removed in onDestroyView.
 */
package com.fendabex.passengercab.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.adapter.TripRecordAdapter;
import com.fendabex.passengercab.base.BaseFragment;
import com.fendabex.passengercab.callcar.OrderHistoryContract;
import com.fendabex.passengercab.event.Event;
import com.fendabex.passengercab.event.EventBus;
import com.fendabex.passengercab.event.Subscriber;
import com.fendabex.passengercab.net.bean.TripRecord;
import com.fendabex.passengercab.presenter.TripRecordListPresenter;
import com.fendabex.passengercab.ui.animation.ListRefreshFooter;
import com.fendabex.passengercab.ui.animation.ListRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class FinishedTripRecordFragment extends BaseFragment implements OrderHistoryContract.OrderHistoryView {

	private TripRecordAdapter recordAdapter;
	private TripRecordListPresenter tripPresenter;

	/**
	 * The activity captured in initLayout, used to build the header, footer and layout manager.
	 */
	private Context context;
	private View rootView;

	private View emptyView;
	private RecyclerView rvTripRecord;
	private SmartRefreshLayout refreshLayout;
	/**
	 * Kept in a field so that onDestroyView unregisters the same object that initLayout
	 * registered.
	 */
	private TripStatusListener handler;

	/**
	 * Either trigger may be null; each listener checks for null before running its trigger.
	 */
	private void initRefreshLayout(Runnable refreshTrigger, Runnable loadMoreTrigger) {
		ListRefreshHeader header = new ListRefreshHeader(context);
		header.setBackgroundColor(getResources().getColor(R.color.common_page_bg));
		refreshLayout = rootView.findViewById(R.id.layout_refresh);
		refreshLayout.setRefreshHeader(header);
		refreshLayout.setRefreshFooter(new ListRefreshFooter(context));

		// After a refresh is requested, the list also jumps back to its first row.
		refreshLayout.setOnRefreshListener(refreshLayout -> {
			if (refreshTrigger != null) {
				refreshTrigger.run();
			}
			if (rvTripRecord != null) {
				rvTripRecord.scrollToPosition(0);
			}
		});
		refreshLayout.setOnLoadMoreListener(refreshLayout -> {
			if (loadMoreTrigger != null) {
				loadMoreTrigger.run();
			}
		});
	}


	/**
	 * Needs rootView from initLayout. The list is set up before the refresh layout, whose refresh
	 * listener scrolls it.
	 */
	private void initView(Runnable refreshTrigger, Runnable loadMoreTrigger) {
		rvTripRecord = rootView.findViewById(R.id.rv_trip_record_list);

		recordAdapter = new TripRecordAdapter();
		rvTripRecord.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		rvTripRecord.setAdapter(recordAdapter);

		emptyView = rootView.findViewById(R.id.ll_empty_placeholder);

		initRefreshLayout(refreshTrigger, loadMoreTrigger);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// the presenter hands itself back through setPresenter
		new TripRecordListPresenter(this);
		// tripPresenter is assigned only when the constructor above calls setPresenter, so start
		// and the triggers rely on that call having happened.
		tripPresenter.start();

		// Both triggers ask for page 1. The flag is true for pull-to-refresh and false for load
		// more.
		initView(
				() -> {
					tripPresenter.loadTripRecords(1,true);
				},
				() -> {
					tripPresenter.loadTripRecords(1, false);
				}
		);

		// The first load takes the same path as a pull-to-refresh.
		tripPresenter.loadTripRecords(1, true);
	}

	@Override
	@SuppressLint("InflateParams")
	public View initLayout(LayoutInflater inflater, ViewGroup container, boolean isAttachToRoot) {
		// With a null parent, the layout root's layout_ attributes are not resolved; the lint
		// warning for that is suppressed.
		rootView = inflater.inflate(R.layout.layout_trip_record, null);
		context = getActivity();

		handler = new TripStatusListener();
		// Registered before initData, so an event can arrive before tripPresenter is set. onEvent
		// guards against that.
		EventBus.getInstance().register(handler);

		return rootView;
	}

	class TripStatusListener extends Subscriber {

		@Override
		public String getKey() {
			return "key_status_has_changed";
		}

		@Override
		public void onEvent(Event event) {

			// A null event, or a presenter not yet assigned, is ignored.
			if (event != null && tripPresenter != null) {
				tripPresenter.loadTripRecords(1, true);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		EventBus.getInstance().unregister(handler);
	}

	@Override
	public void refreshData(List<TripRecord> dataList) {
		// The refresh spinner is closed before the result is checked. Zero records disables load
		// more, shows the placeholder and hides the list.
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
	public void loadMoreData(List<TripRecord> dataList) {
		// An empty page ends paging. The next non-empty refreshData turns paging back on with
		// setNoMoreData(false).
		if (dataList == null || dataList.isEmpty()) {
			refreshLayout.finishLoadMoreWithNoMoreData();
		} else {
			refreshLayout.finishLoadMore();
			recordAdapter.addDataList(dataList);
		}
	}

	@Override
	public void setPresenter(OrderHistoryContract.OrderHistoryPresenter presenter) {
		// The cast requires the presenter to be a TripRecordListPresenter; any other type throws
		// ClassCastException.
		this.tripPresenter = (TripRecordListPresenter) presenter;
	}
}
