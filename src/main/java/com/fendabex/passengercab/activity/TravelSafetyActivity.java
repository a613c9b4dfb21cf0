package com.fendabex.passengercab.activity;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.BaseActivity;

/**
 * Travel safety, opened from the trip's safe-trip sheet: cl_content holds the safety widget.
 */
public class TravelSafetyActivity extends BaseActivity {

    CoordinatorLayout cl_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowActionBar(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_travel_safety;
    }

    @Override
    protected void initView() {
    }
}
