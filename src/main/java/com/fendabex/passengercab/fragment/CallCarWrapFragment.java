/*
 * Runs the advance-booking screen, which collects a pickup point, a service type and a start time
 * before moving on. The pickup point comes from the activity and from EventAddressPoint events,
 * the service type from a WarpCarInfo event posted by the bottom sheet, and the time from a
 * three-level date, hour and minute picker. Each input path calls toJumpConfirm, which only
 * proceeds once all three are present. It then builds an OrderRequestInfo, with the destination
 * set equal to the start, and switches the activity to state 1 with it under "poiitem".
 * onHiddenChanged clears the chosen time and type each time the fragment is shown again.
 */
package com.fendabex.passengercab.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.base.BaseFragment;
import com.fendabex.passengercab.bean.EventAddressPoint;
import com.fendabex.passengercab.callcar.WarpCarContract;
import com.fendabex.passengercab.net.bean.OrderRequestInfo;
import com.fendabex.passengercab.net.bean.WarpCarInfo;
import com.fendabex.passengercab.presenter.WarpCarTimePresenter;
import com.fendabex.passengercab.utils.CityModel;
import com.fendabex.passengercab.utils.LocationUtils;
import com.fendabex.passengercab.utils.LogUtils;
import com.fendabex.passengercab.utils.ResourceUtils;
import com.fendabex.passengercab.utils.TimeSlotPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提前叫车
 */
public class CallCarWrapFragment extends BaseFragment implements WarpCarContract.WarpCarView {
    @BindView(R.id.tv_advance_time)
    TextView tvAdvanceTime;
    @BindView(R.id.tv_advance_start)
    TextView tvAdvanceStart;
    @BindView(R.id.et_usercar_time)
    TextView etUsercarTime;
    private View rootView;
    public MainActivity activity;
    protected OptionsPickerView pvOptions;//预约叫车选择时间
    /**
     * Set only after a picked time parses; toJumpConfirm requires it, and onHiddenChanged resets
     * it.
     */
    private boolean isTimeSelect;

    private WarpCarTimeBottomSheetFragment bottomSheetWarpCar;
    //预约的时间
    private long mReserveTime;
    // 选择预约的类型
    private WarpCarInfo warpCarInfo;
    //选择预约的地址点
    public PoiItem mStartPoi, mDestPoi;
    private WarpCarContract.WarpCarPresenter presenter;
    /**
     * Set from the first known start point; later state-2 events only fill it if it is still null.
     */
    public LatLng userLocation;


    public CallCarWrapFragment() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // presenter is only assigned through setPresenter, so that call must have happened by the
        // time start() runs.
        new WarpCarTimePresenter(this, activity);
        presenter.start();

        // The destination is the same POI as the start. With no POI yet, a placeholder is shown
        // and userLocation stays null.
        mStartPoi = activity.getPoiItem();
        mDestPoi = mStartPoi;
        if (mStartPoi == null) {
            tvAdvanceStart.setText("正在获取当前位置.....");
        } else {
            tvAdvanceStart.setText(mStartPoi.getTitle());
            userLocation = new LatLng(mStartPoi.getLatLonPoint().getLatitude(),
                    mStartPoi.getLatLonPoint().getLongitude());
        }
        // Any pickup text other than "我在这里上车" replaces the POI title in the start field; the map
        // bubble shows the text either way.
        String showText = LocationUtils.getPickupText(activity, mStartPoi);
        if (!TextUtils.equals(showText, "我在这里上车")) {
            tvAdvanceStart.setText(showText);
        }
        activity.showBubleText(showText);
    }

    @Override
    public View initLayout(LayoutInflater inflater, ViewGroup container, boolean isReuse) {
        rootView = inflater.inflate(R.layout.frag_call_car_wrap, null);
        activity = (MainActivity) getActivity();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventAddressPoint eventStartPoi) {
        // Events are only handled while the activity's service state is 5; otherwise the start
        // point and type stay unchanged.
        if (activity.getServiceState() != 5) {
            return;
        }
        // State 0 replaces the start point and always resets userLocation and the pickup text.
        // State 2 replaces the start point but keeps an existing userLocation and moves the map
        // marker. Any other state leaves mStartPoi as it was.
        if (eventStartPoi.getState() == 0) {
            mStartPoi = eventStartPoi.getPoiItem();
            if (mStartPoi == null) {
                tvAdvanceStart.setText(eventStartPoi.getMessage());
            } else {
                tvAdvanceStart.setText(mStartPoi.getTitle());
                userLocation = new LatLng(mStartPoi.getLatLonPoint().getLatitude(),
                        mStartPoi.getLatLonPoint().getLongitude());
            }


            String showText = LocationUtils.getPickupText(activity, mStartPoi);
            if (!TextUtils.equals(showText, "我在这里上车")) {
                tvAdvanceStart.setText(showText);
            }
            activity.showBubleText(showText);

        } else if (eventStartPoi.getState() == 2) {

            mStartPoi = eventStartPoi.getPoiItem();
            if (mStartPoi == null) {
                tvAdvanceStart.setText(eventStartPoi.getMessage());
            } else {
                tvAdvanceStart.setText(mStartPoi.getTitle());
                if (userLocation == null) {
                    userLocation = new LatLng(mStartPoi.getLatLonPoint().getLatitude(),
                            mStartPoi.getLatLonPoint().getLongitude());
                }
                activity.ShowLocatePoint(mStartPoi);
            }

        }
        // The destination always follows the start point before the confirm check.
        mDestPoi = mStartPoi;
        toJumpConfirm();
    }

    /**
     * 接受Eventbus的信息  当用户选择了预约
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(WarpCarInfo arpCarInfo) {
        // Stores the chosen service type, shows its text, closes the shared bottom sheet and tries
        // to move on.
        if (activity.getServiceState() != 5) {
            return;
        }
        etUsercarTime.setText(arpCarInfo.getServiceText());
        this.warpCarInfo = arpCarInfo;
        /**点击完之后移除*/
        WarpCarTimeBottomSheetFragment.getInstance().dismiss();
        toJumpConfirm();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, the time and service type are cleared, so both must be chosen
        // again; the start point is kept.
        if (!hidden) {
            /*重置所有*/
            mReserveTime = 0;
            isTimeSelect = false;
            warpCarInfo = null;
            etUsercarTime.setText("");
            tvAdvanceTime.setText(R.string.use_car_time);
        }
    }

    @OnClick({R.id.tv_advance_time, R.id.tv_advance_start, R.id.et_usercar_time})
    public void onViewClicked(View view) {
        // Every button does nothing unless the activity reports it can take a new order.
        switch (view.getId()) {
            case R.id.et_usercar_time:
                if (activity.isWorkableForNewOrder()) {
                    presenter.cancelWarpCar();
                }

                break;
            case R.id.tv_advance_start:
                // 跳转地点选择器
                if (activity.isWorkableForNewOrder()) {
                    activity.startChooseCity(2);
                }
                break;
            case R.id.tv_advance_time:

                if (activity.isWorkableForNewOrder()) {
                    presenter.loadWarpCarTime();
                }
                break;

            default:
                break;

        }

    }

    @Override
    public void onWarpCarTimeAdater() {
        // Shows the shared bottom sheet instance under the tag "Dialog".
        WarpCarTimeBottomSheetFragment.getInstance().show(getFragmentManager(), "Dialog");
    }

    /**
     * 这里要传入entity才可以调用该类去初始化时间
     */
    @Override
    public void initOptionPicker(TimeSlotPicker timeSlotPicker) {

        //选项选择器
        final ArrayList<String> dateList = timeSlotPicker.getDateLabels();
        // Labels and values are matched by index: the label is shown to the user, and the value at
        // the same index is parsed into the reservation time.
        final ArrayList<String> dateDetailList = timeSlotPicker.getDateValues();//确定按钮需要的数据

        //选项2  小时
        final ArrayList<ArrayList<String>> dateDetailHourList = timeSlotPicker.getHourSlots();
        //选项3  分钟
        final ArrayList<ArrayList<ArrayList<String>>> dateDetailMinList = timeSlotPicker.getMinuteSlots();
        // A new picker is only built when none is showing, so repeated calls while it is open do
        // not stack pickers.
        if (pvOptions == null || !pvOptions.isShowing()) {
            pvOptions = new OptionsPickerBuilder(activity, (options1, option2, options3, v) -> {

                // The three option indices select the date, hour and minute. For hour "14点" and
                // minute "30分", the text shown is the date label followed by "14点30分". The parsed
                // string is the date value, a space, and "14-30-00".
                String hour = dateDetailHourList.get(options1).get(option2);
                String min = dateDetailMinList.get(options1).get(option2).get(options3);
                String time = dateList.get(options1) + hour + min;

                tvAdvanceTime.setText(time);

                String date = dateDetailList.get(options1)
                        + " "
                        + hour.replace("点", "-")
                        + min.replace("分", "-")
                        + "00";

                // The pattern means each date value must be in yyyy-MM-dd form for the parse to
                // succeed.
                @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
                try {
                    long timeMillis = format.parse(date).getTime();
                    mReserveTime = timeMillis;
                    isTimeSelect = true;
                    toJumpConfirm();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }).setOutSideCancelable(false).setTitleText(getString(R.string.use_car_time))
                    .setTitleSize(14)
                    .setSubCalSize(14)
                    .setContentTextSize(14)
                    .setCancelColor(ResourceUtils.getColor(R.color.colorGray99)).setSubmitColor(ResourceUtils.getColor(R.color.submit))
                    .setDecorView((ViewGroup) activity.getWindow().getDecorView()
                            .findViewById(android.R.id.content)).build();
            // Supplies the three linked levels: hours per date, and minutes per date and hour.
            pvOptions.setPicker(dateList, dateDetailHourList, dateDetailMinList);
            pvOptions.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    /*跳转设置*/
    public void toJumpConfirm() {
        if (mStartPoi == null || warpCarInfo == null || !isTimeSelect) {
            return;
        }
        Bundle bundle = new Bundle();
        OrderRequestInfo info = new OrderRequestInfo();
        info.setStartLongitude(mStartPoi.getLatLonPoint().getLongitude());
        info.setStartLatitude(mStartPoi.getLatLonPoint().getLatitude());
        //设置 预约叫车的目的   也是路线
        info.setEndLongitude(mDestPoi.getLatLonPoint().getLongitude());
        info.setEndLatitude(mDestPoi.getLatLonPoint().getLatitude());
        info.setStartAddress(mStartPoi.getTitle());//设置起点和终点的标志
        info.setEndAddress(mDestPoi.getTitle());

        CityModel cityModel = LocationUtils.getCityModel(activity);
        info.setCityCode(cityModel.getCode());//设置当前城市编码
        info.setCityName(cityModel.getCity());  //当前城市名称
        LogUtils.logError("::::::::cityModel:::::::::", cityModel.getAdcode() + "  " + cityModel.getCity());
        info.setUserLongitude(userLocation.longitude);//设置用户的实际定位  其实这里可以和起点是同一个地点
        info.setUserLatitude(userLocation.latitude);
        info.setOrderStartTime(mReserveTime);//设置的预约时间
        // The service type string is parsed as an int, so a non-numeric value throws
        // NumberFormatException here.
        info.setServiceTypeId(Integer.parseInt(warpCarInfo.getServiceType()));//确定使用车型
        info.setWithOrderId("0");
        info.setChannelId("300004");//订单渠道
        info.setmStartPoi(mStartPoi);
        info.setmDestPoi(mDestPoi);

        // Stored under the same "poiitem" key that CallCarWiatFragment reads back in initData.
        bundle.putParcelable("poiitem", info);
        activity.setMainCallCarState(1, bundle);
        activity.ShowPoiFromMap(mStartPoi, null);
    }

    @Override
    public void setPresenter(WarpCarContract.WarpCarPresenter presenter) {
        this.presenter = presenter;
    }


}
