/*
 * Shows a list of FlightInfo rows, each with the planned start and arrival times, the departure
 * and destination cities and their terminals, and a check icon marking the chosen row. The
 * constructor keeps the caller's list, and the count and row contents are read from it on each
 * call. getView reuses row views through a FlightViewHolder stored in the view tag. setChecked
 * stores the selected index, and getView compares it with each position to pick the selected or
 * unselected icon.
 */
package com.fendabex.passengercab.module.helpcallcar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.net.bean.FlightInfo;

import java.util.List;

/**
 * 航班信息列表适配器
 */
public class FlightAdapter extends BaseAdapter {
    //上下文
    private Context mContext;
    //数据集合
    private List<FlightInfo> mDataList;
    //标记被选择的item位置
    private int checked = -1;

    /**
     * The list is held by reference, not copied, so changes the caller makes to it show up the
     * next time the rows are bound.
     */
    public FlightAdapter(Context context, List<FlightInfo> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a newly inflated view looks up its children. A recycled view gets them from the
        // holder saved in its tag, which avoids repeated findViewById calls.
        FlightViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_flight_list, null);
            holder = new FlightViewHolder();

            holder.startTimeText = (TextView) convertView.findViewById(R.id.tv_flight_list_sdate);
            holder.deptCityText = (TextView) convertView.findViewById(R.id.tv_flight_list_sdec);
            holder.arriveTimeText = (TextView) convertView.findViewById(R.id.tv_flight_list_edate);
            holder.destCityText = (TextView) convertView.findViewById(R.id.tv_flight_list_edec);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_stop_select);
            holder.deptTerminalText = (TextView) convertView.findViewById(R.id.tv_flight_list_deptTerminal);
            holder.destTerminalText = (TextView) convertView.findViewById(R.id.tv_flight_list_destTerminal);

            convertView.setTag(holder);
        } else {
            holder = (FlightViewHolder) convertView.getTag();
        }
        // The initial value -1 matches no position, so every row shows the unselected icon until
        // setChecked is called.
        if (checked == position) {
            holder.checkIcon.setImageDrawable(mContext.getDrawable(R.drawable.ic_selected));
        } else {
            holder.checkIcon.setImageDrawable(mContext.getDrawable(R.drawable.ic_no_select));
        }
        // Every field is set again on each bind, so a recycled view never keeps the text of the
        // row it showed before.
        holder.startTimeText.setText(mDataList.get(position).getPlanStartTime());
        holder.deptCityText.setText(mDataList.get(position).getDeptCity());
        holder.arriveTimeText.setText(mDataList.get(position).getPlanArriveTime());
        holder.destCityText.setText(mDataList.get(position).getDestCity());
        holder.deptTerminalText.setText(mDataList.get(position).getDeptTerminal());
        holder.destTerminalText.setText(mDataList.get(position).getDestTerminal());

        return convertView;
    }

    /**
     * 选择项
     *
     * @param itemPosition
     */
    public void setChecked(int itemPosition) {
        // Only stores the index. The icons change when rows are bound again, for example after
        // notifyDataSetChanged.
        this.checked = itemPosition;
    }

    /**
     * Caches the child views of one row so that rebinding does not search the layout again.
     */
    class FlightViewHolder {
        public ImageView checkIcon;
        public TextView startTimeText;
        public TextView deptCityText;
        public TextView deptTerminalText;
        public TextView arriveTimeText;
        public TextView destCityText;
        public TextView destTerminalText;
    }
}
