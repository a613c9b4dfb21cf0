/*
 * RecyclerView adapter that lists trip records for invoicing, each with a tappable checkmark, and
 * keeps the selection in two places: each record's own chosen flag and the shared mChosenRecords
 * list. Binding makes the list match the flag and reports the list to the listener, while a tap
 * flips the flag and edits the list together, so both stay in step. setDataList replaces the rows
 * and empties the selection, whereas addDataList appends rows and keeps it. Callers read the
 * current selection through getChosenRecordList or the listener callback, and both hand over the
 * same list instance.
 */
package com.fendabex.passengercab.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.net.bean.TripRecord;
import com.fendabex.passengercab.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TripRecord4InvoiceAdapter extends RecyclerView.Adapter<TripRecord4InvoiceAdapter.ViewHolder>{
    private List<TripRecord> mDataList = new ArrayList<>();
    /**
     * Same instance given to the listener and returned by getChosenRecordList, so holders of it
     * see later changes.
     */
    private ArrayList<TripRecord> mChosenRecords = new ArrayList<>();

    private DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Turns true after the first tap while a listener is set; from then on binding reports even an
     * empty selection, so clearing every checkmark still reaches the listener. Nothing in this
     * class resets it.
     */
    private boolean hasChangedCheckStatus = false;

    private OnRecordSelectedListener listener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_trip_record_for_invoice, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TripRecord item = mDataList.get(position);
        if (null != item) {
            // The record's flag decides the state; the contains checks keep the list free of
            // duplicates when rows are rebound, and records that arrive already chosen are
            // collected here.
            if (item.isChoosen()) {
                //设置CheckBox选中被选中
                if (!mChosenRecords.contains(item)) {
                    mChosenRecords.add(item);
                }
                holder.checkBox.setImageResource(R.drawable.ic_selected);
            } else {
                //设置CheckBox选中取消选中
                if (mChosenRecords.contains(item)) {
                    mChosenRecords.remove(item);
                }
                holder.checkBox.setImageResource(R.drawable.ic_unselected);
            }

            // Runs on every bind, so the listener can be called many times while scrolling. Before
            // any tap, an empty selection is not reported.
            if (listener != null && (!mChosenRecords.isEmpty() || hasChangedCheckStatus)) {
                listener.onRecordSelected(mChosenRecords);
            }

            // The tap path adds or removes without a contains check, relying on the flag and the
            // list already agreeing from binding.
            holder.itemLayout.setOnClickListener(v -> {
                boolean chosen = item.isChoosen();
                item.setIsChosen(!chosen);
                if (!chosen) {
                    mChosenRecords.add(item);
                    holder.checkBox.setImageResource(R.drawable.ic_selected);
                } else {
                    mChosenRecords.remove(item);
                    holder.checkBox.setImageResource(R.drawable.ic_unselected);
                }

                if (listener != null) {
                    listener.onRecordSelected(mChosenRecords);
                    hasChangedCheckStatus = true;
                }
            });

            String startTime = item.getStartTime();
            // A start time without "-" is parsed as a numeric timestamp and formatted; text that
            // has a dash is shown as it is, and null goes to the else branch too.
            if (startTime != null && !startTime.contains("-")) {
                holder.tvRecordTime.setText(CommonUtils.formatDate("yyyy-M-dd HH:mm:ss", Long.valueOf(item.getStartTime())));
            } else {
                holder.tvRecordTime.setText(item.getStartTime());
            }

            holder.tvStartAddr.setText(item.getStartAddress());
            holder.tvEndAddr.setText(item.getEndAddress());

            double price = item.getPrice();
            // Zero, negative and tiny values all show "0".
            if (price < 0.00000001) {
                holder.tvOrderPrice.setText("0");
            } else {
                String priceStr = String.valueOf(price);
                // Whole amounts drop the decimals (12.0 gives "12"); others are formatted to two
                // places (12.5 gives "12.50", 3.456 gives "3.46").
                if (priceStr.endsWith(".00") || priceStr.endsWith(".0") || priceStr.endsWith(".")) {
                    priceStr = priceStr.substring(0, priceStr.indexOf("."));
                } else {
                    if (priceStr.contains(".")) {
                        price = Double.valueOf(priceStr);
                        priceStr = df.format(price);
                    }
                }
                holder.tvOrderPrice.setText(priceStr);
            }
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

            // New rows start at the old size, so only the appended range is redrawn.
            notifyItemRangeInserted(lastIndex, dataList.size());
        }
    }

    public void setDataList(List<TripRecord> dataList) {
        mDataList.clear();
        // The selection is cleared with the rows; records in the new list whose flag is set rejoin
        // it when bound.
        mChosenRecords.clear();

        if (null != dataList && !dataList.isEmpty()) {
            mDataList.addAll(dataList);
        }

        notifyDataSetChanged();
    }

    public void setRecordSelectedListener(OnRecordSelectedListener listener) {
        this.listener = listener;
    }

    public ArrayList<TripRecord> getChosenRecordList() {
        return mChosenRecords;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView checkBox;
        TextView tvRecordTime;
        TextView tvStartAddr;
        TextView tvEndAddr;
        TextView tvOrderPrice;
        View itemLayout;

        ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_item_select);
            tvRecordTime = itemView.findViewById(R.id.tv_trip_record_time);
            tvStartAddr = itemView.findViewById(R.id.tv_start_address);
            tvEndAddr = itemView.findViewById(R.id.tv_end_address);
            tvOrderPrice = itemView.findViewById(R.id.tv_order_price);
            // The whole row, not only the checkmark image, is the tap target that toggles
            // selection.
            itemLayout = itemView.findViewById(R.id.rl_item_trip_record);
        }
    }

    /**
     * Receives the adapter's live selection list, not a copy.
     */
    public interface OnRecordSelectedListener {
        void onRecordSelected(ArrayList<TripRecord> list);
    }
}
