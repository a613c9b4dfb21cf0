/*
 * Binds HomeCardItem cards that each play the item's video URL in a VideoView, with a play button
 * and a mask image laid over it. Tapping a card toggles playback. Starting hides both overlays;
 * pausing shows the play button again while the mask stays hidden. When the video finishes, both
 * overlays show again.
 */
package com.fendabex.passengercab.module.home.adapter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.module.home.model.HomeCardItem;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 首页卡片视频适配器
 */
public class HomeViewAdapter extends BaseQuickAdapter<HomeCardItem, BaseViewHolder> {

    public HomeViewAdapter() {
        super(R.layout.item_layout_home_card, null);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HomeCardItem item) {
        // Both overlays are shown again on every bind, so a recycled card starts in the
        // not-playing look even if its previous video was playing.
        helper.itemView.findViewById(R.id.iv_play_video_btn).setVisibility(View.VISIBLE);
        helper.itemView.findViewById(R.id.iv_video_mask).setVisibility(View.VISIBLE);
        Uri uri = Uri.parse(item.getVideoUrl());
        final VideoView videoView = (VideoView) helper.itemView.findViewById(R.id.videoView);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                helper.itemView.findViewById(R.id.iv_play_video_btn).setVisibility(View.VISIBLE);
                helper.itemView.findViewById(R.id.iv_video_mask).setVisibility(View.VISIBLE);
            }
        });
        //设置视频路径
        videoView.setVideoURI(uri);
        // isPlaying is checked at click time, so this one listener handles both start and pause.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (videoView.isPlaying()) {
                    videoView.pause();
                    helper.itemView.findViewById(R.id.iv_play_video_btn).setVisibility(View.VISIBLE);
                } else {
                    videoView.start();
                    helper.itemView.findViewById(R.id.iv_play_video_btn).setVisibility(View.GONE);
                    helper.itemView.findViewById(R.id.iv_video_mask).setVisibility(View.GONE);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
