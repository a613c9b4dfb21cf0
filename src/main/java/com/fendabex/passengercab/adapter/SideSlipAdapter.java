/*
 * A ListView adapter that shows strings in rows that carry a delete button. Pressing the button
 * passes the row position to a listener that the owner sets, and the owner removes the item and
 * refreshes the list.
 */
package com.fendabex.passengercab.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendabex.passengercab.R;

import java.util.ArrayList;
import java.util.List;

public class SideSlipAdapter extends BaseAdapter
{
    private Context mContext;
    /**
     * The caller's list is used directly, so the owner must remove the deleted item from it.
     */
    private List<String> mDataList;
    private OnDeleteItemListener listener;

    public SideSlipAdapter(Context mContext, ArrayList<String> mDataList){
        this.mContext = mContext;
        this.mDataList = mDataList;
    }
    @Override
    public int getCount(){
        return mDataList.size();
    }
    @Override
    public Object getItem(int position){
        return mDataList.get(position);
    }
    @Override
    public long getItemId(int position){
        // The id is the position, so ids shift when an earlier item is deleted.
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        ViewHolder holder = null;
        // A recycled row reuses the holder stored in its tag and skips the inflate and the
        // lookups.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_swipe_listview, null);
            holder.content = convertView.findViewById(R.id.tv_content);
            holder.deleteButton = convertView.findViewById(R.id.tv_delete_item);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.content.setText(mDataList.get(position));

        // The listener is set again on each getView call, so a recycled row reports its current
        // position, not the one it had when first inflated.
        holder.deleteButton.setOnClickListener(svd -> {
                // With no listener set, pressing delete does nothing.
                if (listener != null){
                    listener.onDeleteItem(position);
                }

        });
        return convertView;
    }

    public void setOnItemDeleteListener(OnDeleteItemListener listener){
        this.listener = listener;
    }

    /**
     * Callback interface for deleting items
     */
    public interface OnDeleteItemListener
    {
        /**
         * The position is the index in the adapter's list at the time the row was last drawn.
         */
        void onDeleteItem(int position);
    }

    class ViewHolder
    {
        public TextView content;
        public TextView deleteButton;
    }
}
