/*
 * Backs a message list held in the adapter's own ArrayList. setDataList replaces its contents and
 * redraws every row, while addDataList appends rows and notifies only the inserted range. Each row
 * shows a time, the content and an optional image loaded with Glide. A click on a row opens a
 * screen chosen by push type from the activity AppManager reports as current. MsgRecordViewHolder
 * looks up the three views once, when the holder is created.
 */
package com.fendabex.passengercab.module.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.poisearch.util.d;
import com.bumptech.glide.Glide;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.appmanager.AppManager;
import com.fendabex.passengercab.module.home.AMapTripMainActivity;
import com.fendabex.passengercab.module.user.WebViewActivity;
import com.fendabex.passengercab.net.bean.MessageRecord;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心列表适配器
 */
public class MessageRecordAdapter extends RecyclerView.Adapter<MessageRecordAdapter.MsgRecordViewHolder> {

    /**
     * 数据集合
     */
    private List<MessageRecord> mDataList = new ArrayList<>();

    /**
     * 添加更多数据
     *
     * @param dataList
     */
    public void addDataList(List<MessageRecord> dataList) {
        // Null or empty input does nothing and sends no notification.
        if (null == dataList || dataList.isEmpty()) {
            return;
        }
        // The size before appending is the first inserted index, so holding 10 rows and adding 5
        // notifies positions 10 to 14 and only the new rows are redrawn.
        int preSize = mDataList.size();
        mDataList.addAll(dataList);
        notifyItemRangeInserted(preSize, dataList.size());
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(MsgRecordViewHolder holder, int position) {
        final MessageRecord itemData = mDataList.get(position);
        // A null entry leaves the holder exactly as its previous bind left it.
        if (null != itemData) {
            String url = itemData.getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                holder.ivActivityImage.setVisibility(View.VISIBLE);
                Glide.with(holder.itemView.getContext()).load(url).into(holder.ivActivityImage);
            } else {
                // Clearing the drawable keeps a recycled holder from showing an image from another
                // message.
                holder.ivActivityImage.setImageDrawable(null);
                holder.ivActivityImage.setVisibility(View.GONE);
            }
            holder.tvMsgTime.setText(itemData.getMsgTime());
            holder.tvContent.setText(itemData.getContent());

            //item点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The activity to launch from is taken from AppManager at click time, not from
                    // the row view's context.
                    Activity activity = AppManager.getInstance().currentActivity();
                    // Push type 3 opens the trip screen with the order id, and type 1 opens the
                    // web view with the link and title. Any other type does nothing on click.
                    if (itemData.getPushType() == 3) {
                        // 行程消息
                        Intent intent = new Intent(activity, AMapTripMainActivity.class);
                        // FLAG_ACTIVITY_SINGLE_TOP reuses the trip activity when it is already on
                        // top, delivering this intent to onNewIntent instead of creating a second
                        // instance.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.putExtra("key_pre_page_is_trip_record", 2);
                        intent.putExtra("key_trip_record_obj", itemData.getOrderId());
                        activity.startActivity(intent);
                    } else if (itemData.getPushType() == 1) {
                        // 活动消息
                        d.b("MSG", "onClick activity message");
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("webView", 21);
                        intent.putExtra("linkUrl", itemData.getLinkUrl());
                        intent.putExtra("name", itemData.getTitle());
                        activity.startActivity(intent);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    @Override
    public MsgRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing attachToRoot false lets RecyclerView add the view itself while the parent's
        // layout params still apply.
        return new MsgRecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_record, parent, false));
    }

    /**
     * 设置消息记录
     *
     * @param dataList
     */
    public void setDataList(List<MessageRecord> dataList) {
        // Clearing first means a null or empty list leaves the view empty. Both paths call
        // notifyDataSetChanged, so every row is redrawn.
        mDataList.clear();
        if (null == dataList || dataList.isEmpty()) {
            notifyDataSetChanged();
            return;
        }

        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * item holder
     */
    class MsgRecordViewHolder extends RecyclerView.ViewHolder {
        ImageView ivActivityImage;
        TextView tvMsgTime;
        TextView tvContent;

        MsgRecordViewHolder(View itemView) {
            super(itemView);
            ivActivityImage = (ImageView) itemView.findViewById(R.id.iv_activity_image);
            tvMsgTime = (TextView) itemView.findViewById(R.id.tv_message_time);
            tvContent = (TextView) itemView.findViewById(R.id.tv_message_content);
        }
    }
}
