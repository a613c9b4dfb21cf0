/*
 * Drives the airport pick-up booking screen: the user picks a flight, a destination and a pickup
 * time, and once all are present an order request is handed to the hosting MainActivity. Choosing
 * a flight opens FlightInfoActivity, and its result starts a keyword POI search for the arrival
 * airport and terminal. The first hit becomes the start point, and the flight's arrival time
 * becomes the default pickup time. Start and destination changes arrive as EventAddressPoint
 * events, and the time picker offers a two-hour window from the flight's arrival. The event
 * handler and the picker callback both call toJumpConfirm, which proceeds only when flightInfo,
 * both POIs and a chosen time are set; initLayout must have stored the activity field before any
 * of this runs.
 */
package com.fendabex.passengercab.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.activity.FlightInfoActivity;
import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.base.BaseFragment;
import com.fendabex.passengercab.bean.EventAddressPoint;
import com.fendabex.passengercab.callcar.CommentContract;
import com.fendabex.passengercab.net.bean.FlightInfo;
import com.fendabex.passengercab.net.bean.OrderRequestInfo;
import com.fendabex.passengercab.presenter.MenuPresenter;
import com.fendabex.passengercab.utils.CityModel;
import com.fendabex.passengercab.utils.CommonUtils;
import com.fendabex.passengercab.utils.LocationUtils;
import com.fendabex.passengercab.utils.LogUtils;
import com.fendabex.passengercab.utils.ResourceUtils;
import com.fendabex.passengercab.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallCarPickUpFragment extends BaseFragment implements
        CommentContract.CommentView {
    /**
     * Request code for FlightInfoActivity; onActivityResult reacts only to this code combined with
     * RESULT_OK.
     */
    private static final int REQUEST_FLIGHT_NO = 1;
    @BindView(R.id.flight_info_container)
    LinearLayout flight_info_container;
    @BindView(R.id.txt_flight_no)
    TextView txt_flight_no;
    @BindView(R.id.txt_flight_arrival_info)
    TextView txt_flight_arrival_info;
    public MainActivity activity;
    private CommentContract.CommentPresenter presenter;
    @BindView(R.id.tv_advance_start)
    TextView tvAdvanceStart;
    @BindView(R.id.tv_advance_end)
    TextView tvAdvanceEnd;
    @BindView(R.id.ll_pickup_time)
    LinearLayout llPickupTime;
    @BindView(R.id.tv_advance_time)
    TextView tvAdvanceTime;
    /**
     * Chosen pickup time in epoch milliseconds, set from the flight arrival or from the picker and
     * sent as the order start time; reset to 0 whenever the fragment is shown again.
     */
    private long mReserveTime;
    /**
     * Start and destination POIs, both required by toJumpConfirm; mStartPoi is replaced by the
     * activity's POI in initData, by the flight search result and by start-point events.
     */
    public PoiItem mStartPoi, mDestPoi;//起始位置，目的地
    private FlightInfo flightInfo;
    /**
     * True once a pickup time exists; toJumpConfirm builds no order while it is false.
     */
    private boolean isTimeSelect;
    /**
     * Sent as the user position; set from the activity's start POI in initData, and toJumpConfirm
     * falls back to the start point when it is null.
     */
    public LatLng userLocation;

    private View rootView;


    /**
     * Rebuilt on every call to showDateTimePicker.
     */
    protected OptionsPickerView pvOptions;

    /**
     * Builds a three-level day/hour/minute picker covering time through two hours later and shows
     * it. Hours step by one from time, so with time 10:30 the hour entries are 10:30, 11:30 and
     * 12:30. The minute list runs every minute from 10:30 to 12:30 inclusive and is split by hour
     * of day, giving 30 minutes under 10, 60 under 11 and 31 under 12.
     */
    private void showDateTimePicker(DateTime time) {
        org.joda.time.format.DateTimeFormatter dateTimeFormatter;
        List<DateTime> currentDays = new ArrayList<>();
        List<List<DateTime>> currentHours;
        List<List<List<DateTime>>> currentMinutes;
        List<String> dateTimeItem;
        List<List<String>> currentHoursItem;
        List<List<List<String>>> currentMinutesItem;
        dateTimeFormatter = DateTimeFormat
                .forPattern("MM月dd日");
        String[] weekName = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};


        DateTime now = DateTime.now();


        List<DateTime> allTimeList = new ArrayList<>();


        currentHours = new ArrayList<>();
        currentMinutes = new ArrayList<>();
        dateTimeItem = new ArrayList<>();
        currentHoursItem = new ArrayList<>();
        currentMinutesItem = new ArrayList<>();


        // The loop also adds the end point, because it stops only after next has reached or passed
        // afterTwoHour.
        DateTime afterTwoHour = time.plusHours(2);
        allTimeList.add(time);

        DateTime next = time;
        while (next.isBefore(afterTwoHour)) {
            next = next.plusHours(1);
            allTimeList.add(next);
        }
        // A new day entry starts wherever consecutive hourly entries differ in day of year; for
        // example, 23:15 gives the days [23:15] and [00:15, 01:15].
        currentDays.add(allTimeList.get(0));
        for (int i = 0; i < allTimeList.size(); i++) {
            DateTime date = allTimeList.get(i);
            if (i > 0) {
                DateTime pre = allTimeList.get(i - 1);
                if (date.getDayOfYear() != pre.getDayOfYear()) {
                    currentDays.add(date);
                }
            }
        }


        // Groups the hourly entries under the day they fall on, so currentHours[i] holds the hours
        // for currentDays[i].
        for (int i = 0; i < currentDays.size(); i++) {
            List<DateTime> currenthrs = new ArrayList<>();
            for (int j = 0; j < allTimeList.size(); j++) {
                if (allTimeList.get(j).getDayOfYear() == currentDays.get(i).getDayOfYear()) {
                    currenthrs.add(allTimeList.get(j));
                }
            }
            currentHours.add(currenthrs);
        }

        // Reuses allTimeList as a per-minute list from time through afterTwoHour inclusive.
        allTimeList.clear();
        next = time;
        while (true) {
            allTimeList.add(next);
            if (!next.isBefore(afterTwoHour)) {
                break;
            }
            next = next.plusMinutes(1);
        }


        // Matches minutes to each hour by hour of day alone; the nested lists must stay
        // index-aligned with currentDays and currentHours so that the callback indexes reach the
        // right DateTime.
        for (int i = 0; i < currentHours.size(); i++) {
            List<List<DateTime>> currenthrsmins = new ArrayList<>();
            for (int j = 0;
                 j < currentHours.get(i).size(); j++) {
                List<DateTime> currentmins = new ArrayList<>();
                for (int k = 0; k < allTimeList.size(); k++) {
                    if (allTimeList.get(k).getHourOfDay() == currentHours.get(i).get(j).getHourOfDay()) {
                        currentmins.add(allTimeList.get(k));
                    }
                }
                currenthrsmins.add(currentmins);
            }
            currentMinutes.add(currenthrsmins);
        }


        // Labels each day as month/day plus 今天 when it is today, otherwise with a weekday name;
        // Joda numbers Monday as 1, hence the minus one.
        for (DateTime date : currentDays) {
            if (date.toLocalDate().equals(now.toLocalDate())) {
                dateTimeItem.add(dateTimeFormatter.print(date) + " 今天");
            } else {
                dateTimeItem.add(dateTimeFormatter.print(date) + " " + weekName[date.getDayOfWeek() - 1]);
            }
        }

        for (List<DateTime> data : currentHours) {
            List<String> hoursList = new ArrayList<>();
            for (DateTime date : data) {
                hoursList.add(date.getHourOfDay() + "点");
            }
            currentHoursItem.add(hoursList);
        }


        for (List<List<DateTime>> data : currentMinutes) {
            List<List<String>> minutesItemList = new ArrayList<>();
            for (List<DateTime> data2 : data) {
                List<String> dds = new ArrayList<>();
                for (DateTime data3 : data2) {
                    dds.add(data3.getMinuteOfHour() + "分");
                }
                minutesItemList.add(dds);
            }
            currentMinutesItem.add(minutesItemList);
        }


        // The three selected indexes pick both the display text and the DateTime from the parallel
        // lists, so a pick stores its exact millis, marks the time as chosen and tries to confirm
        // the order.
        pvOptions = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(context, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            String tx = dateTimeItem.get(options1) + currentHoursItem.get(options1).get(option2) + currentMinutesItem.get(options1).get(option2).get(options3);
            tvAdvanceTime.setText(tx);

            mReserveTime = currentMinutes.get(options1).get(option2).get(options3).getMillis();

            Log.i(":::::::::::", ":::::::::mReserveTime::" + mReserveTime);

            isTimeSelect = true;
            toJumpConfirm();

        })
                .setOutSideCancelable(false)
                .setTitleText(getString(R.string.use_car_time))
                .setTitleSize(14).setSubCalSize(14).setContentTextSize(14)
                .setCancelColor(ContextCompat.getColor(context, R.color.colorGray99)).setSubmitColor(ContextCompat.getColor
                        (context, R.color.submit))
                .setDecorView((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
        // The string lists have the same shape as currentDays, currentHours and currentMinutes, so
        // picker positions map straight back to DateTimes.
        pvOptions.setPicker(dateTimeItem, currentHoursItem, currentMinutesItem);
        pvOptions.show();

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // presenter is assigned only in setPresenter. start() therefore depends on the
        // MenuPresenter constructor having called it.
        new MenuPresenter(this, activity);
        this.presenter.start();
        // When the activity has no POI, userLocation stays null and toJumpConfirm later uses the
        // start point instead.
        mStartPoi = activity.getPoiItem();
        if (null != mStartPoi) {
            userLocation = new LatLng(mStartPoi.getLatLonPoint().getLatitude(), mStartPoi.getLatLonPoint().getLongitude());
        }
        String address = LocationUtils.getAddressText(activity, mStartPoi);

        activity.showBubleText(address);
    }

    @Override
    public View initLayout(LayoutInflater inflater, ViewGroup container, boolean
            savedInstanceState) {
        // Inflates without a parent and caches the hosting activity, which most other methods here
        // dereference.
        rootView = inflater.inflate(R.layout.frag_call_car_pickup, null);
        activity = (MainActivity) getActivity();
        // EventBus rejects a second registration of the same subscriber, so the check lets
        // initLayout run again without failing; onDestroyView removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault()
                    .register(this);
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A flight was picked: shows the flight block with its number and an arrival line of date,
        // time, airport and terminal. It then resolves the pickup point by searching the airport
        // name plus terminal within the flight's destination city.
        if (requestCode == REQUEST_FLIGHT_NO && resultCode == Activity.RESULT_OK) {
            // Puts back the placeholder time label; the real time is filled in only after the
            // search succeeds in an open city.
            tvAdvanceTime.setText(ResourceUtils.getString(R.string.use_car_time));

            tvAdvanceStart.setVisibility(View.GONE);
            flight_info_container.setVisibility(View.VISIBLE);

            flightInfo = data.getParcelableExtra("result");
            txt_flight_no.setText(flightInfo.getFlightNo());

            String arriveHintStr = String.format("%s %s到达 %s%s", flightInfo.getDestFlightDate(), flightInfo.getEstimateArriveTime(), flightInfo
                    .getDestAirportName(), flightInfo.getDestTerminal());

            txt_flight_arrival_info.setText(arriveHintStr);

            // A true return is treated as a failed search, and the UI falls back to the no-flight
            // state with the non-open-city toast.
            boolean isKeyWordSearchInvalid = com.amap.poisearch.searchmodule.PoiSearchHelper.searchKeyword(context,
                    flightInfo.getDestAirportName()
                            + flightInfo.getDestTerminal(), flightInfo.getDestCity(), new com.amap.poisearch.searchmodule.PoiSearchHelper.SearchCallback() {
                        @Override
                        public void onSearchResult(PoiResult poiResult, int i, long l) {
                            // Only the first POI is used; a null result or null list does nothing,
                            // while an empty list reverts to the no-flight state with the
                            // non-open-service toast.
                            if (poiResult != null && poiResult.getPois() != null) {
                                ArrayList<PoiItem> items = poiResult.getPois();
                                if (!items.isEmpty()) {
                                    LogUtils.log("onActivityResult: 1" +
                                            items.get(0).getTitle() + ",lat,long:" + items.get
                                            (0).getLatLonPoint());
                                    showStartPoi(items.get(0));
                                } else {
                                    LogUtils.log("onActivityResult: items is empty");
                                    tvAdvanceStart.setVisibility(View.VISIBLE);
                                    flight_info_container.setVisibility(View.GONE);
                                    flightInfo = null;
                                    llPickupTime.setVisibility(View.GONE);
                                    ToastUtils.showToast(ResourceUtils.getString(R.string
                                            .str_position_non_open_service));

                                }
                            }
                        }

                        @Override
                        public void onSearchItem(PoiItem poiItem, int i, long l, String s) {
                            showStartPoi(poiItem);
                        }

                        // Sets the start point, then takes one of three outcomes. If the city is
                        // not open, the UI reverts and shows the non-open-city toast. If the city
                        // is open and isServiceOpen(3) holds, the flight block and pickup time are
                        // shown and the map marker moves, with no toast. Otherwise the UI reverts
                        // and shows the non-open-service toast.
                        private void showStartPoi(PoiItem poiItem) {
                            mStartPoi = poiItem;
                            LogUtils.log("onActivityResult:" +
                                    mStartPoi.getTitle() + ",lat,long:" + mStartPoi
                                    .getLatLonPoint());
                            int tipResId = R.string.str_position_non_open_service;
                            if (!LocationUtils.isOpenCity(mStartPoi
                                    .getCityCode())) {
                                tipResId = R.string
                                        .str_position_non_open_city;
                                tvAdvanceStart.setVisibility(View.VISIBLE);
                                flight_info_container.setVisibility(View.GONE);
                                llPickupTime.setVisibility(View.GONE);
                                flightInfo = null;
                            }
                            //如果是在运营城市，就把航班时间放进去
                            else if (LocationUtils.isServiceOpen(3)) {
                                org.joda.time.format.DateTimeFormatter dateTimeFormatter = DateTimeFormat
                                        .forPattern("MM月dd日E HH点mm分");
                                llPickupTime.setVisibility(View.VISIBLE);
                                flight_info_container.setVisibility(View.VISIBLE);
                                tvAdvanceStart.setVisibility(View.GONE);
                                // The pickup time defaults to the flight arrival: the date and the
                                // HH:mm time are joined by a space, parsed as yyyy-MM-dd HH:mm,
                                // and shown as month/day, weekday and hour/minute.
                                if (flightInfo != null) {
                                    //下单航班信息解析
                                    String dateStr = flightInfo.getDestFlightDate();
                                    String timeStr = flightInfo.getEstimateArriveTime();
                                    String flightDateTime =
                                            dateStr + " " + timeStr;

                                    org.joda.time.format.DateTimeFormatter formatter = DateTimeFormat
                                            .forPattern("yyyy-MM-dd HH:mm");
                                    DateTime estimateArriveTime = formatter
                                            .parseDateTime(flightDateTime);//航班抵达时间

                                    tvAdvanceTime
                                            .setText(dateTimeFormatter.print(estimateArriveTime));

                                    mReserveTime = estimateArriveTime.getMillis();

                                    isTimeSelect = true;
                                }
                                activity.ShowLocatePoint(poiItem);
                                LocationUtils.getAddressText(activity, mStartPoi);
                                // Returning here skips the final toast, which both of the other
                                // branches fall through to.
                                return;
                            } else {
                                tvAdvanceStart.setVisibility(View.VISIBLE);
                                flight_info_container.setVisibility(View.GONE);
                                flightInfo = null;
                                llPickupTime.setVisibility(View.GONE);
                            }
                            ToastUtils.showToast(ResourceUtils.getString(tipResId));
                        }
                    });

            if (isKeyWordSearchInvalid) {
                tvAdvanceStart.setVisibility(View.VISIBLE);
                flight_info_container.setVisibility(View.GONE);
                llPickupTime.setVisibility(View.GONE);
                flightInfo = null;
                ToastUtils.showToast(ResourceUtils.getString(R.string
                        .str_position_non_open_city));

            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initLayout.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it updates views, and is ignored unless the activity's
     * service state is 3. State 0 replaces the start point and its bubble address. State 1
     * replaces the destination and shows the event message when its POI is null. In either case an
     * order is then attempted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventAddressPoint Eventaddr) {
        if (activity.getServiceState() != 3) {
            return;
        }
        int index = Eventaddr.getState();
        if (index == 0) {
            mStartPoi = Eventaddr.getPoiItem();
            String address = LocationUtils.getAddressText(activity, mStartPoi);
            activity.showBubleText(address);
        } else if (index == 1) {
            mDestPoi = Eventaddr.getPoiItem();
            if (mDestPoi == null) {
                tvAdvanceEnd.setText(Eventaddr.getMessage());
            } else {
                tvAdvanceEnd.setText(mDestPoi.getTitle());

            }
        }
        toJumpConfirm();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible, the pickup time, destination and flight display
        // are cleared so a new booking starts; mStartPoi is kept.
        if (!hidden) {
            //reset UI
            mReserveTime = 0;
            isTimeSelect = false;
            mDestPoi = null;
            txt_flight_arrival_info.setText("");
            tvAdvanceEnd.setText("");
            llPickupTime.setVisibility(View.GONE);
            tvAdvanceStart.setVisibility(View.VISIBLE);
            flight_info_container.setVisibility(View.GONE);
        }
    }

    /*** views listeners ***/
    @OnClick({
            R.id.tv_advance_start, R.id.tv_advance_end, R.id.txt_flight_arrival_info,
            R.id.tv_advance_time})
    public void onViewClicked(View view) {
        Intent in;
        // Every branch first requires the activity to accept a new order.
        switch (view.getId()) {
            case R.id.tv_advance_start:
                if (!activity.isWorkableForNewOrder()) break;
                // Both the start label and the arrival line clear flightInfo before reopening
                // flight selection.
                flightInfo = null;
                in = new Intent(context, FlightInfoActivity.class);
                startActivityForResult(in, REQUEST_FLIGHT_NO);
                break;
            case R.id.tv_advance_end:
                if (!activity.isWorkableForNewOrder()) break;
                activity.startChooseCity(1);
                break;
            case R.id.tv_advance_time:
                if (!activity.isWorkableForNewOrder()) break;
                // Picking a time is possible only once a flight exists; the window starts at the
                // flight's parsed arrival time.
                if (flightInfo == null) break;
                String flightDate = flightInfo.getDestFlightDate();
                String flightTime = flightInfo.getEstimateArriveTime();
                String estimateTimeStr = flightDate + " " + flightTime;
                showDateTimePicker(DateTimeFormat
                        .forPattern("yyyy-MM-dd HH:mm")
                        .parseDateTime(estimateTimeStr));
                break;
            case R.id.txt_flight_arrival_info:
                if (!activity.isWorkableForNewOrder()) break;
                flightInfo = null;
                in = new Intent(context, FlightInfoActivity.class);
                startActivityForResult(in, REQUEST_FLIGHT_NO);
                break;
        }
    }

    @Override
    public void setPresenter(CommentContract.CommentPresenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Builds and submits an order only when flight, start, destination and time are all present;
     * otherwise it returns without effect.
     */
    public void toJumpConfirm() {
        LogUtils.logError("========", "mStartPoi==" + mStartPoi + "    mDestPoi===" + mDestPoi);
        if (flightInfo != null && mStartPoi != null && mDestPoi != null && isTimeSelect) {
            // The distance is divided by 1000 to compare it against the 260 km limit in the
            // message. A longer trip shows a centred message, clears the destination and stops, so
            // a nearer destination must be chosen.
            float sum = com.amap.poisearch.searchmodule.DistanceUtils.getDistance(mStartPoi.getLatLonPoint().getLatitude(),
                    mStartPoi.getLatLonPoint().getLongitude(), mDestPoi.getLatLonPoint()
                            .getLatitude(), mDestPoi.getLatLonPoint().getLongitude()) / 1000;
            if (sum > 260) {
                CommonUtils.showCenteredMessage(getActivity(),"您的行程已超260公里，如需用车请联系客服", 2);

                mDestPoi=null;
                tvAdvanceEnd.setText("");
                return;
            }
            Bundle bundle = new Bundle();
            OrderRequestInfo info = new OrderRequestInfo();

            info.setStartLongitude(mStartPoi.getLatLonPoint().getLongitude());
            info.setStartLatitude(mStartPoi.getLatLonPoint().getLatitude());

            info.setEndLongitude(mDestPoi.getLatLonPoint().getLongitude());
            info.setEndLatitude(mDestPoi.getLatLonPoint().getLatitude());

            info.setStartAddress(mStartPoi.getTitle());
            info.setEndAddress(mDestPoi.getTitle());
            // City code and name come from LocationUtils.getCityModel, not from the start POI.
            CityModel cityModel = LocationUtils.getCityModel(activity);
            info.setCityCode(cityModel.getCode());
            info.setCityName(cityModel.getCity());

            LogUtils.logError("::::::::cityModel:::::::::", cityModel.getAdcode() + "  " + cityModel.getCity());

            // The user point is userLocation when initData found a start POI, otherwise the
            // current start point.
            LatLng userPoint = userLocation != null ? userLocation : new LatLng(mStartPoi.getLatLonPoint().getLatitude(), mStartPoi.getLatLonPoint().getLongitude());
            info.setUserLongitude(userPoint.longitude);
            info.setUserLatitude(userPoint.latitude);
            info.setOrderStartTime(mReserveTime);
            // The same value 3 appears in the onEventBus state check and in the isServiceOpen call
            // above.
            info.setServiceTypeId(3);
            info.setWithOrderId("0");
            info.setChannelId("300004");
            info.setmStartPoi(mStartPoi);
            info.setmDestPoi(mDestPoi);
            info.setFlightInfo(flightInfo);


            // The order is passed under the key poiitem; setMainCallCarState(1, bundle) hands it
            // to the activity, and then both points are drawn on the map.
            bundle.putParcelable("poiitem", info);//order
            //设置主状态，预约单状态
            activity.setMainCallCarState(1, bundle);

            activity.ShowPoiFromMap(mStartPoi, mDestPoi);

        }
    }


}
