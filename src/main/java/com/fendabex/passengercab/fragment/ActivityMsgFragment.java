/*
 * Shows a pull-to-refresh list of message records driven by a MessageListPresenterImpl. initLayout
 * inflates the view and keeps the activity as context. initData creates and starts the presenter,
 * wires pull-down to loadMessages(true) and pull-up to loadMessages(false), runs a first refresh
 * and, when AppState is enabled, sends an UpdateReadRequest. The presenter reports back through
 * the four refresh and load-more methods, which close the indicator and switch between the list
 * and the empty placeholder.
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

import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.adapter.MessageRecordAdapter;
import com.fendabex.passengercab.base.BaseFragment;
import com.fendabex.passengercab.callcar.MessageContract.MessagePresenter;
import com.fendabex.passengercab.callcar.MessageContract.MessageView;
import com.fendabex.passengercab.data.AppState;
import com.fendabex.passengercab.net.bean.MessageRecord;
import com.fendabex.passengercab.net.bean.ProtocolResponse;
import com.fendabex.passengercab.net.request.UpdateReadRequest;
import com.fendabex.passengercab.presenter.MessageListPresenterImpl;
import com.fendabex.passengercab.ui.animation.ListRefreshFooter;
import com.fendabex.passengercab.ui.animation.ListRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class ActivityMsgFragment extends BaseFragment implements MessageView{
    private RecyclerView rvOrderMsg;
    private View rootView;
    private MessageRecordAdapter orderMsgAdapter;
    private MessageListPresenterImpl presenter;
    private View emptyView;
    private SmartRefreshLayout refreshLayout;
    private Context context;

    private void initRefreshLayout(Runnable refreshRunnable,Runnable loadRunnable){
        ListRefreshHeader disHeader = new ListRefreshHeader(context);
        disHeader.setBackgroundColor(getResources().getColor(R.color.common_page_bg));

        refreshLayout = rootView.findViewById(R.id.layout_refresh);
        refreshLayout.setRefreshHeader(disHeader);
        refreshLayout.setRefreshFooter(new ListRefreshFooter(context));
        // The listener's parameter shadows the refreshLayout field. The refresh runnable runs
        // before the scroll, so the list jumps to the top while new data loads.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            if(refreshRunnable!=null)
                refreshRunnable.run();
            if(rvOrderMsg!=null){
                //位于列表头部
                rvOrderMsg.scrollToPosition(0);
            }
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if(loadRunnable!=null) loadRunnable.run();
        });
    }

    private void initView(Runnable refreshRunnable,Runnable loadRunnable) {
        rvOrderMsg = rootView.findViewById(R.id.rv_activity_msg_list);
        orderMsgAdapter = new MessageRecordAdapter();
        rvOrderMsg.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        rvOrderMsg.setAdapter(orderMsgAdapter);

        emptyView = rootView.findViewById(R.id.ll_empty_placeholder);
        initRefreshLayout(refreshRunnable,loadRunnable);
    }

    @Override
    @SuppressLint("InflateParams")
    public View initLayout(LayoutInflater inflater, ViewGroup container, boolean recreate_layout) {
        rootView = inflater.inflate(R.layout.layout_activity_msg_view,null);
        // Stored here because initView later builds the header, footer and layout manager from it
        // during initData.
        context = getActivity();
        return rootView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // the presenter registers itself through setPresenter
        new MessageListPresenterImpl(this);
        // start relies on the presenter field, which stays null until the constructor on the line
        // above has called back.
        presenter.start();

        // Views are built before the first load because the presenter's callbacks use
        // refreshLayout, emptyView and the adapter.
        initView(()->presenter.loadMessages(true),()->presenter.loadMessages(false));
        presenter.loadMessages(true);

        //更新消息为已读
        if(AppState.getInstance().enabled){
            // The response is ignored, so a failed read update leaves nothing visible on this
            // screen.
            RequestLauncher.launch(new UpdateReadRequest(new Callback<ProtocolResponse>() {
                @Override
                public void onResult(CallbackDispatcher caller, ProtocolResponse response, RequestResult requestResult) {
                }
            },1));
        }

    }
    @Override
    public void loadMoreHasContent(List<MessageRecord> messageRecordList) {
        // Ends the load-more animation, then appends the page to the records already shown.
        refreshLayout.finishLoadMore();
        orderMsgAdapter.addDataList(messageRecordList);
    }

    @Override
    public void loadMoreNoContent() {
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void refreshHasContent(List<MessageRecord> messageRecordList) {
        refreshLayout.finishRefresh();
        // Clears any earlier no-more-data state, so pull-up loading works again after a refresh
        // that found records.
        refreshLayout.setNoMoreData(false);

        emptyView.setVisibility(View.GONE);
        rvOrderMsg.setVisibility(View.VISIBLE);
        // setDataList replaces the list contents, unlike addDataList, which appends.
        orderMsgAdapter.setDataList(messageRecordList);
    }

    @Override
    public void refreshNoContent() {
        refreshLayout.finishRefresh();
        // An empty refresh also blocks further pull-up loading until a later refresh finds
        // records.
        refreshLayout.setNoMoreData(true);

        emptyView.setVisibility(View.VISIBLE);
        // The adapter keeps its old records; they are only hidden behind the placeholder.
        rvOrderMsg.setVisibility(View.GONE);
    }

    @Override
    public void setPresenter(MessagePresenter presenter) {
        // Any presenter other than MessageListPresenterImpl fails here with a ClassCastException.
        this.presenter = (MessageListPresenterImpl) presenter;
    }
}
