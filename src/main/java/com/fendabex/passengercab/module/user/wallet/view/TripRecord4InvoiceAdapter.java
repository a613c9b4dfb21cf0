/*
 * Lets the user choose trip records to invoice: each row shows the time, start and end address and
 * price, and tapping a row toggles its selection. Selection is kept in two places that the click
 * handler keeps in step: the record's own chosen flag, which drives the check image on bind, and
 * mChosenRecords, which is handed to the listener after every change. setDataList clears both the
 * rows and the selection list, while addDataList appends rows and leaves the selection untouched.
 */
package com.fendabex.passengercab.module.user.wallet.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.net.bean.TripRecord;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述 ：开发票的记录列表
 */
public class TripRecord4InvoiceAdapter extends RecyclerView.Adapter<TripRecord4InvoiceAdapter.BillRecordViewHolder> {

    private List<TripRecord> mDataList = new ArrayList<>();
    /**
     * Records currently chosen, in the order they were tapped; the listener and
     * getChosenRecordList receive this same list object.
     */
    private ArrayList<TripRecord> mChosenRecords = new ArrayList<>();
    private ChosenRecordListener listener;
    private DecimalFormat df; // 保留两位小数点

    public TripRecord4InvoiceAdapter() {
        df = new DecimalFormat("0.00");
    }

    @Override
    public BillRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_layout_trip_record_for_invoice, parent, false);
        return new BillRecordViewHolder(itemView);
    }

    public void setDataList(List<TripRecord> newList) {
        mDataList.clear();
        mChosenRecords.clear();
        // The listener is told of the now empty selection before the new rows arrive.
        if (listener != null) {
            listener.onChosenRecordsChanged(mChosenRecords);
        }
        if (newList != null && !newList.isEmpty()) {
            mDataList.addAll(newList);
        }
        notifyDataSetChanged();
    }

    public void addDataList(List<TripRecord> tempList) {
        if (tempList != null && !tempList.isEmpty()) {
            // Appending keeps existing selections, and the start index taken before adding limits
            // the notification to the new range.
            int startPos = mDataList.size();
            mDataList.addAll(tempList);
            notifyItemRangeInserted(startPos, tempList.size());
        }
    }

    @Override
    public void onBindViewHolder(final BillRecordViewHolder holder, int position) {
        final TripRecord itemData = mDataList.get(position);
        if (itemData != null) {
            if (itemData.isChoosen()) {
                holder.checkBox.setImageResource(R.drawable.enable_on_pressed);
            } else {
                holder.checkBox.setImageResource(R.drawable.enable_off_pressed);
            }
            // The handler captures this record and holder, and each bind replaces it, so a
            // recycled row acts on the record it currently shows.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Flips the record's flag, then adds the record to or removes it from the
                    // chosen list and swaps the image to match, before notifying the listener.
                    boolean enableTemp = itemData.isChoosen();
                    itemData.setIsChosen(!enableTemp);
                    if (!enableTemp) { // 控件背景原来是 false 状态
                        mChosenRecords.add(itemData);
                        holder.checkBox.setImageResource(R.drawable.enable_on_pressed);
                    } else if (enableTemp) { // 控件背景原来是 true 状态
                        mChosenRecords.remove(itemData);
                        holder.checkBox.setImageResource(R.drawable.enable_off_pressed);
                    }
                    if (listener != null) {
                        listener.onChosenRecordsChanged(mChosenRecords);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            holder.tvRecordTime.setText(itemData.getStartTime());
            holder.tvStartAddr.setText(itemData.getStartAddress());
            holder.tvEndAddr.setText(itemData.getEndAddress());
            double price = itemData.getPrice();
            // Prices under 1e-8 show as 0; others drop a trailing .0, e.g. 25.0 gives 25, or are
            // fixed to two decimals, e.g. 25.5 gives 25.50.
            if (price < 1e-8) {
                holder.tvOrderPrice.setText("0");
            } else {
                String sPrice = String.valueOf(price);
                if (sPrice.endsWith(".00") || sPrice.endsWith(".0") || sPrice.endsWith(".")) {
                    sPrice = sPrice.substring(0, sPrice.indexOf("."));
                } else if (sPrice.contains(".")) {
                    double orderPrice = Double.valueOf(sPrice);
                    sPrice = df.format(orderPrice);
                }
                holder.tvOrderPrice.setText(sPrice);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class BillRecordViewHolder extends RecyclerView.ViewHolder {
        ImageView checkBox;
        TextView tvRecordTime;
        TextView tvStartAddr;
        TextView tvEndAddr;
        TextView tvOrderPrice;
        View itemLayout;

        BillRecordViewHolder(View itemView) {
            super(itemView);
            checkBox = (ImageView) itemView.findViewById(R.id.cb_item_select);
            tvRecordTime = (TextView) itemView.findViewById(R.id.tv_trip_record_time);
            tvStartAddr = (TextView) itemView.findViewById(R.id.tv_start_address);
            tvEndAddr = (TextView) itemView.findViewById(R.id.tv_end_address);
            tvOrderPrice = (TextView) itemView.findViewById(R.id.tv_order_price);
            itemLayout = itemView.findViewById(R.id.rl_item_trip_record);
        }
    }

    /**
     * Returns the live selection list, so later taps change what the caller holds.
     */
    public ArrayList<TripRecord> getChosenRecordList() {
        return mChosenRecords;
    }

    /**
     * Callback for selection changes; it receives the adapter's own chosen list each time.
     */
    interface ChosenRecordListener {
        void onChosenRecordsChanged(ArrayList<TripRecord> tripRecords);
    }

    public void setRecordSelectedListener(ChosenRecordListener listener) {
        this.listener = listener;
    }
}
