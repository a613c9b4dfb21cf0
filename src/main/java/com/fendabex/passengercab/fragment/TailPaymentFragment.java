/*
 * Shows what is still owed on a trip, with driver and car details, and lets the passenger choose
 * WeChat or Alipay and pay. initLayout inflates the layout, caches the MainActivity and registers
 * on EventBus. initData reads the order id and origin from the arguments, looks up views and
 * creates a BalancePayPresenter, then starts and refreshes it. The presenter answers through
 * upDatePanel, which stores the remaining amount and contact phone and fills the views. The pay
 * button hands the chosen channel and amount back to the presenter, and a "paysucces" event hands
 * control to the activity's success display and order-status refresh.
 */
package com.fendabex.passengercab.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fendabex.commonutil.RoundImageView;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.activity.WebViewActivity;
import com.fendabex.passengercab.callcar.OrderPanelContract;
import com.fendabex.passengercab.base.BaseFragment;
import com.fendabex.passengercab.net.bean.OrderRecordResponse;
import com.fendabex.passengercab.presenter.BalancePayPresenter;
import com.fendabex.passengercab.ui.widget.CommonAlertDialog;
import com.fendabex.passengercab.utils.PhoneUtils;
import com.fendabex.passengercab.utils.UserPreferences;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class TailPaymentFragment extends BaseFragment implements View.OnClickListener, OrderPanelContract.OrderPanelView {
    ImageView ivCarGray;
    TextView tvCarModel;
    ImageView ivCarImage;
    TextView tvCarPlate;
    LinearLayout llCallPhone;
    TextView tvCarColor;
    TextView tvDriverName;
    ImageView ivStar;
    TextView tvScore;
    ImageView ivDotForDriver;
    TextView tvOrdersCount;
    View viewPlaceholder;
    View viewDivider;
    ImageView imgWechatSelect;
    RelativeLayout rlWechatPay;
    ImageView imgAlipaySelect;
    RelativeLayout rlAlipayPay;
    Button btnRecharge;
    RoundImageView ivDriverHeadImg;
    RelativeLayout rlDriverScore;
    TextView tvTripCost;
    LinearLayout llCostDetails;
    private View rootView;
    private String orderId;
    /**
     * True only when key_from is "from_trip_record"; it decides whether onBackPressed handles back
     * itself or defers to the base fragment.
     */
    private boolean isReturn;
    private String phone;
    /**
     * Time of the last accepted pay tap. It starts at 0, so the first tap always passes the
     * one-second check.
     */
    private long mExitTime;
    /**
     * Filled by upDatePanel from the remaining price. Until the first update it is 0.0, and that
     * is the amount a pay tap would send.
     */
    private double moneyAmount;
    private MainActivity activity;
    /**
     * false means the Alipay channel is passed to onPriceChanged until the WeChat row is tapped.
     */
    private boolean isWeChat = false;
    private OrderPanelContract.OrderPanelPresenter presenter;

    /**
     * Finds every panel view by id. It makes this fragment the click listener for the call row,
     * the cost-details row, both payment rows and the pay button; the remaining views are only
     * written by upDatePanel.
     */
    private void initBind() {
        //司机信息条
        tvCarPlate = getViewId(R.id.tv_car_plate);
        tvCarColor = getViewId(R.id.tv_car_color);
        ivCarGray = getViewId(R.id.iv_car_gray);
        tvCarModel = getViewId(R.id.tv_car_model);
        ivCarImage = getViewId(R.id.iv_car_image);
        viewPlaceholder = getViewId(R.id.view_placeholder);
        ivDriverHeadImg = getViewId(R.id.iv_driver_head_img);
        tvDriverName = getViewId(R.id.tv_driver_name);
        ivStar = getViewId(R.id.iv_star);
        tvScore = getViewId(R.id.tv_score);
        ivDotForDriver = getViewId(R.id.iv_dot_for_driver);
        tvOrdersCount = getViewId(R.id.tv_orders_count);
        rlDriverScore = getViewId(R.id.rl_driver_score);
        viewDivider = getViewId(R.id.view_divider);
        llCallPhone = getViewId(R.id.ll_call_phone);
        llCallPhone.setOnClickListener(this);
        tvTripCost = getViewId(R.id.tv_trip_cost);
        llCostDetails = getViewId(R.id.ll_cost_details);
        llCostDetails.setOnClickListener(this);
        imgWechatSelect = getViewId(R.id.img_wechat_select);
        rlWechatPay = getViewId(R.id.rl_wechat_pay);
        rlWechatPay.setOnClickListener(this);

        imgAlipaySelect = getViewId(R.id.img_alipay_select);
        rlAlipayPay = getViewId(R.id.rl_alipay_pay);
        rlAlipayPay.setOnClickListener(this);

        btnRecharge = getViewId(R.id.btn_recharge);
        btnRecharge.setOnClickListener(this);
    }

    @Override
    public void TokenRefresh() {
        presenter.onRefresh();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null){
            // orderId stays null when the key is missing. The value is also stored in
            // UserPreferences as the current order.
            orderId = bundle.getString("ORDERID");
            UserPreferences.getInstance().setOrderId(orderId);
            String fromFlag = bundle.getString("key_from");
            // TextUtils.equals is null-safe, so a missing or different key_from leaves isReturn
            // false.
            if (TextUtils.equals(fromFlag,"from_trip_record")){
                isReturn = true;
            }
        }
        initBind();
        // The result is not kept. presenter is assigned only in setPresenter, so that must have
        // happened by now or start throws NullPointerException.
        new BalancePayPresenter(this, activity, orderId);
        // start runs before onRefresh, so the presenter is initialised before the first data
        // request.
        presenter.start();
        presenter.onRefresh();
        activity.setTooBarTitle("待支付行程", 2); //头部标题
        activity.setAdapterData(null, false);
        activity.showTripIcon(View.GONE);
    }

    @SuppressLint("InflateParams")
    @Override
    public View initLayout(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        // The layout is inflated with no parent, so its root gets no layout params from container;
        // this is why the InflateParams lint warning is suppressed.
        rootView = inflater.inflate(R.layout.frag_tail_payment, null);
        activity = (MainActivity)getActivity();
        // EventBus throws if an already registered subscriber registers again. The check keeps a
        // repeated initLayout from failing, and onDestroyView undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public boolean onBackPressed() {
        // Unless opened from the trip record, back resets the main screen's call-car state to 0
        // and returns true to mark the press as consumed.
        if (!isReturn) {
            activity.setMainCallCarState(0, null);
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_wechat_pay:
                isWeChat = true;
                imgWechatSelect.setImageResource(R.drawable.ic_selected);
                imgAlipaySelect.setImageResource(R.drawable.ic_nonselect);
                break;
            case R.id.rl_alipay_pay:
                isWeChat = false;
                imgWechatSelect.setImageResource(R.drawable.ic_nonselect);
                imgAlipaySelect.setImageResource(R.drawable.ic_selected);
                break;
            case R.id.btn_recharge://支付
                // Debounce for the pay button. With a last accepted tap at 4500 ms, a tap at 5200
                // ms is ignored (700 ≤ 1000) and one at 5600 ms goes through. mExitTime changes
                // only on accepted taps, so ignored taps do not extend the window.
                if (System.currentTimeMillis() - mExitTime > 1000) {
                    presenter.onPriceChanged(isWeChat, moneyAmount);
                    mExitTime = System.currentTimeMillis();
                }
                break;
            case R.id.ll_call_phone:
                // phone is set in upDatePanel; before that it is still null.
                PhoneUtils.callNumber(activity, phone);
                break;
            case R.id.ll_cost_details:
                // Opens the cost-detail web page for this order.
                intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("intent_key_for_web_view", "cost_detail");
                intent.putExtra("param_key_order_id", orderId);
                startActivity(intent);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initLayout, so events stop once the view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread: the refresh builds a request, and requests bind their handler
     * to the thread that builds them. Only the exact string "paysucces" is handled; any other
     * string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(String event) {
        if (TextUtils.equals(event, "paysucces")) {
            activity.showPaySucces();
            activity.getIMainPresenter().refreshOrderStatus(orderId, "from_weixin_pay");
        }
    }

    @Override
    public void setPresenter(OrderPanelContract.OrderPanelPresenter presenter) {
       this.presenter = presenter;
    }

    @Override
    public void upDatePanel(int status, OrderRecordResponse response) {
        moneyAmount = response.getRemainPrice();
        // The mapped driver number is preferred; the driver's own phone is used when the mapped
        // one is null or empty.
        phone = response.getOrderInfo().getDriverMappingPhoneNum();
        if (TextUtils.isEmpty(phone)){
            phone = response.getDriverInfo().getDriverPhone();
        }
        // With no car info, the plate, colour, model and car image keep whatever the layout shows.
        if (response.getCarInfo()!=null){
            tvCarPlate.setText(response.getCarInfo().getPlateNumber());
            tvCarColor.setText(response.getCarInfo().getCarColor());
            tvCarModel.setText(response.getCarInfo().getType());
            // An image load starts only for a non-empty URL; if loading fails, Glide shows the
            // fallback car drawable.
            if (!TextUtils.isEmpty(response.getCarInfo().getCarImg())){
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.img_car_choose);
                Glide.with(activity)
                        .load(response.getCarInfo().getCarImg())
                        .apply(options)
                        .into(ivCarImage);
            }
        }
        String driverName = response.getDriverInfo().getDriverName();
        if (!TextUtils.isEmpty(driverName)){
            // Only the first character of the name is shown: a three-character name becomes its
            // first character followed by "师傅". Empty names are left as they are.
            if (driverName.length()>1){
                driverName = driverName.substring(0, 1);
            }
        }
        tvDriverName.setText(driverName+"师傅");
        tvScore.setText(response.getDriverInfo().getDriverGrade());
        if (!TextUtils.isEmpty(response.getDriverInfo().getHeadImg())){
            RequestOptions options = new  RequestOptions()
                    .error(R.drawable.user_driver2x);
            Glide.with(activity)
                    .load(response.getDriverInfo().getHeadImg())
                    .apply(options)
                    .into(ivDriverHeadImg);
        }
        // The same formatted amount feeds both the cost text and the dialog message.
        String text = PhoneUtils.formatNumber(response.getRemainPrice());
        tvTripCost.setText(text);
        CommonAlertDialog alertDialogSingle = new CommonAlertDialog(activity, R.layout.layout_alert_dialog_single_button);
        // The string resource is formatted with the amount, parsed as HTML and flattened with
        // toString, so the dialog gets plain text without markup.
        alertDialogSingle.setContentText(Html.fromHtml(activity.getString(R.string.text_payment_remain, text)).toString());
        alertDialogSingle.setConfirmText("我知道了");
        // Confirming only dismisses the dialog.
        alertDialogSingle.setConfirmListener(view -> {
            alertDialogSingle.getDialog().dismiss();
        });

    }
}
