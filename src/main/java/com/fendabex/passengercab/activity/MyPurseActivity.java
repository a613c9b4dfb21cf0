package com.fendabex.passengercab.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.BaseActivity;
import com.fendabex.passengercab.callcar.WalletContract;
import com.fendabex.passengercab.net.bean.MyWalletResponse;
import com.fendabex.passengercab.presenter.WalletPresenter;
import com.fendabex.passengercab.utils.PhoneUtils;

/**
 * My wallet (MainActivity nav_purse): the balance (principal plus bonus), each part and the
 * coupon count from the server, with the way to top up. The account is read again each time the
 * screen comes back, so a top-up shows at once.
 */
public class MyPurseActivity extends BaseActivity implements WalletContract.WalletView {

    TextView tvBalance;
    TextView tvCapital;
    TextView tvGivenFee;
    TextView tvCoupon;

    private WalletPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_purse;
    }

    @Override
    protected void initView() {
        setActionBarTitle(getString(R.string.nav_purse));
        new WalletPresenter(this);
        presenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadAccountInfo();
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    @Override
    public void setPresenter(WalletContract.WalletPresenter presenter) {
        this.presenter = (WalletPresenter) presenter;
    }

    @Override
    public void updateAccountInfo(MyWalletResponse data) {
        tvBalance.setText(PhoneUtils.formatNumber(data.getCapital() + data.getGiveFee()));
        tvCapital.setText(getString(R.string.purse_amount_yuan, PhoneUtils.formatNumber(data.getCapital())));
        tvGivenFee.setText(getString(R.string.purse_amount_yuan, PhoneUtils.formatNumber(data.getGiveFee())));
        tvCoupon.setText(getString(R.string.purse_coupon_count, data.getCouponNum()));
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_goto_recharge:
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.rl_go_for_receipt:
                startActivity(new Intent(this, MakeoutInvoiceActivity.class));
                break;
            default:
                // rl_cash_coupon: this version has no coupon list screen.
                break;
        }
    }
}
