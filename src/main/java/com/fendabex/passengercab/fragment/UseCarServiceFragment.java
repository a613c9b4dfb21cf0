/*
 * Drives the passenger's in-service panel for one order: it sets the toolbar title, the driver and
 * car details and one status line, and sends button taps to the presenter, the phone dialer or a
 * bottom sheet. initLayout registers on EventBus, and initData reads the order id, binds the views
 * and builds a CallCarOrderPresenter, whose results come back through the ShareTripView methods,
 * chiefly upDatePanel(int, OrderRecordResponse). Pushed order states (EventJPush) and
 * distance/time updates (EventDisAndTime) arrive on the main thread and redraw the same
 * tvServiceInfo line. startTime and phone are filled from the order record and read later by the
 * panel text and the call button. While a service-state-5 trip is in progress, a one-hour
 * CountDownTimer polls the charter status.
 */
package com.fendabex.passengercab.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fendabex.commonutil.RoundImageView;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.base.BaseFragment;
import com.fendabex.passengercab.bean.EventDisAndTime;
import com.fendabex.passengercab.bean.EventJPush;
import com.fendabex.passengercab.callcar.ShareTripContract;
import com.fendabex.passengercab.net.bean.OrderRecordResponse;
import com.fendabex.passengercab.presenter.CallCarOrderPresenter;
import com.fendabex.passengercab.ui.widget.CommonAlertDialog;
import com.fendabex.passengercab.utils.LogUtils;
import com.fendabex.passengercab.utils.PhoneUtils;
import com.fendabex.passengercab.utils.ResourceUtils;
import com.fendabex.passengercab.utils.UserPreferences;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用车服务中的fragment
 */
@NBSInstrumented
public class UseCarServiceFragment extends BaseFragment implements View.OnClickListener, ShareTripContract.ShareTripView {
    private View rootView;
    /**
     * 司机条目
     */
    LinearLayout llDriverPane;
    /**
     * 取消订单
     */
    TextView btnCancelOrder;
    /**
     * 服务信息
     */
    TextView tvServiceInfo;
    /**
     * 司机车牌
     */
    TextView tvCarPlate;
    /**
     * 车辆颜色
     */
    TextView tvCarColor;
    ImageView ivCarGray;
    /**
     * 司机车型信息
     */
    TextView tvCarModel;
    /**
     * 车图片
     */
    ImageView ivCarImage;
    /**
     * 司机头像
     */
    RoundImageView ivDriverHeadImg;
    /**
     * 司机名称
     */
    TextView tvDriverName;
    /**
     * 司机等级五角星
     */
    ImageView ivStar;
    /**
     * 司机评分
     */
    TextView tvScore;
    /**
     * 司机等级点
     */
    ImageView ivDotForDriver;
    /**
     * 接单数量
     */
    TextView tvOrdersCount;
    /**
     * 安全行程
     */
    TextView btnSafeTrip;
    /**
     * 司机评分布局
     */
    RelativeLayout rlDriverScore;
    /**
     * 报警按钮
     */
    LinearLayout llCallPolice;
    /**
     * 服务中电话呼叫按钮布局
     */
    LinearLayout llCallPhone;
    /**
     * 服务中分享行程
     */
    LinearLayout llShareTrip;
    /**
     * 所在的MainActivity
     */
    private MainActivity activity;
    /**
     * 订单id
     */
    private String orderId;
    /**
     * Order start time taken from getOrderStartTime and formatted by SimpleDateFormat as epoch
     * milliseconds; it stays 0 until the first order record arrives, and states 102, 103, 505 and
     * 202 print it.
     */
    private long startTime;

    /**
     * Kept so DialogDismiss can close the most recent dialog that showDialog built.
     */
    private CommonAlertDialog alertDialog;

    /**
     * Invoked when the Fragment needs to inflate its view,
     * registers this fragment on the EventBus
     *
     * @param inflater  Inflates views in the Fragment
     * @param container Parent or containing view
     */
    @Override
    public View initLayout(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_usecar_service, null);
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        activity = (MainActivity) getActivity();
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroyView removes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    /**
     * 初始化数据和控件，创建presenter
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Same "ORDERID" key that the 206 push uses when it hands the order on; the id is also
            // saved in UserPreferences.
            orderId = bundle.getString("ORDERID");
            UserPreferences.getInstance().setOrderId(orderId);
        }
        initBind();
        // The new presenter is not kept here; the presenter field used on the next line is set
        // only through setPresenter, so the constructor must call it.
        new CallCarOrderPresenter(this, activity, orderId);
        presenter.start();
        presenter.shareToSms();
        activity.setAdapterData(null, false);
        //隐藏行程图标
        activity.showTripIcon(View.GONE);
    }

    /**
     * 初始化控件
     */
    private void initBind() {
        llDriverPane = (LinearLayout) getViewId(R.id.ll_driver_pane);
        btnCancelOrder = (TextView) getViewId(R.id.btn_cancel_order);
        btnCancelOrder.setOnClickListener(this);
        btnSafeTrip = (TextView) getViewId(R.id.btn_safe_trip);
        btnSafeTrip.setOnClickListener(this);
        tvServiceInfo = (TextView) getViewId(R.id.tv_service_info);
        tvCarPlate = (TextView) getViewId(R.id.tv_car_plate);
        tvCarColor = (TextView) getViewId(R.id.tv_car_color);
        ivCarGray = (ImageView) getViewId(R.id.iv_car_gray);
        tvCarModel = (TextView) getViewId(R.id.tv_car_model);
        ivCarImage = (ImageView) getViewId(R.id.iv_car_image);
        ivDriverHeadImg = (RoundImageView) getViewId(R.id.iv_driver_head_img);
        tvDriverName = (TextView) getViewId(R.id.tv_driver_name);
        ivStar = (ImageView) getViewId(R.id.iv_star);
        tvScore = (TextView) getViewId(R.id.tv_score);
        ivDotForDriver = (ImageView) getViewId(R.id.iv_dot_for_driver);
        tvOrdersCount = (TextView) getViewId(R.id.tv_orders_count);
        rlDriverScore = (RelativeLayout) getViewId(R.id.rl_driver_score);
        llCallPolice = (LinearLayout) getViewId(R.id.ll_call_police);
        llCallPolice.setOnClickListener(this);
        llCallPhone = (LinearLayout) getViewId(R.id.ll_service_call_phone);
        llCallPhone.setOnClickListener(this);
        llShareTrip = (LinearLayout) getViewId(R.id.ll_service_share_trip);
        llShareTrip.setOnClickListener(this);
    }

    /**
     * 从后台返回时刷新订单状态
     */
    @Override
    public void onResume() {
        super.onResume();
        // isBack is set only in onPause, so the refresh skips the first display and runs once per
        // return from the background before being cleared.
        if (isBack) {
            activity.getIMainPresenter().refreshOrderState(orderId, "from_back");
            isBack = false;
        }
    }

    /**
     * 标记进入后台
     */
    @Override
    public void onPause() {
        super.onPause();
        isBack = true;
    }

    /**
     * Invoked by Android just before the Fragment's view is released
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        //隐藏航班按钮
        activity.showFlightButton(false);
        // Null when WarpTimer never ran, that is, when no service-state-5 trip was in progress.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 接收距离和时间更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventDisAndTime event) {
        // Updates are applied only while the activity is in call-car state 3; in any other state
        // they are dropped.
        if (activity.getMainCallCarState() != 3) {
            return;
        }
        String tips = "";
        String info = "";
        int state = event.getState();
        String distance = event.getDistance();
        int time = event.getTime();
        LogUtils.log("EventDisAndTime state:" + state);
        // States 103, 201 and 203 each choose a template filled with the distance text and the
        // time number; any other state leaves tips empty, so the line is cleared.
        if (event.getState() == 103) {
            tips = activity.getString(R.string.text_destination_miles, distance, time);
        } else if (state == 201) {
            tips = activity.getString(R.string.text_tips_on_picking_up, distance, time);
        } else if (state == 203) {
            tips = activity.getString(R.string.text_tips_to_destination_miles, distance, time);
        }
        // In service state 5, refleshWarpDT writes the state-203 line, so this update is dropped
        // rather than overwriting it.
        if (state == 203 && activity.getServiceState() == 5) {
            return;
        }
        info = tips;

        tvServiceInfo.setText(Html.fromHtml(info));
    }

    /**
     * 接收推送的订单状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oEventBus(EventJPush event) {
        String value = event.getValue();
        String oId = event.getOrderId();
        // TextUtils.equals handles nulls; pushes for any other order are ignored.
        if (!TextUtils.equals(orderId, oId)) {
            return;
        }
        switch (value) {
            case "201":
                upDatePanel(201);
                break;
            case "202":
                upDatePanel(202);
                break;
            case "203":
                upDatePanel(203);
                // upDatePanel(203) already starts WarpTimer in service state 5, so it runs twice
                // here; each call cancels the previous timer, so only one stays running.
                if (5 == activity.getServiceState()) {// 包车服务
                    WarpTimer();
                }
                break;
            case "205":
                presenter.shareToWechat(oId);
                break;
            case "206":
                Bundle bundle = new Bundle();
                bundle.putString("ORDERID", oId);
                bundle.putBoolean("paycost", true);
                // Switches the activity to call-car state 4, passing this order id and paycost set
                // to true.
                activity.setMainCallCarState(4, bundle);
                break;
        }
        // Runs after every push for this order, including values the switch does not list, with
        // the raw value string.
        presenter.shareToQq(event.getValue());
    }

    /**
     * 根据订单状态刷新面板
     */
    public void upDatePanel(int state) {
        String tips = "";
        // States not listed leave the panel unchanged; 101 hides the driver pane, 203 and 204 show
        // the police button and hide cancel, and all others show cancel.
        switch (state) {
            case 103:
            case 505:
                activity.setTooBarTitle("派车成功", 1);
                llDriverPane.setVisibility(View.VISIBLE);
                btnCancelOrder.setVisibility(View.VISIBLE);
                llCallPolice.setVisibility(View.GONE);

                // Renders startTime as month and day with 月/日, then 24-hour time, in the device's
                // default time zone.
                String dispatchTime = new SimpleDateFormat("MM月dd日 HH:mm").format(this.startTime);
                tips = activity.getString(R.string.please_get_on_tips, dispatchTime);
                tvServiceInfo.setText(Html.fromHtml(tips));

                break;
            case 102:
                activity.setTooBarTitle("预约成功", 1);
                llDriverPane.setVisibility(View.VISIBLE);
                btnCancelOrder.setVisibility(View.VISIBLE);
                llCallPolice.setVisibility(View.GONE);
                String reserveTime = new SimpleDateFormat("MM月dd日 HH:mm").format(startTime);
                tips = activity.getString(R.string.please_get_on_tips, reserveTime);
                tvServiceInfo.setText(Html.fromHtml(tips));
                break;
            case 101:
                activity.setTooBarTitle("预约成功", 1);
                llDriverPane.setVisibility(View.GONE);
                btnCancelOrder.setVisibility(View.VISIBLE);
                llCallPolice.setVisibility(View.GONE);
                tvServiceInfo.setText(ResourceUtils.getString(R.string.reserve_success_tips));
                break;
            case 201:
                activity.setTooBarTitle("接驾途中", 1);
                llDriverPane.setVisibility(View.VISIBLE);
                llCallPolice.setVisibility(View.GONE);
                btnCancelOrder.setVisibility(View.VISIBLE);
                // Starts the line at distance "0" and time 0; onEventBus rewrites it when a
                // state-201 update arrives.
                tips = activity.getString(R.string.text_tips_on_picking_up, "0", 0);
                tvServiceInfo.setText(Html.fromHtml(tips));
                break;
            case 202:
                activity.setTooBarTitle("司机已到达", 1);
                llDriverPane.setVisibility(View.VISIBLE);
                llCallPolice.setVisibility(View.GONE);
                btnCancelOrder.setVisibility(View.VISIBLE);
                String arriveTime = new SimpleDateFormat("MM月dd日 HH:mm").format(this.startTime);
                tips = activity.getString(R.string.please_get_on, arriveTime);
                tvServiceInfo.setText(Html.fromHtml(tips));
                break;
            case 203:
                activity.setTooBarTitle("行程中", 1);
                llDriverPane.setVisibility(View.VISIBLE);
                llCallPolice.setVisibility(View.VISIBLE);
                btnCancelOrder.setVisibility(View.GONE);
                tips = activity.getString(R.string.text_tips_to_destination_miles, "0", 0);
                // Service state 5 switches to the charter template and starts minute-by-minute
                // polling.
                if (activity.getServiceState() == 5) {
                    tips = activity.getString(R.string.text_tips_warp_destination_miles, "0"
                            , 0);
                    WarpTimer();
                }
                tvServiceInfo.setText(Html.fromHtml(tips));
                break;
            // Handled exactly like 203.
            case 204:
                activity.setTooBarTitle("行程中", 1);
                llDriverPane.setVisibility(View.VISIBLE);
                llCallPolice.setVisibility(View.VISIBLE);
                btnCancelOrder.setVisibility(View.GONE);
                tips = activity.getString(R.string.text_tips_to_destination_miles, "0", 0);
                if (activity.getServiceState() == 5) {
                    tips = activity.getString(R.string.text_tips_warp_destination_miles, "0"
                            , 0);
                    WarpTimer();
                }
                tvServiceInfo.setText(Html.fromHtml(tips));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket the whole switch, so every click path reaches the exit
        // call.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_cancel_order:
                presenter.copyLink();
                break;
            case R.id.btn_safe_trip:
                SafeTripBottomSheetFragment.getInstance().show(getFragmentManager(), "Dialog");
                break;
            case R.id.ll_call_police://报警电话
                String Call = ResourceUtils.getString(R.string.call_police_number);
                PhoneUtils.callNumber(activity, Call);
                break;
            case R.id.ll_service_call_phone://服务中电话呼叫
                // phone is set only by upDatePanel(int, OrderRecordResponse) for states other than
                // 101; before that it is null.
                PhoneUtils.callNumber(activity, phone);
                break;
            case R.id.ll_service_share_trip://服务中分享行程
                presenter.onShareCancel();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onBackPressed() {
        // While attached, back always returns the activity to call-car state 0 and reports the
        // press as handled.
        if (activity != null) {
            activity.setMainCallCarState(0, null);
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Almost every callback here dereferences this field, so it must be set through setPresenter
     * before any of them runs.
     */
    private ShareTripContract.ShareTripPresenter presenter;

    @Override
    public void setPresenter(ShareTripContract.ShareTripPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void TokenRefresh() {
        // Repeats the shareToSms call that initData makes at startup.
        presenter.shareToSms();
    }

    @Override
    public void showDialog(int errorCode, double cancelFee, int state) {
        // Each call builds a new dialog and replaces the field, so DialogDismiss reaches only the
        // latest one.
        alertDialog = new CommonAlertDialog(activity, R.layout.layout_alert_dialog_two_btns);
        String message = "";
        // A fee below 0.001 counts as zero. Then errorCode above 1 gives the "driver has set out"
        // text, and otherwise state 1 picks the dispatched text and any other state the reserved
        // one. A fee of 5.0 gives the fee message with PhoneUtils.formatNumber(5.0).
        if (cancelFee < 0.001) {
            if (errorCode > 1) {
                message = "司机已经出发接您，您有疑问可电话联系司机";
            } else {
                if (state == 1) {
                    message = "已派单成功，是否取消本次用车？";
                } else {
                    message = "已预约成功，是否取消本次用车？";
                }
            }
        } else {
            message = "取消订单将产生取消费用" + PhoneUtils.formatNumber(cancelFee) + "元，确认需要吗？";
        }

        alertDialog.setContentText(message);
        alertDialog.setCancelText("仍要取消");
        // The "仍要取消" button calls presenter.saveImage(), while "继续用车" only closes the dialog.
        alertDialog.setCancelListener(v -> presenter.saveImage());
        alertDialog.setConfirmText("继续用车");
        alertDialog.setConfirmListener(v -> alertDialog.getDialog().dismiss());
    }

    @Override
    public void DialogDismiss() {
        // Null until showDialog has run at least once.
        if (alertDialog != null) {
            alertDialog.getDialog().dismiss();
        }
    }

    @Override
    public void upDatePanel(int uiState, OrderRecordResponse orderRecordResponse) {
        // The flight button appears only for service states 1 and 2, when "机场" occurs in the end
        // address at any position after the first character.
        if (orderRecordResponse.getOrderInfo().getEndAddress().indexOf("机场") > 0 && (activity.getServiceState() == 1 || activity.getServiceState() == 2)) {
            activity.showFlightButton(true);//终点为机场时显示航班按钮
            activity.setFlightTrip(orderId, orderRecordResponse.getOrderInfo().getOrderStartTime());
        }
        // startTime is set before upDatePanel(uiState) because that call formats it for states
        // 102, 103, 202 and 505.
        startTime = orderRecordResponse.getOrderInfo().getOrderStartTime();
        upDatePanel(uiState);
        // State 101 has no driver yet, so the driver and car views and phone are left as they
        // were.
        if (uiState != 101) {//显示车辆信息
            // Prefers the mapped number and falls back to the driver's own phone when it is null
            // or empty.
            phone = orderRecordResponse.getOrderInfo().getDriverMappingPhoneNum();
            if (TextUtils.isEmpty(phone)) {
                phone = orderRecordResponse.getDriverInfo().getDriverPhone();
            }
            // With no car info, the plate, color and model keep their earlier text. The image is
            // loaded only for a non-empty URL, with the default car drawable shown as both
            // placeholder and error image.
            if (orderRecordResponse.getCarInfo() != null) {
                tvCarPlate.setText(orderRecordResponse.getCarInfo().getPlateNumber());
                tvCarColor.setText(orderRecordResponse.getCarInfo().getCarColor());
                tvCarModel.setText(orderRecordResponse.getCarInfo().getType());
                if (!TextUtils.isEmpty(orderRecordResponse.getCarInfo().getCarImg())) {
                    RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.img_car_choose).error(R.drawable.img_car_choose);
                    Glide.with(activity).load(orderRecordResponse.getCarInfo().getCarImg())
                            .apply(requestOptions).into(ivCarImage);
                }
            }
            String driverName = orderRecordResponse.getDriverInfo().getDriverName();
            // Keeps only the first character, so "张三" is shown as "张师傅"; a one-character name is
            // kept whole, and an empty one shows "师傅".
            if (!TextUtils.isEmpty(driverName) && driverName.length() > 1) {
                driverName = driverName.substring(0, 1);
            }
            tvDriverName.setText(driverName + "师傅");
            tvScore.setText(orderRecordResponse.getDriverInfo().getDriverGrade());

            if (!TextUtils.isEmpty(orderRecordResponse.getDriverInfo().getHeadImg())) {
                RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.user_driver2x).error(R.drawable.user_driver2x);
                Glide.with(activity).load(orderRecordResponse.getDriverInfo().getHeadImg())
                        .apply(requestOptions).into(ivDriverHeadImg);
            }
        }
        // Gives the presenter the UI state as a string, as oEventBus does with the pushed value.
        presenter.shareToQq(String.valueOf(uiState));
    }

    private CountDownTimer countDownTimer;

    /**
     * 包车行程中每分钟刷新一次，持续一小时
     */
    public void WarpTimer() {
        // Cancelling first means repeated calls leave a single running timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 3,600,000 ms total with a 60,000 ms interval. onTick runs right after start and then
        // about once a minute, about 60 polls in all. onFinish does nothing, so polling stops
        // after an hour unless WarpTimer is called again.
        countDownTimer = new CountDownTimer(3600 * 1000, 60 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                presenter.refreshCharterStatus();
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    @Override
    public void refleshWarpDT(String warpDis, int time) {
        // "#.0" always prints one decimal, drops a leading zero (0.5 prints ".5") and rounds
        // half-even.
        DecimalFormat dF = new DecimalFormat("#.0");
        String info = "";
        // warpDis must parse as a number; otherwise Double.valueOf throws NumberFormatException.
        double total_warp_dis = Double.valueOf(warpDis);
        float total_warp_hours = time / 60f;
        // hour holds the distance divided by 1000. With warpDis "12300" and time 90, hour is
        // "12.3" and remain_hours is 90/60 = "1.5".
        String hour = dF.format(total_warp_dis / 1000);
        String remain_hours = dF.format(total_warp_hours);
        String miles = activity.getString(R.string.text_tips_warp_destination_miles, hour, time);
        info = miles;
        // Above 60, the hour template is used: time 90 shows "12.3" with "1.5", while time 45
        // keeps the miles template with "12.3" and 45.
        if (time > 60) {
            info = activity.getString(R.string.text_tips_warp_destination_hour, hour, remain_hours);
        }
        tvServiceInfo.setText(Html.fromHtml(info));
    }

    private String phone;

    private boolean isBack;
}
