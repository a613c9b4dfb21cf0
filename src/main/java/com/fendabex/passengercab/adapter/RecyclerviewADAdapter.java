/*
 * Shows home-page ads in a RecyclerView. It loads each ad image with rounded corners and reports
 * an analytics event the first time each ad position is bound. Clicking an ad reports a click
 * event and, if the ad has a link, opens it in WebViewActivity from the current top activity.
 * setData replaces the list in place, and the set of positions already reported lives as long as
 * the adapter.
 */
package com.fendabex.passengercab.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.activity.WebViewActivity;
import com.fendabex.passengercab.application.ActivityStackManager;
import com.fendabex.passengercab.analytics.Analytics;
import com.fendabex.passengercab.net.bean.AdInfo;
import com.fendabex.passengercab.utils.LogUtils;
import com.fendabex.passengercab.utils.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

public class RecyclerviewADAdapter extends RecyclerView.Adapter<RecyclerviewADAdapter.ViewHolder> {

    private Context context;
    private List<AdInfo> mDataList = new ArrayList<>();
    /**
     * Position ids already reported as shown. The set is never cleared, not even by setData, so an
     * ad seen again after a refresh is not counted again.
     */
    private ArrayList<String> adIdList = new ArrayList<>();


    public RecyclerviewADAdapter(Context context){
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final AdInfo adInfo = mDataList.get(position);
        String downLoadUrl = adInfo.getDownLoadUrl();
        LogUtils.logError("onBindViewHolder",downLoadUrl+"   position="+position);
        // The placeholder shows while the image loads, and the error image replaces it if the load
        // fails.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.ad_home_seat)
                .placeholder(R.drawable.ad_home_seat)
                .transform(new RoundedCornersTransformation(context, 2))
                .diskCacheStrategy( DiskCacheStrategy.RESOURCE );
        Glide.with(context)
                .load(downLoadUrl)
                .apply(options)
                .into(holder.imgAd);

        // Binding the same position again, on scroll or refresh, finds the id in the list and
        // skips the event.
        String positionId = adInfo.getPositionId();
        // report each ad position only once per adapter
        if (!adIdList.contains(positionId)) {
            Analytics.onEvent("home_ad_show", positionId);
            adIdList.add(positionId);
            LogUtils.logError("LKM", "Statistic show Main Page AD:" + positionId);
        }

        // Every click is counted, even when the ad has no link and nothing opens.
        holder.itemView.setOnClickListener(v -> {
            Analytics.onEvent("home_ad_click", adInfo.getPositionId());
            String actionUrl = adInfo.getLinkUrl();
            if (!TextUtils.isEmpty(actionUrl)) {
                Activity currentActivity = ActivityStackManager.getInstance().getTopActivity();
                Intent intent = new Intent(currentActivity, WebViewActivity.class);
                intent.putExtra("intent_key_for_web_view","ad_link");
                intent.putExtra("linkUrl", actionUrl);
                // The title is read again from the list when the click happens, using the position
                // captured at bind time.
                intent.putExtra("name", mDataList.get(position).getName());
                currentActivity.startActivity(intent);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_ad_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The items are copied into the adapter's own list. The argument must not be null.
     */
    public void setData(List<AdInfo> data){
        mDataList.clear();
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgAd;

        public ViewHolder(View itemView){
            super(itemView);
            imgAd = itemView.findViewById(R.id.img_ad);

        }
    }
}
