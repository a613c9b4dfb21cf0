/*
 * Fragment behind the "确认呼叫" screen, the last step before a car is called or booked. initData
 * reads an OrderRequestInfo from the arguments and hands it to the presenter. The presenter then
 * calls back into the view methods to fill the car-level pager, the service tags, the order id and
 * the price panel. The fields carLevel and checkSelect hold the current car level and tag choices:
 * page swipes and tag events change them and send them back through toggleService, and the call
 * button submits them with the chosen rider via setServiceTags. Rider changes and tag toggles
 * arrive as EventBus events while the view exists.
 */
package com.fendabex.passengercab.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.activity.FareEstimateActivity;
import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.activity.RechargeActivity;
import com.fendabex.passengercab.activity.SettingPassengerActivity;
import com.fendabex.passengercab.activity.TestEventActivity;
import com.fendabex.passengercab.adapter.CarTypePagerAdapter;
import com.fendabex.passengercab.base.BaseFragment;
import com.fendabex.passengercab.bean.EventChangerUser;
import com.fendabex.passengercab.bean.EventUserTagCheck;
import com.fendabex.passengercab.callcar.OrderCreateContract;
import com.fendabex.passengercab.net.bean.CarLevelBean;
import com.fendabex.passengercab.net.bean.OrderRequestInfo;
import com.fendabex.passengercab.net.bean.PriceBean;
import com.fendabex.passengercab.net.bean.UserTagInfo;
import com.fendabex.passengercab.presenter.CallCarPresenter;
import com.fendabex.passengercab.ui.widget.CommonAlertDialog;
import com.fendabex.passengercab.ui.widget.ServiceTagTabLayout;
import com.fendabex.passengercab.utils.DisplayUtils;
import com.fendabex.passengercab.utils.ResourceUtils;
import com.fendabex.passengercab.utils.UserPreferences;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 确认叫车
 *
 */
@NBSInstrumented
public class CallCarConfirmFragment extends BaseFragment implements View.OnClickListener, OrderCreateContract.OrderCreateView {

    TextView tvDeductedCoupons;
    TextView tvOrderForecastCost;
    TextView tvPriceRisenTimes;
    TextView tvWhoUse;
    TextView tvAdvanceTime;
    Button btnCallCar;
    LinearLayout llIndicator;
    ViewPager vpCarTypeContainer;
    LinearLayout btnRiderSelect;
    LinearLayout llDeductedCoupons;
    LinearLayout llPriceRisenTimes;
    ServiceTagTabLayout serviceTagTabLayout;
    ImageView imgUserTag;
    private String strUserName;
    private String strUserPhoneNum;
    /**
     * Set to 1 or 2 only by the EventChangerUser handler, depending on whether the chosen rider's
     * phone matches the logged-in user's phone.
     */
    private int nUseType = 1;//1表示为自己叫车,2表示为其他人
    /**
     * Id of the car level on the current pager page; it starts as the first level and is passed to
     * toggleService whenever the page or the tags change.
     */
    private String carLevel;
    private MainActivity activity;
    private CarTypePagerAdapter adapter;

    private List<ImageView> indicatorImages = new ArrayList<>();
    /**
     * -1 means no page has been selected since the indicator was built; onPageSelected treats it
     * as page 0, whose dot starts checked.
     */
    private int lastPosition = -1;
    /**
     * 10dp, used both as the side length of each indicator dot and as its left and right margin.
     */
    private int mIndicatorMargin = DisplayUtils.dp2px(10.0F);
    private OrderCreateContract.OrderCreatePresenter presenter;
    /**
     * Tag list from setServiceTag, read by userTagDetailsDialog to list each tag's description.
     */
    private List<UserTagInfo> data;
    private View rootView;
    /**
     * One flag per service tag, indexed by EventUserTagCheck.getId(); it stays null until
     * setServiceTag receives a non-empty list, and each such call resets every flag to false.
     */
    private boolean[] checkSelect;
    /**
     * Filled by the presenter through setOrderId and passed to FareEstimateActivity as ORDER_ID.
     */
    private String orderId;
    LinearLayout llCallnowTime;
    LinearLayout llOrderPriceDetails;
    /**
     * Rebuilds the dot row from scratch so repeated calls never stack old dots; index i of
     * indicatorImages is the dot for pager page i.
     */
    private void createIndicator(Context context, int count) {
        indicatorImages.clear();
        llIndicator.removeAllViews();
        LinearLayout.LayoutParams imageLayoutParams = null;
        // The local copy shadows the field; the same value sets each dot's width, height and side
        // margins, so a dot takes 30dp of row width in total.
        int mIndicatorMargin = this.mIndicatorMargin;
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLayoutParams = new LinearLayout.LayoutParams(mIndicatorMargin, mIndicatorMargin);
            imageLayoutParams.leftMargin = mIndicatorMargin;
            imageLayoutParams.rightMargin = mIndicatorMargin;
            // Only the first dot starts checked, matching the pager's initial page 0.
            imageView.setImageResource(i == 0 ? R.drawable.ic_car_checked : R.drawable.ic_car_unchecked);
            indicatorImages.add(imageView);
            llIndicator.addView(imageView, imageLayoutParams);
        }
    }

    /**
     * Looks up every view this fragment uses and wires the four clickable ones to onClick.
     */
    private void initBind() {
        btnRiderSelect = getViewId(R.id.btn_rider_select);
        btnRiderSelect.setOnClickListener(this);
        vpCarTypeContainer = getViewId(R.id.vp_car_type_container);
        llIndicator = getViewId(R.id.ll_indicator);
        tvOrderForecastCost = getViewId(R.id.tv_order_forecast_cost);
        tvDeductedCoupons = getViewId(R.id.tv_deducted_coupons);
        tvPriceRisenTimes = getViewId(R.id.tv_price_risen_times);
        llPriceRisenTimes = getViewId(R.id.ll_price_risen_times);
        btnCallCar = getViewId(R.id.btn_call_car);
        btnCallCar.setOnClickListener(this);
        tvWhoUse = getViewId(R.id.tv_who_use);
        tvAdvanceTime = getViewId(R.id.tv_advance_time);
        serviceTagTabLayout = getViewId(R.id.service_tag_tablayout);
        imgUserTag = getViewId(R.id.img_user_tag);
        imgUserTag.setOnClickListener(this);
        llCallnowTime = getViewId(R.id.ll_callnow_time);
        llDeductedCoupons = getViewId(R.id.ll_deducted_coupons);
        llOrderPriceDetails = getViewId(R.id.ll_order_price_details);
        llOrderPriceDetails.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Views must be bound first, because the presenter callbacks below write into them.
        initBind();
        // The instance is not kept here; the presenter field is assigned only through
        // setPresenter, which must have run before presenter.start() on the next line.
        new CallCarPresenter(this, activity);
        presenter.start();
        activity.setTooBarTitle("确认呼叫", 1);
        OrderRequestInfo orderRequest = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderRequest = (OrderRequestInfo) bundle.get("poiitem");
        }
        // With no "poiitem" argument, no car level is selected and no order request is sent.
        if (orderRequest != null) {
            presenter.selectCarLevel( orderRequest.getServiceTypeId());
            presenter.placeOrder(orderRequest);
        }
        // The logged-in user is the default rider until an EventChangerUser event replaces these
        // values.
        strUserName = UserPreferences.getInstance().getUserName();
        strUserPhoneNum = UserPreferences.getInstance().getPhoneNumber();
        adapter = new CarTypePagerAdapter(getContext());
        vpCarTypeContainer.setAdapter(adapter);
    }

    @SuppressLint("InflateParams")
    @Override
    public View initLayout(LayoutInflater inflater, ViewGroup container, boolean savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_call_confirm, null);
        // The cached MainActivity is used by initData and most other methods, so this must run
        // before them.
        activity = (MainActivity) getActivity();

        // The guard avoids registering twice if the layout is inflated again; onDestroyView
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press after telling MainActivity to reset its call-car
        // state to 0.
        if(activity!=null){
            activity.setMainCallCarState(0,null);
            return true;
        }else{
            return super.onBackPressed();
        }

    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view,this);
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btn_rider_select:
                intent = new Intent(activity, SettingPassengerActivity.class);
                intent.putExtra("key_other_passenger_num", strUserPhoneNum);
                intent.putExtra("key_other_passenger_name", strUserName);
                startActivity(intent);
                break;

            case R.id.btn_call_car:
                // Submits the current rider, use type and tag flags; checkSelect is still null
                // here if no tags were ever delivered.
                presenter.setServiceTags(strUserName, strUserPhoneNum, nUseType, checkSelect);
                break;
            case R.id.img_user_tag:
                userTagDetailsDialog();
                break;
            case R.id.ll_order_price_details:
                intent =new Intent(activity, FareEstimateActivity.class);
                intent.putExtra("ORDER_ID", orderId);
                startActivity(intent);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void onEventBus(EventChangerUser mEventChangerUser) {
        strUserName = mEventChangerUser.getName();
        strUserPhoneNum = mEventChangerUser.getPhoneNum();

        if (UserPreferences.getInstance().getPhoneNumber().equals(strUserPhoneNum)) {
            nUseType = 1;
            tvWhoUse.setText(ResourceUtils.getString(R.string.text_order_car_for_self));
        } else {
            nUseType = 2;
            // For another rider, the label uses the name and falls back to the phone number when
            // the name is empty, then appends "乘车".
            if (TextUtils.isEmpty(strUserName)) {
                tvWhoUse.setText(strUserPhoneNum + "乘车");
            } else {
                tvWhoUse.setText(strUserName + "乘车");
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventUserTagCheck mEventChangerTag) {

        // The event id indexes checkSelect directly, so it must fall within the tag list passed to
        // setServiceTag; the price is then refreshed for the current car level.
        checkSelect[mEventChangerTag.getId()] = mEventChangerTag.isSelect();
        presenter.toggleService(carLevel, checkSelect);
    }
    @Override
    public void setCarTypePagerAdapter(final List<CarLevelBean> carLevelBeans) {
        // A null list leaves the pager and carLevel unchanged.
        if (carLevelBeans != null) {
            adapter.setDataList(carLevelBeans);
            final int count = carLevelBeans.size();
            // Page 0 is shown first, so its level becomes the active one before any swipe.
            carLevel = carLevelBeans.get(0).getCarLevelId();
            //车型多于1个的时候才显示指示器
            if (count > 1) {
                llIndicator.setVisibility(View.VISIBLE);
                createIndicator(activity, carLevelBeans.size());
                // Keeping every page off screen alive means swiping never recreates a car-type
                // page.
                vpCarTypeContainer.setOffscreenPageLimit(carLevelBeans.size());//限制页面数量
                vpCarTypeContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        NBSActionInstrumentation.onPageSelectedEnter(position, this);
                        // Re-selecting the same page is ignored, so toggleService runs only on a
                        // real change.
                        if (lastPosition == position) {
                            NBSActionInstrumentation.onPageSelectedExit();
                            return;
                        }else {
                            CarLevelBean mCarLevelBean = carLevelBeans.get(position);
                            carLevel  = mCarLevelBean.getCarLevelId();
                            if (lastPosition == -1) {
                                lastPosition = 0;
                            }
                            // For positions in 0..count-1 the modulo leaves the index unchanged;
                            // for example with count 3, moving from page 0 to 2 unchecks dot 0 and
                            // checks dot 2.
                            indicatorImages.get((lastPosition + count) % count).setImageResource(R.drawable.ic_car_unchecked);
                            indicatorImages.get((position + count) % count).setImageResource(R.drawable.ic_car_checked);
                            // Re-quotes the price for the newly shown car level using the same tag
                            // selection.
                            presenter.toggleService(carLevel, checkSelect);
                            lastPosition = position;
                        }
                        NBSActionInstrumentation.onPageSelectedExit();
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

            } else {
                llIndicator.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setOrderId(String orderId) {
        this.orderId =orderId;
    }

    @Override
    public void setPresenter(OrderCreateContract.OrderCreatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setServiceTag(List<UserTagInfo> tagInfoList) {
        // Stored even when null or empty, and read later by the tag-details dialog.
        this.data = tagInfoList;
        if (tagInfoList != null && tagInfoList.size() > 0) {
            imgUserTag.setVisibility(View.VISIBLE);
            // A fresh array sized to the new list drops any earlier tag choices.
            checkSelect = new boolean[tagInfoList.size()];
            serviceTagTabLayout.initLayout(tagInfoList, activity);
            serviceTagTabLayout.setVisibility(View.VISIBLE);
        } else {
            imgUserTag.setVisibility(View.GONE);
            serviceTagTabLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Opens TestEventActivity; nothing in this fragment calls it.
     */
    public void toJumpChange(){
        startActivity(new Intent(activity,TestEventActivity.class));
    }
    @Override
    public void toRecharge(String content) {
        CommonAlertDialog alertDialog = new CommonAlertDialog(activity, R.layout.layout_alert_dialog_two_btns);
        alertDialog.setContentText(content);
        alertDialog.setCancelText("取消");
        alertDialog.setConfirmText("去充值");
        alertDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view,this);
                alertDialog.getDialog().dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        alertDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view,this);
                activity.startActivity(new Intent(activity,RechargeActivity.class));
                alertDialog.getDialog().dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Override
    public void upDatePanel(PriceBean bean, long actionTime) {
        // A non-positive actionTime means "now", so the time shown is the current time.
        Date date = new Date(actionTime > 0 ? actionTime : System.currentTimeMillis());

        // 获取当前月
        Calendar calendar = Calendar.getInstance();
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        // 获得当前日期是一个月的第几天
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);

        // 设置时间
        calendar.setTimeInMillis(date.getTime());
        // 获取日期月份
        int dateMonth = calendar.get(Calendar.MONTH) + 1;
        String time;
        // Only day-of-month and month are compared, not the year; for example, if today is March
        // 5, a 14:30 time on March 5 goes into R.string.cur_time as "14:30", while March 6 09:00
        // shows as "03月06日 09:00".
        if (nowDay == calendar.get(Calendar.DAY_OF_MONTH)
                && nowMonth == dateMonth) {// 表示是同一天
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            String strTime = format.format(date);
            time = activity.getString(R.string.cur_time, strTime);
        } else {
            time = new SimpleDateFormat("MM月dd日 HH:mm").format(date);
        }
        // Service state 1 is an immediate call, which has no booking time, so the time row is
        // hidden and the button reads "叫车"; any other state shows the time and "预约".
        if (activity.getServiceState() == 1) {// 服务状态为1时不显示预约时间

            llCallnowTime.setVisibility(View.GONE);
        } else {
            llCallnowTime.setVisibility(View.VISIBLE);
        }
        tvAdvanceTime.setText(time);
        updateForecastPrice(bean);
        if (activity.getServiceState() == 1) {
            btnCallCar.setText("叫车");
        } else {
            btnCallCar.setText("预约");
        }
    }

    /**
     * 刷新价格信息
     */
    public void updateForecastPrice(PriceBean couponBean) {
        // The estimate is formatted through the strike_text_price string resource.
        tvOrderForecastCost.setText((activity.getString(R.string.strike_text_price, couponBean.getEstimatePrice())));
        // Values below 1E-4 count as zero, so the multiplier row appears only for a real
        // multiplier, for example 1.5 shows as "1.5倍".
        if (couponBean.getDiscount() < 1E-4) {
            llPriceRisenTimes.setVisibility(View.GONE);
        } else {
            llPriceRisenTimes.setVisibility(View.VISIBLE);
            String couponTxt = couponBean.getDiscount() + "倍";
            tvPriceRisenTimes.setText(couponTxt);

        }

        // The same near-zero test hides the coupon row; a coupon of 5.0 shows as "5.0元".
        if (couponBean.getCouponPrice() < 1E-4) {
            llDeductedCoupons.setVisibility(View.GONE);
        } else {
            llDeductedCoupons.setVisibility(View.VISIBLE);
            String couponTxt = couponBean.getCouponPrice() + "元";
            tvDeductedCoupons.setText(couponTxt);

        }
    }

    /**
     * Reached only through imgUserTag, which setServiceTag makes visible only for a non-empty
     * list, so data is filled by then.
     */
    public void userTagDetailsDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View view = View.inflate(activity, R.layout.layout_user_tag_details, null);
        AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setView(view);
        dialog.show();

        ImageView imgClose = view.findViewById(R.id.img_close_tag_details);
        LinearLayout llUserTagDetails = view.findViewById(R.id.ll_user_tag_details);
        // One plain gray TextView per tag, in list order, shows each tag's description.
        for (int i = 0; i < data.size(); i++) {
            TextView textView = new TextView(activity);
            textView.setTextColor(ResourceUtils.getColor(R.color.colorGray66));
            textView.setText(data.get(i).getTagDesc());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            llUserTagDetails.addView(textView);
        }
        imgClose.setOnClickListener(v -> dialog.dismiss());

    }

}
