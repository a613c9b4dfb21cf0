package com.fendabex.passengercab.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.BaseActivity;

/**
 * Invoicing, opened from the completed trip with its order under invoice_key_current_order: the
 * trips to invoice, their count and amount, and the next step.
 */
public class MakeoutInvoiceActivity extends BaseActivity {

    View emptyView;
    View bottomLayout;
    TextView tvRecordNumTips;
    TextView tvMoneyAmount;
    TextView btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowActionBar(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_makeout_invoice;
    }

    @Override
    protected void initView() {
    }

    public void onClickView(View view) {
    }
}
