/*
 * Shows the finished-trip panel inside MainActivity for one order: the car, the driver, the price
 * and either a rating or an evaluate button. initLayout captures the host activity, and initData
 * then reads the order id and flags from the arguments, binds the views and builds an
 * OrderPanelPresenter, which hands itself back through setPresenter before start is called. The
 * presenter answers through upDatePanel with a status and an OrderRecordResponse, and upDatePanel
 * fills the views and reports the status back to the presenter. Clicks open the invoice,
 * cost-detail and rating screens or dial the driver's mapped phone number, and the rating screen's
 * result is shown again in onActivityResult.
 */
package com.fendabex.passengercab.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fendabex.commonutil.RoundImageView;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.activity.MakeoutInvoiceActivity;
import com.fendabex.passengercab.activity.RatingActivity;
import com.fendabex.passengercab.activity.WebViewActivity;
import com.fendabex.passengercab.callcar.TripStatusContract;
import com.fendabex.passengercab.base.BaseFragment;
import com.fendabex.passengercab.net.bean.CarInfo;
import com.fendabex.passengercab.net.bean.DriverInfo;
import com.fendabex.passengercab.net.bean.OrderRecordResponse;
import com.fendabex.passengercab.presenter.OrderPanelPresenter;
import com.fendabex.passengercab.ui.widget.CommonAlertDialog;
import com.fendabex.passengercab.utils.PhoneUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class TripCompletedFragment extends BaseFragment
        implements View.OnClickListener, TripStatusContract.TripStatusView {
    /**
     * Argument key for a boolean read into isPayCost, which only feeds the showDilog decision in
     * initData.
     */
    public static final String PAYCOST = "paycost";
    public static final String PAYDILOG = "paydilog";
    /**
     * Request code for RatingActivity; onActivityResult acts only on results carrying this code.
     */
    private static final int REQUEST_DRIVER_GRAGE = 808;
    public static final String PAYSUCCES = "paysucces";
    RatingBar ratingBarDriver;
    private String orderId;
    /**
     * Filled from the order info in upDatePanel and used by the call click; it stays null until
     * the first update arrives.
     */
    private String phone;
    private View rootView;
    /**
     * Set in initLayout by casting getActivity(), so a host other than MainActivity throws
     * ClassCastException there.
     */
    private MainActivity activity;
    TextView tvCarPlate;                          //车牌
    TextView tvCarColor;                          //车颜色
    ImageView ivCarGray;                          //车标签
    TextView tvCarModel;                          //车型
    ImageView ivCarImage;                         //车图片
    View viewPlaceholder;                         //占位
    RoundImageView ivDriverHeadImg;                 //司机头像
    TextView tvDriverName;                         //司机姓名
    ImageView ivStar;                           //司机评分图标
    TextView tvScore;                             //司机评分
    ImageView ivDotForDriver;                    //图标
    TextView tvOrdersCount;                        //行驶次数
    RelativeLayout rlDriverScore;                 //司机评分栏
    View viewDivider;                             //评分栏分割线
    LinearLayout llCallPhone;                    //打电话
    LinearLayout llInvoice;                     //开发票
    TextView tvTripCost;                         //花费金额
    LinearLayout llCostDetails;                 //花费明细
    Button btnEvaluate;                         //去评价

    /**
     * Assigned only through setPresenter, which the OrderPanelPresenter constructor in initData
     * triggers.
     */
    private TripStatusContract.TripStatusPresenter presenter;
    private boolean isPayCost;
    /**
     * Computed once in initData; if there are no arguments it keeps its default of false.
     */
    private boolean showDilog;

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderId = bundle.getString("ORDERID");
            isPayCost = bundle.getBoolean(PAYCOST);
            String key_from = bundle.getString("key_from");
            // Example: key_from "from_trip_record" with paycost false gives false, and
            // "from_weixin_pay" gives false whatever paycost is. "from_trip_record" with paycost
            // true, or any other or missing key_from, gives true.
            if ((TextUtils.equals(key_from, "from_trip_record") && !isPayCost)
                    || TextUtils.equals(key_from, "from_weixin_pay")) {
                showDilog = false;
            } else {
                showDilog = true;
            }
        }
        // Views must be bound before the presenter starts, since start may lead to upDatePanel
        // touching them.
        initBind();
        // presenter is assigned only in setPresenter, so this constructor has to call it before
        // start runs.
        new OrderPanelPresenter(this, activity, orderId);
        presenter.start();
        activity.setAdapterData(null, false);
        activity.showTripIcon(View.GONE);
    }

    /**
     * 初始化View
     */
    private void initBind() {
        tvCarPlate = (TextView) getViewId(R.id.tv_car_plate);               //车牌
        tvCarColor = (TextView) getViewId(R.id.tv_car_color);              //车颜色
        ivCarGray = (ImageView) getViewId(R.id.iv_car_gray);               //车标签
        tvCarModel = (TextView) getViewId(R.id.tv_car_model);             //车型
        ivCarImage = (ImageView) getViewId(R.id.iv_car_image);              //车图片
        viewPlaceholder = getViewId(R.id.view_placeholder);   //占位
        ivDriverHeadImg = (RoundImageView) getViewId(R.id.iv_driver_head_img);    //司机头像
        tvDriverName = (TextView) getViewId(R.id.tv_driver_name);           //司机姓名
        ivStar = (ImageView) getViewId(R.id.iv_star);                   //司机评分图标
        tvScore = (TextView) getViewId(R.id.tv_score);                //司机评分
        ivDotForDriver = (ImageView) getViewId(R.id.iv_dot_for_driver);       //图标
        tvOrdersCount = (TextView) getViewId(R.id.tv_orders_count);        //行驶次数
        rlDriverScore = (RelativeLayout) getViewId(R.id.rl_driver_score);          //司机评分栏
        viewDivider = getViewId(R.id.view_divider);            //评分栏分割线
        llCallPhone = (LinearLayout) getViewId(R.id.ll_call_phone);
        llCallPhone.setOnClickListener(this);        //打电话
        llInvoice = (LinearLayout) getViewId(R.id.ll_invoice);
        llInvoice.setOnClickListener(this);          //开发票
        tvTripCost = (TextView) getViewId(R.id.tv_trip_cost);            //花费金额
        llCostDetails = (LinearLayout) getViewId(R.id.ll_cost_details);
        llCostDetails.setOnClickListener(this);           //花费明细
        btnEvaluate = (Button) getViewId(R.id.btn_evaluate);
        btnEvaluate.setOnClickListener(this);           //去评价
        ratingBarDriver = (RatingBar) getViewId(R.id.rating_bar_driver);

    }

    /**
     * Token refresh is forwarded to the presenter as a status refresh.
     */
    @Override
    public void TokenRefresh() {
        presenter.onStatusRefresh();
    }

    @Override
    @SuppressLint("InflateParams")
    public View initLayout(LayoutInflater inflater, final ViewGroup container, boolean savedInstanceState) {
        // Inflates without a parent, so the root's XML layout params are not applied; the lint
        // warning for this is suppressed. The host activity is captured here, before initData uses
        // it.
        rootView = inflater.inflate(R.layout.frag_trip_completed, null);
        activity = (MainActivity) getActivity();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the rating screen is handled. A missing "result" extra
        // defaults to 0, which sets an empty rating, and the views change just as they do for
        // status 501 in upDatePanel, with no reload.
        if (requestCode == REQUEST_DRIVER_GRAGE && resultCode == Activity.RESULT_OK) {
            int result = data.getIntExtra("result", 0);
            activity.setTooBarTitle("已完成行程", 2);
            ratingBarDriver.setVisibility(View.VISIBLE);
            btnEvaluate.setVisibility(View.GONE);
            ratingBarDriver.setRating(result);

            // The confirmation sheet is shown through the child fragment manager under the tag
            // "Dialog".
            EvaluateSuccesBottomSheetFragment.getInstance().show(getChildFragmentManager(), "Dialog");
        }
    }

    @Override
    public boolean onBackPressed() {
        // With a host activity, back resets the call-car state to 0 and is consumed by returning
        // true; before initLayout has run, the base class decides.
        if (activity != null) {
            activity.setMainCallCarState(0, null);
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the whole switch; ids not listed fall
        // through and only the exit call runs.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ll_call_phone:           //打电话
                // phone can still be null or empty here if no panel update has arrived; the call
                // row itself is only made visible once a non-empty number is known.
                PhoneUtils.callNumber(activity, phone);
                break;

            case R.id.ll_invoice:             //开发票
                Intent invoiceIntent = new Intent(activity, MakeoutInvoiceActivity.class);
                invoiceIntent.putExtra("invoice_key_current_order", orderId);
                startActivity(invoiceIntent);
                break;

            case R.id.ll_cost_details:       //花费明细
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("intent_key_for_web_view", "cost_detail");
                intent.putExtra("param_key_order_id", orderId);
                startActivity(intent);
                break;

            case R.id.btn_evaluate:          //去评价
                Intent intentevaluate = new Intent(activity, RatingActivity.class);
                intentevaluate.putExtra("ORDER_ID", orderId);
                // Started from the fragment rather than the activity, so the result comes back to
                // this fragment's onActivityResult with code 808.
                startActivityForResult(intentevaluate, REQUEST_DRIVER_GRAGE);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setPresenter(TripStatusContract.TripStatusPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void upDatePanel(int orderStatus, OrderRecordResponse response) {
        // A null response is ignored, but a non-null one is expected to carry order info, since
        // getOrderInfo() is dereferenced at once.
        if (response == null) return;
        phone = response.getOrderInfo().getDriverMappingPhoneNum();
        // Visibility is only ever set to VISIBLE here, so once the call row is shown it stays
        // shown; before that it keeps the layout's initial visibility.
        if (!TextUtils.isEmpty(phone)) {
            llCallPhone.setVisibility(View.VISIBLE);
        }

        // Status 501 shows the order's stored grade on the rating bar, and 502 shows the evaluate
        // button instead. Any other status leaves the title and both views unchanged.
        if (orderStatus == 501) {
            activity.setTooBarTitle("已完成行程", 2);
            ratingBarDriver.setVisibility(View.VISIBLE);
            btnEvaluate.setVisibility(View.GONE);
            ratingBarDriver.setRating(Integer.parseInt(response.getOrderInfo().getOrderGrade()));
        } else if (orderStatus == 502) {
            activity.setTooBarTitle("行程结束", 2);
            ratingBarDriver.setVisibility(View.GONE);
            btnEvaluate.setVisibility(View.VISIBLE);
        }
        // The order price is formatted through the strike_text_price string resource.
        tvTripCost.setText(activity.getString(R.string.strike_text_price, response.getOrderPrice()));
        CarInfo carInfo = response.getCarInfo();
        if (carInfo != null) {
            tvCarPlate.setText(carInfo.getPlateNumber());
            tvCarColor.setText(carInfo.getCarColor());
            tvCarModel.setText(carInfo.getType());
        }
        DriverInfo driverInfo = response.getDriverInfo();
        if (driverInfo != null) {
            String recipient = driverInfo.getDriverName();
            // The driver's name is cut to its first character and "师傅" is appended, e.g. "张三"
            // becomes "张师傅"; a one-character name such as "李" becomes "李师傅".
            if (!TextUtils.isEmpty(recipient) && recipient.length() > 1) {
                recipient = recipient.substring(0, 1);
            }
            recipient += "师傅";
            tvDriverName.setText(recipient);
            tvScore.setText(driverInfo.getDriverGrade());
        }

        // Car and head images load through Glide only when the URL is non-empty, with a fallback
        // drawable on load error; otherwise the image views keep their layout content.
        if (carInfo != null && !TextUtils.isEmpty(carInfo.getCarImg())) {
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.img_car_choose);
            Glide.with(activity)
                    .load(carInfo.getCarImg())
                    .apply(options)
                    .into(ivCarImage);
        }

        if (driverInfo != null && !TextUtils.isEmpty(driverInfo.getHeadImg())) {
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.user_driver2x);
            Glide.with(activity)
                    .load(response.getDriverInfo().getHeadImg())
                    .apply(options)
                    .into(ivDriverHeadImg);
        }

        // The dialog text uses the paid price formatted by PhoneUtils.formatNumber, not the order
        // price shown above.
        if (showDilog) {
            final CommonAlertDialog dialog = new CommonAlertDialog(activity, R.layout.layout_alert_dialog_single_button);
            dialog.setContentText("本次订单费用" + PhoneUtils.formatNumber(response.getPaidPrice()) + "元，已从余额扣除");
            dialog.setConfirmText("我知道了");
            dialog.setConfirmListener(v -> dialog.getDialog().dismiss());
        }
        // After the views are filled, the status is passed back to the presenter as a string.
        presenter.onStatusChanged(String.valueOf(orderStatus));
    }

}
