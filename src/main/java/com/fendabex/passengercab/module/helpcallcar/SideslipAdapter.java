/*
 * Lists strings in rows that each have a delete button. A click on the button reports that row's
 * position to an optional OnItemDeleteListener. The adapter never removes anything itself, so the
 * listener is left to change the list and refresh the view. Rows reuse their views through a
 * ViewHolder kept in the view tag.
 */
package com.fendabex.passengercab.module.helpcallcar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendabex.passengercab.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class SideslipAdapter extends BaseAdapter {
    //上下文
    private Context mContext;
    //数据集合
    private List<String> mDataList;
    //条目删除回调接口
    private OnItemDeleteListener listener;

    /**
     * Keeps the caller's list by reference, so the count and the rows always reflect its current
     * contents.
     */
    public SideslipAdapter(Context mContext, ArrayList<String> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_swipe_listview, null);
            holder = new ViewHolder();
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
            holder.deleteButton = (TextView) convertView.findViewById(R.id.tv_delete_item);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.contentText.setText(mDataList.get(position));
        //删除按钮点击事件
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With no listener registered, a click does nothing apart from the instrumentation
                // enter and exit calls.
                if (listener != null)
                    listener.onItemDelete(position);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return convertView;
    }

    /**
     * 删除项点击回调
     */
    interface OnItemDeleteListener {
        /**
         * Receives the position the row had when it was last bound.
         */
        void onItemDelete(int position);
    }

    /**
     * 设置删除回调
     *
     * @param listener
     */
    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.listener = listener;
    }

    class ViewHolder {
        public TextView contentText;
        public TextView deleteButton;
    }
}
