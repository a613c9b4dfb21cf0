/*
 * Lists the service-time choices in a RecyclerView. When a row is tapped, its WarpCarInfo object
 * is posted on the default EventBus, so any registered subscriber receives the choice.
 */
package com.fendabex.passengercab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.net.bean.WarpCarInfo;
import com.fendabex.passengercab.utils.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecyclerviewWarpCarAdapter extends RecyclerView.Adapter<RecyclerviewWarpCarAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference and must not be null, because getItemCount reads its size with no check.
     */
    private List<WarpCarInfo> data;

    public RecyclerviewWarpCarAdapter(Context context, List<WarpCarInfo> data){
        this.context = context;
        this.data = data;

    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        LogUtils.logError("这里是点击每一行item的响应事件","" +data.get(position).getServiceText());
        holder.tvWarpCarTime.setText(data.get(position).getServiceText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The enter and exit calls bracket the handler for the NBS instrumentation agent.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                LogUtils.logError("这里是点击每一行item的响应事件","" +position);
                // publish the selected item on the event bus
                EventBus.getDefault().post(data.get(position));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recy_warpcar_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Only swaps the reference. The rows are not redrawn until the caller notifies the adapter.
     */
    public void setData(List<WarpCarInfo> data){
        this.data = data;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvWarpCarTime;

        public ViewHolder(View itemView){
            super(itemView);
            tvWarpCarTime = itemView.findViewById(R.id.tv_warpcar_time);
        }
    }
}
