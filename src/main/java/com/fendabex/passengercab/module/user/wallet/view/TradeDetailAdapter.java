/*
 * Lists balance change records in a RecyclerView. setDataList replaces the whole list and redraws,
 * while addDataList appends a page and reports only the inserted range; each row shows the
 * description, the formatted time and the signed amount.
 */
package com.fendabex.passengercab.module.user.wallet.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.net.bean.BalanceDetailRecord;
import com.fendabex.passengercab.util.DateFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述 ：账单记录适配器
 */
public class TradeDetailAdapter extends RecyclerView.Adapter<TradeDetailAdapter.BillRecordViewHolder> {

    private List<BalanceDetailRecord> mDataList = new ArrayList<>();
    private DecimalFormat df;

    public TradeDetailAdapter() {
        df = new DecimalFormat("0.00");
    }

    @Override
    public BillRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_layout_trade_record, parent, false);
        return new BillRecordViewHolder(itemView);
    }

    /**
     * A null or empty list still clears the rows, so a reload with no data empties the screen.
     */
    public void setDataList(List<BalanceDetailRecord> newList) {
        mDataList.clear();
        if (newList != null && !newList.isEmpty()) {
            mDataList.addAll(newList);
        }
        notifyDataSetChanged();
    }

    /**
     * The start index is taken before adding, so the notification covers only the new rows, e.g.
     * 20 existing rows plus 10 new ones give positions 20 to 29.
     */
    public void addDataList(List<BalanceDetailRecord> tempList) {
        if (tempList != null && !tempList.isEmpty()) {
            int startPos = mDataList.size();
            mDataList.addAll(tempList);
            notifyItemRangeInserted(startPos, tempList.size());
        }
    }

    @Override
    public void onBindViewHolder(BillRecordViewHolder holder, int position) {
        BalanceDetailRecord itemData = mDataList.get(position);
        if (itemData != null) {
                holder.tvBillCategory.setText(itemData.getBalanceDesc());
                // The time value is parsed as a long and formatted as yyyy-MM-dd HH:mm:ss.
                holder.tvBillRecordTime.setText(DateFormatter.format("yyyy-MM-dd HH:mm:ss", Long.valueOf(itemData.getTime())));
                // The amount is fixed to two decimals and prefixed with the record's sign, e.g. a
                // sign of - and 12.5 give -12.50元.
                String currentAccountBalance = df.format(itemData.getMoney());
            String sign = itemData.getSign();
            String billAmount = sign + currentAccountBalance+"元";
                holder.tvBillAmount.setText(billAmount);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class BillRecordViewHolder extends RecyclerView.ViewHolder {
        public TextView tvBillCategory;
        public TextView tvBillRecordTime;
        public TextView tvCurrAccountBalance;
        public TextView tvBillAmount;

        BillRecordViewHolder(View itemView) {
            super(itemView);
            tvBillCategory = (TextView) itemView.findViewById(R.id.tv_bill_record_category);
            tvBillRecordTime = (TextView) itemView.findViewById(R.id.tv_bill_record_time);
            tvCurrAccountBalance = (TextView) itemView.findViewById(R.id.tv_bill_record_curr_total);
            tvBillAmount = (TextView) itemView.findViewById(R.id.tv_bill_record_count);
        }
    }
}
