/*
 * Shows order messages in a pull-to-refresh list driven by MessageListPresenter. initLayout
 * inflates the view. initData creates and starts the presenter, wires refresh and load-more to
 * loadMessages(true) and loadMessages(false), and loads the first page. The presenter reports back
 * through four callbacks that split each refresh or load-more result into content and no-content
 * cases. Those callbacks update the adapter, the empty placeholder and the refresh layout's paging
 * state.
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
import com.fendabex.passengercab.adapter.MessageRecordAdapter;
import com.fendabex.passengercab.base.BaseFragment;
import com.fendabex.passengercab.callcar.MessageContract;
import com.fendabex.passengercab.net.bean.MessageRecord;
import com.fendabex.passengercab.presenter.MessageListPresenter;
import com.fendabex.passengercab.ui.animation.ListRefreshFooter;
import com.fendabex.passengercab.ui.animation.ListRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class OrderMsgFragment extends BaseFragment implements MessageContract.MessageView {

	private MessageRecordAdapter orderMsgAdapter;
	private MessageListPresenter msgPresenter;

	/**
	 * Taken from the activity in initLayout; used for the header, footer and layout manager.
	 */
	private Context context;
	private View rootView;

	private View emptyView;
	private RecyclerView rvOrderMsg;
	private SmartRefreshLayout refreshLayout;

	/**
	 * Each listener checks its trigger for null before running it.
	 */
	private void initRefreshLayout(Runnable refreshTrigger, Runnable loadMoreTrigger) {
		ListRefreshHeader header = new ListRefreshHeader(context);
		header.setBackgroundColor(getResources().getColor(R.color.common_page_bg));
		refreshLayout = rootView.findViewById(R.id.layout_refresh);
		refreshLayout.setRefreshHeader(header);
		refreshLayout.setRefreshFooter(new ListRefreshFooter(context));

		// A refresh also scrolls the list back to the top.
		refreshLayout.setOnRefreshListener(refreshLayout -> {
			if (refreshTrigger != null) {
				refreshTrigger.run();
			}
			if (rvOrderMsg != null) {
				rvOrderMsg.scrollToPosition(0);
			}
		});
		refreshLayout.setOnLoadMoreListener(refreshLayout -> {
			if (loadMoreTrigger != null) {
				loadMoreTrigger.run();
			}
		});
	}

	/**
	 * Depends on rootView from initLayout. The list is created before the refresh layout whose
	 * listener scrolls it.
	 */
	private void initView(Runnable refreshTrigger, Runnable loadMoreTrigger) {
		rvOrderMsg = rootView.findViewById(R.id.rv_order_msg_list);

		orderMsgAdapter = new MessageRecordAdapter();
		rvOrderMsg.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
		rvOrderMsg.setAdapter(orderMsgAdapter);

		emptyView = rootView.findViewById(R.id.ll_empty_placeholder);

		initRefreshLayout(refreshTrigger, loadMoreTrigger);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// the presenter hands itself back through setPresenter
		new MessageListPresenter(this);
		// msgPresenter is set only through setPresenter during the constructor call above; start
		// and every trigger depend on it.
		msgPresenter.start();

		initView(
				() -> {
					msgPresenter.loadMessages(true);
				},
				() -> {
					msgPresenter.loadMessages(false);
				}
		);

		msgPresenter.loadMessages(true);	// 加载第一页数据
	}

	@Override
	@SuppressLint("InflateParams")
	public View initLayout(LayoutInflater inflater, ViewGroup container, boolean isAttachToRoot) {
		// A null parent means the root's layout_ attributes are not applied; hence the suppressed
		// lint warning.
		rootView = inflater.inflate(R.layout.layout_order_msg_view, null);
		context = getActivity();

		return rootView;
	}

	/**
	 * 刷新头部（下拉刷新），消息列表有数据
	 */
	@Override
	public void refreshHasContent(List<MessageRecord> dataList) {
		// Paging is switched back on here, because an earlier empty refresh or last page may have
		// turned it off.
		refreshLayout.finishRefresh();
		refreshLayout.setNoMoreData(false);

		emptyView.setVisibility(View.GONE);
		rvOrderMsg.setVisibility(View.VISIBLE);
		orderMsgAdapter.setDataList(dataList);
	}

	/**
	 * 刷新头部（下拉刷新），消息列表无数据
	 */
	@Override
	public void refreshNoContent() {
		refreshLayout.finishRefresh();
		// No messages at all disables load more, so the footer stops asking for pages.
		refreshLayout.setNoMoreData(true);
		emptyView.setVisibility(View.VISIBLE);
		rvOrderMsg.setVisibility(View.GONE);
	}

	/**
	 * 加载更多（上拉分页），消息列表有数据
	 */
	@Override
	public void loadMoreHasContent(List<MessageRecord> dataList) {
		// The new page is appended to the rows already in the adapter.
		refreshLayout.finishLoadMore();
		orderMsgAdapter.addDataList(dataList);
	}

	/**
	 * 加载更多（上拉分页），消息列表无数据（没有更多数据可以加载了）
	 */
	@Override
	public void loadMoreNoContent() {
		// Closes the footer and blocks further load-more until a refresh with content resets it.
		refreshLayout.finishLoadMoreWithNoMoreData();
	}

	@Override
	public void setPresenter(MessageContract.MessagePresenter presenter) {
		// The cast throws ClassCastException unless the presenter is a MessageListPresenter.
		this.msgPresenter = (MessageListPresenter) presenter;
	}
}
