/*
 * RecyclerView adapter for the trip-record list. It splits records by order status into unfinished
 * and finished groups, shows the unfinished group first, and labels the first row of each group
 * with a header. setDataList replaces the content and addDataList appends a page. When a page adds
 * no unfinished records, that page is appended as it is. Tapping a row opens AMapTripMainActivity
 * with that record.
 */
package com.fendabex.passengercab.module.user.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.appmanager.AppManager;
import com.fendabex.passengercab.module.home.AMapTripMainActivity;
import com.fendabex.passengercab.net.bean.TripRecord;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class TripRecordAdapter extends RecyclerView.Adapter<TripRecordAdapter.TripRecordViewHolder> {
    /**
     * mDataList is what the list shows. The two group lists hold the same records split by status.
     * The header logic relies on unfinishedOrderList.size() being the number of leading unfinished
     * rows.
     */
    private List<TripRecord> mDataList = new ArrayList<>();
    private List<TripRecord> finishedOrderList = new ArrayList<>();
    private List<TripRecord> unfinishedOrderList = new ArrayList<>();

    @Override
    public TripRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new TripRecordViewHolder(
                inflater.inflate(R.layout.item_layout_trip_record, parent, false));
    }

    @Override
    public void onBindViewHolder(TripRecordViewHolder holder, int position) {
        final TripRecord itemData = mDataList.get(position);
        if (itemData != null) {
            holder.tvOrderStatusCategory.setVisibility(View.GONE);
            // Example: with 2 unfinished and 5 finished records, row 0 gets the unfinished header
            // and row 2 gets the finished header. With no unfinished records the first branch is
            // skipped, and position 0 equals size 0, so row 0 gets the finished header. The label
            // is reset to GONE first because holders are reused.
            if (unfinishedOrderList.size() > 0 && position == 0) {
                holder.tvOrderStatusCategory.setVisibility(View.VISIBLE);
                holder.tvOrderStatusCategory.setText("未完成订单");
            } else if (position == unfinishedOrderList.size()) {
                holder.tvOrderStatusCategory.setVisibility(View.VISIBLE);
                holder.tvOrderStatusCategory.setText("已完成订单");
            }
            // Only service types "1" and "2" set the order-type label; any other value leaves it
            // as it was.
            if ("1".equals(itemData.getServiceType())) {
                holder.tvOrderType.setText("实时单");
            } else if ("2".equals(itemData.getServiceType())) {
                holder.tvOrderType.setText("预约单");
            }
            holder.tvRecordStatus.setText(itemData.getStatusStr());
            holder.tvRecordTime.setText(itemData.getStartTime());
            holder.tvStartAddr.setText(itemData.getStartAddress());
            holder.tvDestAddr.setText(itemData.getEndAddress());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The intent starts from the activity that AppManager reports as current, not
                    // from the row's context. SINGLE_TOP reuses an AMapTripMainActivity that is
                    // already on top. The record goes as an extra, together with a flag that marks
                    // the trip-record page as the origin.
                    Activity curActivity = AppManager.getInstance().getCurrentActivity();
                    Intent i = new Intent(curActivity, AMapTripMainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    i.putExtra("key_pre_page_is_trip_record", 1);
                    i.putExtra("key_trip_record_obj", itemData);
                    curActivity.startActivity(i);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * All three lists are cleared first, so a null or empty argument leaves the list empty, and
     * the view is still notified.
     */
    public void setDataList(List<TripRecord> data) {
        mDataList.clear();
        finishedOrderList.clear();
        unfinishedOrderList.clear();
        if (data != null && !data.isEmpty()) {
            for (TripRecord record : data) {
                int status = record.getOrderStatus();
                // statuses 301, 302 and 501 count as finished orders
                if (status == 301
                        || status == 302
                        || status == 501) {
                    finishedOrderList.add(record);
                } else {
                    unfinishedOrderList.add(record);
                }
            }
            // Unfinished records come first, and each group keeps its input order.
            mDataList.addAll(unfinishedOrderList);
            mDataList.addAll(finishedOrderList);
        }
        notifyDataSetChanged();
    }

    public void addDataList(List<TripRecord> data) {
        // The unfinished count is saved before the page is added, to tell whether the page brought
        // any unfinished records.
        int unfinishedSize = unfinishedOrderList.size();
        int status;
        if(data != null && !data.isEmpty()) {
            for (TripRecord record : data) {
                status = record.getOrderStatus();
                if (status == 301
                        || status == 302
                        || status == 501) {
                    finishedOrderList.add(record);
                } else {
                    unfinishedOrderList.add(record);
                }
            }
            // A page with any unfinished record must be merged into the top group, so the whole
            // list is rebuilt and redrawn. Example: 3 unfinished and 10 finished, plus a page of 1
            // unfinished and 2 finished, gives 4 unfinished, and the finished header moves from
            // row 3 to row 4.
            if (unfinishedOrderList.size() > unfinishedSize) {
                //loadmore后未完成订单有改变，更新整个list
                mDataList.clear();
                mDataList.addAll(unfinishedOrderList);
                mDataList.addAll(finishedOrderList);
                notifyDataSetChanged();
            } else {
                // Here the page holds only finished records, so it is appended at the end and only
                // the new range is announced. Example: 13 rows plus a page of 5 inserts positions
                // 13 to 17. Null or empty data changes nothing and sends no notice.
                int startPos = this.mDataList.size();
                this.mDataList.addAll(data);
                notifyItemRangeInserted(startPos, data.size());
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Looks up the row's six text views once, so binding does not search the view tree each time.
     */
    class TripRecordViewHolder extends RecyclerView.ViewHolder {
        TextView tvOrderType;
        TextView tvRecordStatus;
        TextView tvRecordTime;
        TextView tvStartAddr;
        TextView tvDestAddr;
        TextView tvOrderStatusCategory;

        TripRecordViewHolder(View itemView) {
            super(itemView);
            tvOrderStatusCategory = itemView.findViewById(R.id.tv_order_status_type_label);
            tvOrderType = itemView.findViewById(R.id.tv_order_type_label);
            tvRecordStatus = itemView.findViewById(R.id.tv_order_status);
            tvRecordTime = itemView.findViewById(R.id.tv_trip_record_time);
            tvStartAddr = itemView.findViewById(R.id.tv_trip_start_addr);
            tvDestAddr = itemView.findViewById(R.id.tv_trip_dest_addr);
        }
    }
}
