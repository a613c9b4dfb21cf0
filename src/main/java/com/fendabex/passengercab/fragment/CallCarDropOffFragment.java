/*
 * Drives the airport drop-off booking form: it gathers a pickup point, a terminal and a reserve
 * time, and once all three are present toJumpConfirm packs them into an OrderRequestInfo and hands
 * it to MainActivity. The pickup point comes from the activity's current POI in initData and later
 * from EventAddressPoint events. The terminal comes from TerminalListActivity through
 * onActivityResult, and the time from the picker built in initOptionPicker. The event, result and
 * picker paths each end in toJumpConfirm, so whichever input arrives last completes the order.
 * mStartPoi, mDestPoi, isTimeSelect, mReserveTime and userLocation are the shared state, and
 * onHiddenChanged clears the destination and time whenever the tab is shown again.
 */
package com.fendabex.passengercab.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.poisearch.searchmodule.DistanceUtils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.activity.TerminalListActivity;
import com.fendabex.passengercab.base.BaseFragment;
import com.fendabex.passengercab.bean.EventAddressPoint;
import com.fendabex.passengercab.callcar.TimePickerContract;
import com.fendabex.passengercab.net.bean.OrderRequestInfo;
import com.fendabex.passengercab.net.bean.Terminal;
import com.fendabex.passengercab.presenter.ServiceTimePresenter;
import com.fendabex.passengercab.utils.CityModel;
import com.fendabex.passengercab.utils.LocationUtils;
import com.fendabex.passengercab.utils.CommonUtils;
import com.fendabex.passengercab.utils.LogUtils;
import com.fendabex.passengercab.utils.ResourceUtils;
import com.fendabex.passengercab.utils.TimeSlotPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 送机service
 */
public class CallCarDropOffFragment extends BaseFragment implements TimePickerContract.TimePickerView {
    /**
     * Kept so initOptionPicker can tell whether a picker is already on screen and skip building
     * another.
     */
    protected OptionsPickerView pvOptions;
    /**
     * Request code that ties the TerminalListActivity result back to this fragment in
     * onActivityResult.
     */
    private static final int REQUEST_FLIGHT_NO = 0x001;

    @BindView(R.id.tv_advance_time)
    TextView tvAdvanceTime;

    @BindView(R.id.tv_advance_start)
    TextView tvAdvanceStart;
    @BindView(R.id.tv_advance_end)
    TextView tvAdvanceEnd;


    /**
     * Epoch milliseconds from Date.getTime on the parsed picker selection; zero until a time is
     * picked or after onHiddenChanged resets it.
     */
    private long mReserveTime;//预约时间

    public MainActivity activity;
    private TimePickerContract.TimePickerPresenter presenter;
    private View rootView;
    private Terminal terminal;
    /**
     * Set only after a picked time parses; toJumpConfirm refuses to build an order while it is
     * false.
     */
    private boolean isTimeSelect;
    public PoiItem mDestPoi;
    public PoiItem mStartPoi;
    /**
     * Sent as the user's position in the order; the state-2 event path fills it only when it is
     * still null, so later pickup changes from that path leave it unchanged.
     */
    public LatLng userLocation;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // presenter is only assigned in setPresenter, so the start() call below needs
        // setPresenter to have run before this constructor returns.
        new ServiceTimePresenter(this, activity);
        presenter.start();

        // May be null when the activity has no location yet, so the label falls back to a waiting
        // message and userLocation stays unset.
        mStartPoi = activity.getPoiItem();
        if (mStartPoi == null) {
            //有可能没有成功地位
            tvAdvanceStart.setText("正在获取当前位置.....");
        } else {
            tvAdvanceStart.setText(mStartPoi.getTitle());
            userLocation = new LatLng(mStartPoi.getLatLonPoint().getLatitude(), mStartPoi.getLatLonPoint().getLongitude());
        }

        // The bubble text replaces the pickup label unless it equals the fixed default bubble
        // phrase, but it is always pushed to the map centre bubble.
        String bubleText = LocationUtils.getBubbleText(activity, mStartPoi);
        if (!TextUtils.equals(bubleText, "我在这里上车")) {
            tvAdvanceStart.setText(bubleText);
        }
        //地图中心泡泡文字
        activity.showBubleText(bubleText);
    }

    /**
     * 初始化视图
     */
    @Override
    public View initLayout(LayoutInflater inflater, ViewGroup container, boolean isAttachRoot) {
        rootView = inflater.inflate(R.layout.frag_call_car_sendair, null);
        activity = (MainActivity) getActivity();
        // Guarded because initLayout runs again whenever the view is recreated, and EventBus
        // rejects registering the same subscriber twice; onDestroyView unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        //do nothing
    }

    @Override
    public void initOptionPicker(final TimeSlotPicker timeSlotPicker) {//条件选择器初始化
        // Four parallel lists: date labels and their matching date values share the first index,
        // hours are nested per date, and minutes are nested per date and hour.
        final ArrayList<String> options1Items = timeSlotPicker.getDateLabels();
        final ArrayList<String> options1Values = timeSlotPicker.getDateValues();
        final ArrayList<ArrayList<String>> options2Items = timeSlotPicker.getHourSlots();
        final ArrayList<ArrayList<ArrayList<String>>> options3Items = timeSlotPicker.getMinuteSlots();
        // Returns while a picker is still showing, so a second one is not stacked over it.
        if (pvOptions != null && pvOptions.isShowing()) {
            return;
        }
        pvOptions = new OptionsPickerBuilder(activity, (options1, option2, options3, v) -> {
            // The callback's three indices walk the nested lists, so the hours depend on the
            // chosen date and the minutes on both date and hour.
            String option2String = options2Items.get(options1).get(option2);
            String option3String = options3Items.get(options1).get(option2).get(options3);

            String pickerTime = options1Items.get(options1) + option2String + option3String;
            tvAdvanceTime.setText(pickerTime);

            // Rebuilds a parseable string from the labels: hour "14点" becomes "14-" and minute
            // "30分" becomes "30-", then "00" is appended, so the time part reads "14-30-00" after
            // the date value and a space, matching the pattern below.
            String reserveTime = options1Values.get(options1) + " " + option2String.replace("点", "-") + option3String.replace("分", "-") + "00";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");

            try {
                Date date = sdf.parse(reserveTime);
                mReserveTime = date.getTime();
                isTimeSelect = true;
                toJumpConfirm();

            } catch (ParseException e) {
                // On a parse failure the stack trace is printed and mReserveTime, isTimeSelect and
                // the confirm step are skipped, although the label above already shows the choice.
                e.printStackTrace();
            }
        }).setOutSideCancelable(false)
                .setTitleText(ResourceUtils.getString(R.string.use_car_time))
                .setTitleSize(14).setSubCalSize(14)
                .setContentTextSize(14)
                .setCancelColor(ResourceUtils.getColor(R.color.colorGray99))
                .setSubmitColor(ResourceUtils.getColor(R.color.submit))
                .setDecorView((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
        // The three lists are linked, so the second and third wheels refresh as the first one
        // changes.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_FLIGHT_NO:
                if (resultCode == Activity.RESULT_OK) {
                    // The terminal list returns a Terminal parcelable under "result"; its name
                    // fills the label and its coordinates become the destination.
                    terminal = data.getParcelableExtra("result");
                    tvAdvanceEnd.setText(terminal.terminalName);
                    // The POI id is the current time in milliseconds as a string, and the terminal
                    // name serves as both title and snippet; toJumpConfirm reads only the
                    // coordinates and the title.
                    mDestPoi = new PoiItem(System.currentTimeMillis() + "", new LatLonPoint(terminal.latitude, terminal.longitude),
                            terminal.terminalName, terminal.terminalName);
                    toJumpConfirm();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventAddressPoint pPoint) {
        // Events are ignored unless the activity's service state is 4, the value CallCarFragment
        // passes to setServiceState when it shows this drop-off tab.
        if (activity.getServiceState() != 4)
            return;
        // State 0 replaces the pickup point, always overwrites userLocation, and refreshes the
        // label and bubble the way initData does. State 2 replaces the pickup point, keeps an
        // existing userLocation and moves the map to the point.
        if (pPoint.getState() == 0) {
            mStartPoi = pPoint.getPoiItem();
            // A null POI shows the event's message in place of a title.
            if (mStartPoi == null) {
                tvAdvanceStart.setText(pPoint.getMessage());
            } else {
                tvAdvanceStart.setText(mStartPoi.getTitle());
                userLocation = new LatLng(mStartPoi.getLatLonPoint().getLatitude(), mStartPoi.getLatLonPoint().getLongitude());
            }

            String bubleText = LocationUtils.getBubbleText(activity, mStartPoi);
            if (!TextUtils.equals(bubleText, "我在这里上车")) {
                tvAdvanceStart.setText(bubleText);
            }
            //地图中心泡泡文字
            activity.showBubleText(bubleText);
        } else if (pPoint.getState() == 2) {
            mStartPoi = pPoint.getPoiItem();
            if (mStartPoi == null) {
                tvAdvanceStart.setText(pPoint.getMessage());
            } else {
                tvAdvanceStart.setText(mStartPoi.getTitle());
                if (userLocation == null) {
                    userLocation = new LatLng(mStartPoi.getLatLonPoint().getLatitude(), mStartPoi.getLatLonPoint().getLongitude());
                }
                activity.ShowLocatePoint(mStartPoi);
            }
        }
        // Reached for every event that passes the state-4 check, including states other than 0 and
        // 2, which change nothing before this call.
        toJumpConfirm();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the tab is shown again, the destination and time are cleared and must be
        // chosen anew; the pickup point and userLocation are kept.
        if (!hidden) {
            mReserveTime = 0;
            isTimeSelect = false;
            mDestPoi = null;
            tvAdvanceEnd.setText("");
            tvAdvanceTime.setText(R.string.use_car_time);
        }
    }

    @OnClick({R.id.tv_advance_time, R.id.tv_advance_start, R.id.tv_advance_end})
    public void onViewClicked(View view) {
        // Every action first asks the activity whether a new order may be made, and does nothing
        // otherwise.
        switch (view.getId()) {
            case R.id.tv_advance_time://用车时间
                if (activity.isWorkableForNewOrder()) {
                    presenter.confirmTime();
                }
                break;
            case R.id.tv_advance_start://上车点
                if (activity.isWorkableForNewOrder())
                    activity.startChooseCity(2);
                break;
            case R.id.tv_advance_end://航站楼
                // The chosen terminal comes back through onActivityResult under REQUEST_FLIGHT_NO.
                if (activity.isWorkableForNewOrder())
                    startActivityForResult(new Intent(context, TerminalListActivity.class), REQUEST_FLIGHT_NO);
                break;
            default:
                break;
        }
    }

    @Override
    public void setPresenter(TimePickerContract.TimePickerPresenter presenter) {
        this.presenter = presenter;
    }

    public void toJumpConfirm() {
        LogUtils.logError("========", "mStartPoi==" + mStartPoi + "    mDestPoi===" + mDestPoi);
        // Called after each input, so it returns quietly until a pickup point, a destination and a
        // parsed time are all present.
        if (mStartPoi == null || mDestPoi == null || !isTimeSelect) return;

        // The getDistance result is divided by 1000 before the 260 check; e.g. 300000 gives 300 and the
        // trip is refused.
        float distance = DistanceUtils.getDistance(mStartPoi.getLatLonPoint().getLatitude(), mStartPoi.getLatLonPoint().getLongitude(),
                mDestPoi.getLatLonPoint().getLatitude(), mDestPoi.getLatLonPoint().getLongitude()) / 1000;

        // Above the limit only the destination is cleared; the pickup point and time stay, so the
        // user can pick another terminal.
        if (distance > 260) {//目前设置距离为260公里
            CommonUtils.showCenteredMessage(activity, "您的行程已超260公里，如需用车请联系客服", 2);
            mDestPoi = null;
            tvAdvanceEnd.setText("");
            return;
        }

        Bundle bundle = new Bundle();
        OrderRequestInfo orderRequestInfo = new OrderRequestInfo();
        orderRequestInfo.setStartLongitude(mStartPoi.getLatLonPoint().getLongitude());
        orderRequestInfo.setStartLatitude(mStartPoi.getLatLonPoint().getLatitude());
        orderRequestInfo.setEndLongitude(mDestPoi.getLatLonPoint().getLongitude());
        orderRequestInfo.setEndLatitude(mDestPoi.getLatLonPoint().getLatitude());
        orderRequestInfo.setStartAddress(mStartPoi.getTitle());
        orderRequestInfo.setEndAddress(mDestPoi.getTitle());

        // The city code and name come from the activity's city model, not from either POI.
        CityModel cityModel = LocationUtils.getCityModel(activity);
        orderRequestInfo.setCityCode(cityModel.getCode());
        orderRequestInfo.setCityName(cityModel.getCity());
        LogUtils.logError("::::::::cityModel:::::::::", cityModel.getAdcode() + "  " + cityModel.getCity());
        // userLocation is always set once mStartPoi is non-null, because every path that stores a
        // non-null pickup point fills it when it is empty.
        orderRequestInfo.setUserLongitude(userLocation.longitude);
        orderRequestInfo.setUserLatitude(userLocation.latitude);
        orderRequestInfo.setOrderStartTime(mReserveTime);
        // Service type 4 matches the drop-off service state checked in onEventBus.
        orderRequestInfo.setServiceTypeId(4);
        orderRequestInfo.setWithOrderId("0");
        orderRequestInfo.setChannelId("300004");
        orderRequestInfo.setmStartPoi(mStartPoi);
        orderRequestInfo.setmDestPoi(mDestPoi);
        // The whole request travels in a Bundle under "poiitem", which setMainCallCarState
        // receives along with the state value 1.
        bundle.putParcelable("poiitem", orderRequestInfo);
        activity.setMainCallCarState(1, bundle);
        // Both points are then shown on the map.
        activity.ShowPoiFromMap(mStartPoi, mDestPoi);
    }
}
