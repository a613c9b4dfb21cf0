/*
 * Reservation screen that collects a pick-up point, a destination and a booking time, then hands a
 * filled OrderRequestInfo to MainActivity. Addresses arrive as EventAddressPoint events on the
 * main thread while the activity's service state is 2. The time comes from a three-level date,
 * hour and minute picker built from a TimeSlotPicker that the presenter supplies. Every change
 * calls toJumpConfirm, which proceeds only when all three values are present and the trip is at
 * most 260 km. Showing the fragment again clears destination and time but keeps the pick-up point.
 */
package com.fendabex.passengercab.fragment;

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
import com.amap.poisearch.searchmodule.DistanceUtils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.base.BaseFragment;
import com.fendabex.passengercab.bean.EventAddressPoint;
import com.fendabex.passengercab.callcar.OptionPickerContract.OptionPickerPresenter;
import com.fendabex.passengercab.callcar.OptionPickerContract.OptionPickerView;
import com.fendabex.passengercab.net.bean.OrderRequestInfo;
import com.fendabex.passengercab.presenter.ReserveTimePresenter;
import com.fendabex.passengercab.utils.CityModel;
import com.fendabex.passengercab.utils.CommonUtils;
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
 * 描述：预约用车
 */

public class CallCarAdvanceFragment extends BaseFragment implements OptionPickerView {

    /**
     * Set in initLayout; initData, the picker and the event handler all depend on it.
     */
    public MainActivity activity;
    protected OptionsPickerView pvOptions;
    OptionPickerPresenter presenter;
    @BindView(R.id.tv_advance_time)
    TextView tvAdvanceTime;
    @BindView(R.id.tv_advance_start)
    TextView tvAdvanceStart;
    @BindView(R.id.tv_advance_end)
    TextView tvAdvanceEnd;
    private View rootView;

    public PoiItem mStartPoi, mDestPoi;
    /**
     * Booking time in epoch milliseconds, parsed from the picker selection; 0 when nothing is
     * chosen.
     */
    private long mReserveTime;
    /**
     * Gate for toJumpConfirm; set only after the selected time parses.
     */
    private boolean isTimeSelect;


    @Override
    protected void initData(Bundle savedInstanceState) {
        // presenter.start() below relies on this constructor having filled the presenter field
        // through setPresenter.
        new ReserveTimePresenter(this, activity);
        presenter.start();
        mStartPoi = activity.getPoiItem();
        if (mStartPoi == null) {
            tvAdvanceStart.setText("正在获取当前位置.....");
        } else {
            tvAdvanceStart.setText(mStartPoi.getTitle());
            userLocation = new LatLng(mStartPoi.getLatLonPoint().getLatitude(), mStartPoi.getLatLonPoint().getLongitude());
        }
        // When LocationUtils returns something other than the default pick-up prompt, that text
        // replaces the POI title; the map bubble shows it either way.
        String oldAddress = LocationUtils.getStartAddress(activity, mStartPoi);
        if (!TextUtils.equals(oldAddress, "我在这里上车")) {
            tvAdvanceStart.setText(oldAddress);
        }
        activity.showBubleText(oldAddress);
    }



    @Override
    public View initLayout(LayoutInflater inflater, ViewGroup container, boolean recreate_layout) {
        rootView = inflater.inflate(R.layout.frag_call_car_advance, null);
        activity = (MainActivity) getActivity();
        // The check keeps a second initLayout from registering twice, which EventBus rejects with
        // an exception; onDestroyView undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return rootView;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void initOptionPicker(final TimeSlotPicker timeSlotPicker) {

        final ArrayList<String> dateLabels = timeSlotPicker.getDateLabels();
        final ArrayList<String> dateValues = timeSlotPicker.getDateValues();
        final ArrayList<ArrayList<String>> hourSlots = timeSlotPicker.getHourSlots();
        final ArrayList<ArrayList<ArrayList<String>>> minuteSlots = timeSlotPicker.getMinuteSlots();
        // While a picker is already on screen, a second call returns, so dialogs cannot stack.
        if (pvOptions != null && pvOptions.isShowing()) {
            return;
        }
        pvOptions = new OptionsPickerBuilder(activity, (options1, option2, options3, v) -> {
            // options1 indexes the date, option2 the hour within that date, and options3 the
            // minute within that hour.
            String hour = hourSlots.get(options1).get(option2);
            String minute = minuteSlots.get(options1).get(option2).get(options3);
            String callCarTime = dateLabels.get(options1) + hour + minute;//用于显示页面
            if (tvAdvanceTime != null) {
                tvAdvanceTime.setText(callCarTime);
            }
            // The Chinese hour and minute suffixes become dashes to fit the format below: a
            // yyyy-MM-dd date value plus hour "14点" and minute "30分" gives "date 14-30-00".
            String advanceTime = dateValues.get(options1) + " " + hour.replace("点", "-") + minute.replace("分", "-") + "00";//用于记录时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
            try {
                mReserveTime = sdf.parse(advanceTime).getTime();
                isTimeSelect = true;
                toJumpConfirm();

            } catch (ParseException e) {
                // On a parse failure the label already shows the new time, but mReserveTime and
                // isTimeSelect keep their previous values and no confirmation is tried.
                e.printStackTrace();
            }

        }).setOutSideCancelable(false).setTitleText(ResourceUtils.getString(R.string.use_car_time)).setTitleSize(14).setSubCalSize(14).setContentTextSize(14).setCancelColor(ResourceUtils.getColor(R.color.colorGray99)).setSubmitColor(ResourceUtils.getColor(R.color.submit)).setDecorView((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)).build();
        pvOptions.setPicker(dateLabels, hourSlots, minuteSlots);
        pvOptions.show();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventAddressPoint event) {
        // Address events are dropped unless the activity reports service state 2, leaving this
        // screen's points untouched.
        if (activity.getServiceState() != 2) {
            return;
        }

        // State 0 updates the pick-up point and always overwrites userLocation; a null POI shows
        // the event's message instead of a title.
        if (event.getState() == 0) {
            mStartPoi = event.getPoiItem();
            if (mStartPoi == null) {
                tvAdvanceStart.setText(event.getMessage());
            } else {
                tvAdvanceStart.setText(mStartPoi.getTitle());
                userLocation =
                        new LatLng(mStartPoi.getLatLonPoint().getLatitude(), mStartPoi.getLatLonPoint().getLongitude());

            }
            String oldAddress = LocationUtils.getStartAddress(activity, mStartPoi);
            if (!TextUtils.equals(oldAddress, "我在这里上车")) {
                tvAdvanceStart.setText(oldAddress);
            }
            activity.showBubleText(oldAddress);
        } else if (event.getState() == 1) {
            // State 1 sets the destination; a null POI clears mDestPoi, so toJumpConfirm will
            // wait.
            mDestPoi = event.getPoiItem();
            if (mDestPoi != null) {
                tvAdvanceEnd.setText(mDestPoi.getTitle());
            } else {
                tvAdvanceEnd.setText(event.getMessage());
            }
        } else if (event.getState() == 2) {
            // State 2 is a chosen pick-up point; userLocation is filled only if still empty, so it
            // keeps the first known position.
            mStartPoi = event.getPoiItem();
            if (mStartPoi != null) {
                tvAdvanceStart.setText(mStartPoi.getTitle());
                if (userLocation == null) {
                    userLocation =
                            new LatLng(mStartPoi.getLatLonPoint().getLatitude(), mStartPoi.getLatLonPoint().getLongitude());
                }
                activity.ShowLocatePoint(mStartPoi);
            }else{
                tvAdvanceStart.setText(event.getMessage());
            }
        }
        // Reached for every state, including unknown ones; it returns early until all inputs
        // exist.
        toJumpConfirm();

    }


    /**
     * Coordinates sent as the user's position. Each path here that sets a non-null mStartPoi also
     * sets this field when it is empty, so toJumpConfirm can read it.
     */
    public LatLng userLocation;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {

            // Destination and time are cleared each time the fragment becomes visible; mStartPoi
            // and userLocation survive.
            mReserveTime = 0;
            isTimeSelect = false;
            mDestPoi = null;
            tvAdvanceEnd.setText("");
            tvAdvanceTime.setText(R.string.use_car_time);
        }

    }

    @OnClick({R.id.tv_advance_time, R.id.tv_advance_start, R.id.tv_advance_end})
    public void onViewClicked(View view) {
        // Each action runs only when the activity allows a new order; the argument 2 or 1 to
        // startChooseCity equals the event state handled for pick-up or destination.
        switch (view.getId()) {
            case R.id.tv_advance_time:
                if (activity.isWorkableForNewOrder()) {
                    presenter.confirmOption();
                }
                break;
            case R.id.tv_advance_start:
                if (activity.isWorkableForNewOrder()) {
                    activity.startChooseCity(2);
                }
                break;
            case R.id.tv_advance_end:
                if (activity.isWorkableForNewOrder()) {
                    activity.startChooseCity(1);
                }
                break;
        }

    }

    @Override
    public void setPresenter(OptionPickerPresenter presenter) {
        this.presenter = presenter;
    }

    public void toJumpConfirm() {//前往下一个界面	可预约
        LogUtils.logError("========", "mStartPoi==" + mStartPoi + "    mDestPoi===" + mDestPoi);
        if (mStartPoi == null || mDestPoi == null || !isTimeSelect) {
            return;
        }

        float distance = DistanceUtils.getDistance(mStartPoi.getLatLonPoint().getLatitude(), mStartPoi.getLatLonPoint()
                .getLongitude(), mDestPoi.getLatLonPoint().getLatitude(), mDestPoi.getLatLonPoint().getLongitude());
        // Kilometres from metres: 265000 gives 265, which is above 260, so the trip is refused.
        float disKM = distance / 1000;
        if (disKM > 260) {
            CommonUtils.showCenteredMessage(activity, "您的行程已超260公里，如需用车请联系客服", 2);
            // Only the destination is dropped; start point and time remain, so picking a nearer
            // destination retries at once.
            mDestPoi =
                    null;
            tvAdvanceEnd.setText("");
        } else {
            Bundle bundle = new Bundle();
            OrderRequestInfo orderRequestInfo = new OrderRequestInfo();
            orderRequestInfo.setStartLongitude(mStartPoi.getLatLonPoint().getLongitude());
            orderRequestInfo.setStartLatitude(mStartPoi.getLatLonPoint().getLatitude());
            orderRequestInfo.setEndLongitude(mDestPoi.getLatLonPoint().getLongitude());
            orderRequestInfo.setEndLatitude(mDestPoi.getLatLonPoint().getLatitude());
            orderRequestInfo.setStartAddress(mStartPoi.getTitle());
            orderRequestInfo.setEndAddress(mDestPoi.getTitle());
            CityModel cityModel = LocationUtils.getCityModel(activity);
            orderRequestInfo.setCityCode(cityModel.getCode());
            orderRequestInfo.setCityName(cityModel.getCity());
            LogUtils.logError("::::::::cityModel:::::::::", cityModel.getAdcode() + "  " + cityModel.getCity());
            // userLocation can differ from the start coordinates: it is the first located
            // position, not necessarily the chosen pick-up.
            orderRequestInfo.setUserLongitude(userLocation.longitude);
            orderRequestInfo.setUserLatitude(userLocation.latitude);
            orderRequestInfo.setOrderStartTime(mReserveTime);
            orderRequestInfo.setServiceTypeId(2);
            orderRequestInfo.setWithOrderId("0");
            orderRequestInfo.setChannelId("300004");
            orderRequestInfo.setmStartPoi(mStartPoi);
            orderRequestInfo.setmDestPoi(mDestPoi);
            // Whoever reads this bundle must use the key "poiitem".
            bundle.putParcelable("poiitem", orderRequestInfo);
            // Hands the bundle to the activity with state 1, then shows both points on its map.
            activity.setMainCallCarState(1, bundle);
            activity.ShowPoiFromMap(mStartPoi, mDestPoi);

        }

    }

}
