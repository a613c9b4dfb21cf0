/*
 * Shows a cancelled trip: a title that depends on whether a cancellation fee applies, the start
 * and end addresses, the order time and, optionally, a dialog about the amount charged.
 * TripCancelFragment_ViewBinding fills the annotated view fields and sends clicks to
 * onViewClicked. initLayout inflates the layout and caches the MainActivity. initData reads the
 * order arguments, creates an OrderStatusEventPresenter, then starts it and calls onDriverArrived.
 * The presenter answers through upDatePanel, which fills the views and finally passes the status
 * back through onDriverSelected.
 */
package com.fendabex.passengercab.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.activity.WebViewActivity;
import com.fendabex.passengercab.callcar.DriverContract;
import com.fendabex.passengercab.base.BaseFragment;
import com.fendabex.passengercab.net.bean.OrderRecordResponse;
import com.fendabex.passengercab.presenter.OrderStatusEventPresenter;
import com.fendabex.passengercab.ui.widget.CommonAlertDialog;
import com.fendabex.passengercab.utils.PhoneUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TripCancelFragment extends BaseFragment implements DriverContract.DriverView {

    @BindView(R.id.img_cancel_gray)
    ImageView imgCancelGray;
    @BindView(R.id.rl_trip_cancel_close)
    RelativeLayout rlTripCancelClose;
    @BindView(R.id.tv_trip_cost)
    TextView tvTripCost;
    @BindView(R.id.ll_cost_details)
    LinearLayout llCostDetails;
    @BindView(R.id._tv_order_time)
    TextView TvOrderTime;
    @BindView(R.id._tv_order_start)
    TextView TvOrderStart;
    @BindView(R.id._tv_order_end)
    TextView TvOrderEnd;
    private View rootView;
    private MainActivity activity;
    /**
     * Starts as "" but is overwritten, possibly with null, whenever arguments exist.
     */
    private String orderId = "";
    /**
     * Decides whether upDatePanel builds the fee dialog. It comes from the ORDER_CANCEL_CAUSE
     * argument but is forced to false when opened from "from_jpush".
     */
    private boolean isShowCause;
    DriverContract.DriverPresenter presenter;
    /**
     * Argument key for the boolean that enables the fee dialog.
     */
    public final static String ORDER_CANCEL_CAUSE = "order_cancel_cause";

    @Override
    public void TokenRefresh() {
        presenter.onDriverArrived();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null){
            orderId = getArguments().getString("ORDERID");
            // getBoolean returns false when the key is missing.
            isShowCause = getArguments().getBoolean(ORDER_CANCEL_CAUSE);
            String fromFlag = getArguments().getString("key_from");
            if (TextUtils.equals(fromFlag, "from_jpush")){
                isShowCause = false;
            }
        }
        // presenter is assigned only through setPresenter, so it must be set before start runs.
        new OrderStatusEventPresenter(this, activity, orderId);
        // start runs before onDriverArrived, the call that leads to upDatePanel.
        presenter.start();
        presenter.onDriverArrived();
        activity.setAdapterData(null, false);
        activity.showTripIcon(View.GONE);
    }

    @Override
    public View initLayout(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_trip_cancel, null);
        activity = (MainActivity)getActivity();
        return rootView;
    }

    @Override
    public boolean onBackPressed() {
        // activity is set in initLayout; when it is set, back resets the call-car state to 0 and
        // returns true to consume the press.
        if (activity != null){
            activity.setMainCallCarState(0, null);
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * All seven bound ids arrive here, but only the cost-details row acts; the other six fall
     * through the switch.
     */
    @OnClick({R.id._tv_order_time, R.id._tv_order_start, R.id._tv_order_end, R.id.img_cancel_gray,
            R.id.rl_trip_cancel_close, R.id.tv_trip_cost, R.id.ll_cost_details})
    public void onViewClicked(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_cost_details:
                intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("intent_key_for_web_view", "cost_detail");
                intent.putExtra("param_key_order_id", orderId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void setPresenter(DriverContract.DriverPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void upDatePanel(int status, OrderRecordResponse response) {
        // Status 301 hides the cost row, and 302 shows it with the order price in the strike-text
        // string. Any other status leaves the title and the cost row as they were.
        if (status == 301) {
            activity.setTooBarTitle("行程取消", 2); //头部标题
            llCostDetails.setVisibility(View.GONE);
        } else if (status == 302) {
            activity.setTooBarTitle("行程取消(产生取消费)", 2); //头部标题
            llCostDetails.setVisibility(View.VISIBLE);
            tvTripCost.setText(activity.getString(R.string.strike_text_price, response.getOrderPrice()));
        }
        TvOrderStart.setText(response.getOrderInfo().getStartAddress());
        TvOrderEnd.setText(response.getOrderInfo().getEndAddress());

        long orderTime = response.getOrderInfo().getStartTime();
        // A start time of zero or less falls back to the current time.
        Date currentTime = new Date(orderTime > 0 ? orderTime : System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        // Today's month and day are read before the calendar is moved to the order time, so the
        // order of these calls matters.
        int datenow = calendar.get(Calendar.MONTH)+1;
        int daynow = calendar.get(Calendar.DATE); //获取日
        calendar.setTimeInMillis(currentTime.getTime());
        int date=calendar.get(Calendar.MONTH)+1;
        int day=calendar.get(Calendar.DATE); //获取日
        String timeText;
        // Only month and day are compared. An order today at 14:05 shows the cur_time string with
        // "14:05"; one on 3 March at 09:30 on another day shows "03月03日 09:30".
        if (daynow==day && datenow == date){
            SimpleDateFormat fm = new SimpleDateFormat("HH:mm");
            String nowTime = fm.format(currentTime);
            timeText = activity.getString(R.string.cur_time, nowTime);
        } else {
            SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm");
            timeText = formatter.format(currentTime);
        }
        TvOrderTime.setText(timeText);
        if (isShowCause){
            CommonAlertDialog alertDialogSingle = new CommonAlertDialog(activity, R.layout.layout_alert_dialog_single_button);
            // A paid price below 0.001 counts as zero and gives the plain success text; otherwise
            // the message includes the amount formatted by formatNumber.
            alertDialogSingle.setContentText(response.getPaidPrice()<0.001 ? "订单取消成功" : "本次订单费用" + PhoneUtils.formatNumber(response.getPaidPrice()) + "元，已从余额扣除");
            alertDialogSingle.setConfirmText("我知道了");
            // Confirming dismisses the dialog and then opens the cancel web page for this order.
            alertDialogSingle.setConfirmListener(view -> {
                alertDialogSingle.getDialog().dismiss();
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("intent_key_for_web_view", "cancel");
                intent.putExtra("param_key_order_id", orderId);
                startActivity(intent);
            });
        }
        // Called after the views are filled, passing the numeric status as a string.
        presenter.onDriverSelected(String.valueOf(status));
    }
}
