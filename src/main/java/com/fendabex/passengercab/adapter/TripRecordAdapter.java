/*
 * RecyclerView adapter that shows a passenger's trip history, one row per record, with order type,
 * status text, start time and both addresses. Tapping a row opens the main screen for that order,
 * with the order id, status and service type passed as intent extras. It launches from the topmost
 * activity tracked by ActivityStackManager and asks for a result back. Rows are replaced with
 * setDataList or appended with addDataList.
 */
package com.fendabex.passengercab.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.application.ActivityStackManager;
import com.fendabex.passengercab.net.bean.TripRecord;
import com.fendabex.passengercab.net.bean.enumeration.OrderType;

import java.util.ArrayList;
import java.util.List;

public class TripRecordAdapter extends RecyclerView.Adapter<TripRecordAdapter.TripRecordViewHolder> {
    private List<TripRecord> mDataList = new ArrayList<>();

    @Override
    public TripRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TripRecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_trip_record, parent, false));
    }

    @Override
    public void onBindViewHolder(TripRecordViewHolder holder, int position) {
        TripRecord record = mDataList.get(position);
        if (null != record) {
            String orderTypeId = record.getServiceType();
            //服务类型"6"按"5"显示订单类型
            if ("6".equals(orderTypeId)) {
                orderTypeId = "5";
            }
            OrderType orderType = OrderType.getOrderType(orderTypeId);
            holder.tvOrderType.setText(orderType.name());
            holder.tvRecordStatus.setText(record.getStatusStr());
            holder.tvRecordTime.setText(record.getStartTime());
            holder.tvStartAddr.setText(record.getStartAddress());
            holder.tvDestAddr.setText(record.getEndAddress());

            holder.itemView.setOnClickListener(v -> {
                // Launches from the most recently created activity still on the tracked stack, not
                // from the row's own context; that activity gets the result with request code 100.
                Activity activity = ActivityStackManager.getInstance().getTopActivity();
                Intent intent = new Intent(activity, MainActivity.class);
                intent.putExtra("key_change_state", record.getOrderId());
                intent.putExtra("ISTRIP", true);
                intent.putExtra("key_from", "from_trip_record");
                intent.putExtra("ORDERSTATUS", record.getOrderStatus());
                // Passes the unmapped service type, so a "6" record arrives as "6" even though its
                // row shows type "5".
                intent.putExtra("SERVICESTATE", record.getServiceType());
                activity.startActivityForResult(intent, 100);
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void addDataList(List<TripRecord> dataList) {
        if (null != dataList && !dataList.isEmpty()) {
            int lastIndex = mDataList.size();
            mDataList.addAll(dataList);

            // Appended rows start at the old size, so only that range is redrawn.
            notifyItemRangeInserted(lastIndex, dataList.size());
        }
    }

    /**
     * dataList must be non-null, since addAll is called on it directly.
     */
    public void setDataList(List<TripRecord> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    class TripRecordViewHolder extends RecyclerView.ViewHolder {
        TextView tvOrderStatusCategory;
        TextView tvOrderType;
        TextView tvRecordStatus;
        TextView tvRecordTime;
        TextView tvStartAddr;
        TextView tvDestAddr;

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
