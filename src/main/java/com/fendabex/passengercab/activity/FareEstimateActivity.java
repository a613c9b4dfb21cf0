/*
 * Shows a fare estimate for one order. initView builds the presenter and then runs start and
 * queryForecast, with the order id taken from the ORDER_ID intent extra. When the estimate
 * arrives, setData keeps the bean, fills the total and rate, and rebuilds the item rows through
 * addRow. The price-rule button later reads that kept bean, so the button does nothing until
 * setData has run. The presenter is stopped in onDestroy.
 */
package com.fendabex.passengercab.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.BaseActivity;
import com.fendabex.passengercab.callcar.FareContract;
import com.fendabex.passengercab.net.bean.ForecastCostBean;
import com.fendabex.passengercab.net.bean.PeriodRuleBean;
import com.fendabex.passengercab.net.bean.TagRule;
import com.fendabex.passengercab.presenter.ForecastCostPresenterImpl;
import com.fendabex.passengercab.ui.widget.CommonAlertDialog;

import java.text.DecimalFormat;

/**
 * The estimate of the order being confirmed (CallCarConfirmFragment ll_order_price_details,
 * ORDER_ID): the total, the discount rate and one row per charged item
 * (ForecastCostPresenterImpl, calc-forecast-cost-detail); the price-rule button shows the time
 * period rules and the service tag prices the estimate was made with.
 */
public class FareEstimateActivity extends BaseActivity implements FareContract.FareView {

    LinearLayout container;
    TextView txt_total_fare;
    TextView txt_price_rate;

    private FareContract.FarePresenter presenter;
    private ForecastCostBean forecastCost;
    /**
     * Always two decimals; DecimalFormat rounds half-even by default, so 3.456 shows as 3.46 and
     * 12.5 as 12.50.
     */
    private final DecimalFormat money = new DecimalFormat("0.00");

    @Override
    public int getLayoutId() {
        return R.layout.activity_fare_estimate;
    }

    @Override
    protected void initView() {
        setActionBarTitle(getString(R.string.fare_estimate_title));
        // The presenter field is assigned only in setPresenter, so the next two lines need this
        // constructor to have called it.
        new ForecastCostPresenterImpl(this);
        presenter.start();
        presenter.queryForecast(getIntent().getStringExtra("ORDER_ID"));
    }

    @Override
    public void setData(ForecastCostBean forecastCost) {
        this.forecastCost = forecastCost;
        txt_total_fare.setText(getString(R.string.fare_total, money.format(forecastCost.getTotalPrice())));
        // 1 is the full price; another rate (0.8 is 20% off) is shown.
        boolean discounted = forecastCost.getDynamicDiscountRate() > 0 && forecastCost.getDynamicDiscountRate() != 1;
        // A rate of 0 or below is treated like a rate of exactly 1: the label is cleared and
        // hidden.
        txt_price_rate.setText(discounted ? getString(R.string.fare_rate, String.valueOf(forecastCost.getDynamicDiscountRate())) : "");
        txt_price_rate.setVisibility(discounted ? View.VISIBLE : View.GONE);
        // Rows from an earlier call are removed first, so a repeated setData does not add
        // duplicate rows.
        container.removeAllViews();
        addRow("起步价", forecastCost.getBasePrice());
        addRow("里程费（" + forecastCost.getPath() + "公里）", forecastCost.getPathPrice());
        addRow("时长费（" + forecastCost.getDuration() + "分钟）", forecastCost.getDurationPrice());
        addRow("远途费（" + forecastCost.getBeyondDistance() + "公里）", forecastCost.getBeyondPrice());
        addRow("夜间费（" + forecastCost.getNightDistance() + "公里）", forecastCost.getNightPrice());
        addRow("休息时长费", forecastCost.getRestDurationPrice());
        addRow("休息里程费", forecastCost.getRestDistancePrice());
        addRow("低消补足", forecastCost.getSupplementPrice());
        if (forecastCost.getTagRule() != null) {
            for (TagRule tag : forecastCost.getTagRule()) {
                addRow(tag.tagName, tag.tagPrice);
            }
        }
        // The coupon is negated so it shows as a deduction: a coupon of 5 becomes a row of -5.00,
        // and a zero coupon is skipped by addRow.
        addRow("优惠券", -forecastCost.getCoupon());
    }

    /**
     * Items that cost nothing are left out.
     */
    private void addRow(String name, double amount) {
        // The tolerance absorbs floating-point noise: 0.00003 counts as zero and gets no row,
        // while -0.01 still shows.
        if (Math.abs(amount) < 1E-4) {
            return;
        }
        // Inflated with attachToRoot false so the row takes the container's layout params, then
        // added to the container here.
        View row = LayoutInflater.from(this).inflate(R.layout.item_fare_row, container, false);
        ((TextView) row.findViewById(R.id.txt_fare_name)).setText(name);
        ((TextView) row.findViewById(R.id.txt_fare_value)).setText(getString(R.string.fare_total, money.format(amount)));
        container.addView(row);
    }

    public void onClickView(View view) {
        // forecastCost is null until setData runs, so taps before the estimate loads are ignored.
        if (view.getId() != R.id.btn_view_price_rule || forecastCost == null) {
            return;
        }
        StringBuilder rules = new StringBuilder();
        if (forecastCost.getPeriodRule() != null) {
            for (PeriodRuleBean rule : forecastCost.getPeriodRule()) {
                // One line per period: the start and end hour, the per-kilometre price and the
                // per-minute price, each to two decimals.
                rules.append(rule.getStartHour()).append('-').append(rule.getEndHour())
                        .append("  ").append(money.format(rule.getDistancePrice())).append("元/公里")
                        .append("  ").append(money.format(rule.getTimePrice())).append("元/分钟\n");
            }
        }
        if (forecastCost.getTagRule() != null) {
            for (TagRule tag : forecastCost.getTagRule()) {
                rules.append(tag.tagName).append("  ").append(money.format(tag.tagPrice)).append("元\n");
            }
        }
        final CommonAlertDialog dialog = new CommonAlertDialog(this, R.layout.layout_alert_dialog_single_button);
        dialog.setTitleRes(R.string.price_rule_title);
        // trim drops the last newline; with no period or tag rules the content is an empty text.
        dialog.setContentText(rules.toString().trim());
        dialog.setConfirmText(getString(R.string.confirm));
        dialog.setConfirmListener(v -> dialog.getDialog().dismiss());
    }

    @Override
    public void setPresenter(FareContract.FarePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }
}
