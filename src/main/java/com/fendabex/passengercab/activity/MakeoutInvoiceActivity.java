/*
 * Lists invoiceable trips page by page and keeps a running tally of the ones picked. initView
 * wires the adapter's selection callback and the refresh and load-more gestures to loadRecords,
 * which asks OrderListPresenter for either the general list or the page around currentOrderId. The
 * presenter answers through refreshData for a first page and loadMoreData for later ones.
 * Selection changes and each refresh go to showChosenRecords, which also gates the next button,
 * and an EventBus subscription held from initView to onDestroy closes the screen after a
 * submission.
 */
package com.fendabex.passengercab.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.adapter.TripRecord4InvoiceAdapter;
import com.fendabex.passengercab.base.BaseActivity;
import com.fendabex.passengercab.callcar.TripRecordContract;
import com.fendabex.passengercab.event.Event;
import com.fendabex.passengercab.net.bean.TripRecord;
import com.fendabex.passengercab.presenter.OrderListPresenter;
import com.fendabex.passengercab.ui.animation.ListRefreshFooter;
import com.fendabex.passengercab.ui.animation.ListRefreshHeader;
import com.fendabex.passengercab.utils.PhoneUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The trips that can be invoiced (DrawabillTripListRequest through OrderListPresenter), with
 * pull-to-refresh and paging. Rows are chosen by tapping; the bottom bar shows how many are
 * chosen and their total, and "next" takes them to EditInvoiceInfoActivity. Opened from a
 * finished trip with invoice_key_current_order, it lists that order, already chosen.
 */
public class MakeoutInvoiceActivity extends BaseActivity implements TripRecordContract.TripRecordView {

    /**
     * The chosen TripRecords (Parcelable) handed to EditInvoiceInfoActivity.
     */
    public static final String KEY_CHOSEN_RECORDS = "invoice_key_chosen_records";

    /**
     * These must be bound before initView, whose first showChosenRecords call writes to
     * tvRecordNumTips, tvMoneyAmount and btnNext.
     */
    View emptyView;
    View bottomLayout;
    TextView tvRecordNumTips;
    TextView tvMoneyAmount;
    TextView btnNext;

    private OrderListPresenter presenter;
    private TripRecord4InvoiceAdapter recordAdapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvTripRecord;
    /**
     * Null or empty makes loadRecords ask for the general list instead of one order's page.
     */
    private String currentOrderId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_makeout_invoice;
    }

    @Override
    protected void initView() {
        setActionBarTitle(getString(R.string.makeout_invoice_title));
        currentOrderId = getIntent().getStringExtra("invoice_key_current_order");

        rvTripRecord = findViewById(R.id.rv_trip_record_list);
        recordAdapter = new TripRecord4InvoiceAdapter();
        // The adapter hands over its chosen list on each toggle, so the bottom bar follows every
        // tap.
        recordAdapter.setRecordSelectedListener(this::showChosenRecords);
        rvTripRecord.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvTripRecord.setAdapter(recordAdapter);

        ListRefreshHeader header = new ListRefreshHeader(this);
        header.setBackgroundColor(getResources().getColor(R.color.common_page_bg));
        refreshLayout = findViewById(R.id.layout_refresh);
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setRefreshFooter(new ListRefreshFooter(this));
        refreshLayout.setOnRefreshListener(layout -> {
            loadRecords(true);
            // After a reload the list jumps back to the top so the new first page is in view.
            rvTripRecord.scrollToPosition(0);
        });
        refreshLayout.setOnLoadMoreListener(layout -> loadRecords(false));

        // Starts the bar at zero chosen and a zero total, with next disabled, before any data
        // arrives.
        showChosenRecords(new ArrayList<>());
        // The presenter field is filled only by setPresenter, so start() below relies on this
        // constructor having called it.
        new OrderListPresenter(this);
        presenter.start();
        loadRecords(true);

        EventBus.getDefault().register(this);
    }

    /**
     * The flag tells the presenter whether to fetch the first page again or the next one.
     */
    private void loadRecords(boolean isRefresh) {
        if (TextUtils.isEmpty(currentOrderId)) {
            presenter.loadOrderList(isRefresh);
        } else {
            presenter.loadOrderPage(currentOrderId, isRefresh);
        }
    }

    /**
     * The bottom bar: the number of chosen trips and the sum of their prices.
     */
    private void showChosenRecords(ArrayList<TripRecord> chosen) {
        // For two chosen trips priced 12.5 and 30, total is 42.5, and that sum is what
        // PhoneUtils.formatNumber is given.
        double total = 0;
        for (TripRecord record : chosen) {
            total += record.getPrice();
        }
        tvRecordNumTips.setText(getString(R.string.makeout_invoice_chosen, chosen.size()));
        tvMoneyAmount.setText(getString(R.string.makeout_invoice_amount, PhoneUtils.formatNumber(total)));
        btnNext.setEnabled(!chosen.isEmpty());
    }

    public void onClickView(View view) {
        if (view.getId() == R.id.btn_next_to_makeout_invoice) {
            Intent intent = new Intent(this, EditInvoiceInfoActivity.class);
            // A copy of the adapter's chosen list as it stands at the tap is what goes into the
            // intent.
            intent.putParcelableArrayListExtra(KEY_CHOSEN_RECORDS, new ArrayList<>(recordAdapter.getChosenRecordList()));
            startActivity(intent);
        }
    }

    @Override
    public void refreshData(List<TripRecord> dataList) {
        refreshLayout.finishRefresh();
        if (dataList == null || dataList.isEmpty()) {
            // An empty first page also stops further load-more attempts, and the empty view takes
            // the place of both the list and the bar.
            refreshLayout.setNoMoreData(true);
            emptyView.setVisibility(View.VISIBLE);
            rvTripRecord.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            refreshLayout.setNoMoreData(false);
            emptyView.setVisibility(View.GONE);
            rvTripRecord.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            for (TripRecord record : dataList) {
                // the finished trip this screen was opened from starts chosen
                if (TextUtils.equals(record.getOrderId(), currentOrderId)) {
                    record.setIsChosen(true);
                }
            }
            recordAdapter.setDataList(dataList);
        }
        // This runs after setDataList so that a preselected order is counted in the bar.
        showChosenRecords(recordAdapter.getChosenRecordList());
    }

    @Override
    public void loadMoreData(List<TripRecord> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            // An empty page ends paging, so the footer stops asking for more.
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
            recordAdapter.addDataList(dataList);
        }
    }

    @Override
    public void setPresenter(TripRecordContract.TripRecordPresenter presenter) {
        // Only an OrderListPresenter is accepted; any other TripRecordPresenter makes this cast
        // throw ClassCastException.
        this.presenter = (OrderListPresenter) presenter;
    }

    /**
     * InvoiceInfoConfirmDialog posts this once the invoice is submitted; the chosen trips are
     * invoiced, so this screen closes too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // Events with any other tag are ignored.
        if ("key_invoice_submit_succeed".equals(event.getTag())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // This pairs with the register call in initView, so the bus stops delivering to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
