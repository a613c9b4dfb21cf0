/*
 * Shows fixed content only: initView fills the picture and the text from bundled resources, with
 * no request or intent data involved.
 */
package com.fendabex.passengercab.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.BaseActivity;

/**
 * The in-car screen ("Yesin space") page: its ad picture and text.
 */
public class YesinSpaceActivity extends BaseActivity {

    ImageView ivAdView;
    TextView tvAdContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_yesin_space;
    }

    @Override
    protected void initView() {
        ivAdView.setImageResource(R.drawable.img_yesin_ad);
        tvAdContent.setText(R.string.yesin_ad_content);
    }
}
