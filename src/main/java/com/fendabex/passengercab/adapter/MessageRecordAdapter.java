package com.fendabex.passengercab.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.activity.WebViewActivity;
import com.fendabex.passengercab.application.ActivityStackManager;
import com.fendabex.passengercab.net.bean.MessageRecord;
import com.fendabex.passengercab.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the messages push
 */

public class MessageRecordAdapter extends RecyclerView.Adapter<MessageRecordAdapter.MsgRecordViewHolder> {

    /**
     * The adapter owns this list; setDataList and addDataList copy the caller's items into it.
     */
    private List<MessageRecord> mDataList = new ArrayList<>();

    @Override
    public MsgRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_message_record, parent, false);
        return new MsgRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MsgRecordViewHolder holder, int position) {
        // A null entry leaves the row as it was last bound, image and text included, with no new
        // click listener.
        MessageRecord messageRecord = mDataList.get(position);
        if (null != messageRecord) {
            String imageUrl = messageRecord.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                //Load the activity image
                holder.ivActivityImage.setVisibility(View.VISIBLE);
                Glide.with(holder.itemView.getContext())
                        .load(imageUrl)
                        .into(holder.ivActivityImage);
            } else {
                // The drawable is cleared as well as hidden, so a recycled row cannot keep showing
                // an image from an earlier message.
                holder.ivActivityImage.setImageDrawable(null);
                holder.ivActivityImage.setVisibility(View.GONE);
            }

            holder.tvMsgTime.setText(messageRecord.getMsgTime());
            holder.tvContent.setText(messageRecord.getContent());

            // On click the intent is built against whichever activity is on top of the stack at
            // that moment, not the one that created the list.
            holder.itemView.setOnClickListener(v -> {
                Activity currentActivity = ActivityStackManager.getInstance().getTopActivity();
                Intent intent;
                String key;
                String value;
                // Push type 3 names an order, type 1 a link; other types do nothing. Each branch
                // picks one extra key and value, which the shared lines below add.
                if (messageRecord.getPushType() == 3) {
                    //Go to the main page, to show the order status
                    intent = new Intent(currentActivity, MainActivity.class);
                    // SINGLE_TOP delivers the intent to an existing MainActivity on top of the
                    // stack instead of starting a second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("key_from", "from_message_list");
                    key = "key_change_state";
                    value = messageRecord.getOrderId();
                } else if (messageRecord.getPushType() == 1) {
                    //Go to the web page, to show the specific page
                    LogUtils.logError("MSG","onClick activity message");
                    String actionUrl = messageRecord.getLinkUrl();
                    // A link message without a URL is ignored, so no empty web page opens.
                    if (TextUtils.isEmpty(actionUrl)) {
                        return;
                    }
                    intent = new Intent(currentActivity, WebViewActivity.class);
                    intent.putExtra("intent_key_for_web_view", "ad_link");
                    intent.putExtra("linkUrl", messageRecord.getLinkUrl());
                    key = "name";
                    value = messageRecord.getTitle();
                } else {
                    // Any other push type returns before startActivity, so the click does nothing.
                    return;
                }
                // Order messages send the order id under "key_change_state"; link messages send
                // the title under "name".
                intent.putExtra(key,value);
                currentActivity.startActivity(intent);
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * A null or empty list clears the adapter and shows no rows.
     */
    public void setDataList(List<MessageRecord> dataList) {
        mDataList.clear();
        if (dataList != null && !dataList.isEmpty()) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void addDataList(List<MessageRecord> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // New items are appended after the current ones. For example, with 10 rows and 5 new ones,
        // rows 10 to 14 are reported as inserted and nothing is redrawn in full.
        int startPosition = mDataList.size();
        mDataList.addAll(dataList);
        notifyItemRangeInserted(startPosition, dataList.size());
    }


    /**
     * Caches the image, time and content views of one row.
     */
    class MsgRecordViewHolder extends RecyclerView.ViewHolder {
        ImageView ivActivityImage;
        TextView tvMsgTime;
        TextView tvContent;

        MsgRecordViewHolder(View holderView) {
            super(holderView);
            ivActivityImage = holderView.findViewById(R.id.iv_activity_image);
            tvMsgTime = holderView.findViewById(R.id.tv_message_time);
            tvContent = holderView.findViewById(R.id.tv_message_content);
        }
    }
}
