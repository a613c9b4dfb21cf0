package com.fendabex.passengercab.recharge;

import android.view.View;
import android.widget.TextView;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.BaseActivity;
import com.fendabex.passengercab.utils.PhoneUtils;

/**
 * The outcome of a top-up, opened by RechargeManager (Alipay) or WXPayEntryActivity (WeChat Pay):
 * recharge_success_or_fail picks the success or the failure view; the success view names
 * recharge_amount when the payment reply carried it. "Recharge again" goes back to the top-up
 * screen.
 */
public class RechargeResultActivity extends BaseActivity {

    View vResultSucc;
    View vResultFail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_result;
    }

    @Override
    protected void initView() {
        setActionBarTitle(getString(R.string.recharge_result_title));
        boolean isSucc = getIntent().getBooleanExtra("recharge_success_or_fail", false);
        vResultSucc.setVisibility(isSucc ? View.VISIBLE : View.GONE);
        vResultFail.setVisibility(isSucc ? View.GONE : View.VISIBLE);
        if (isSucc && getIntent().hasExtra("recharge_amount")) {
            TextView tvAmount = findViewById(R.id.tv_recharge_result_amount);
            tvAmount.setText(getString(R.string.recharge_result_amount,
                    PhoneUtils.formatNumber(getIntent().getDoubleExtra("recharge_amount", 0))));
        }
    }

    public void onClickBtn(View view) {
        finish();
    }
}
