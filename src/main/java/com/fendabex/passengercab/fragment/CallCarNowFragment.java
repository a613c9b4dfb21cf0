/*
 * Drives the "call a car now" screen, which shows a pickup and a destination address and turns a
 * complete pair into an order request for the host activity. initLayout takes the host
 * `MainActivity` and subscribes to EventBus. initData creates the presenter and fills the pickup
 * from the activity. Address events from the bus then update the pickup or the destination, and
 * each one ends in toJumpConfirm. When both points are known, toJumpConfirm either rejects a trip
 * over the distance limit or packs an `OrderRequestInfo` into a bundle for `setMainCallCarState`.
 * Taps on either field open the activity's picker.
 */
package com.fendabex.passengercab.fragment;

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
import com.amap.api.services.core.PoiItem;
import com.amap.poisearch.searchmodule.DistanceUtils;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.base.BaseFragment;
import com.fendabex.passengercab.bean.EventAddressPoint;
import com.fendabex.passengercab.callcar.TripContract;
import com.fendabex.passengercab.net.bean.OrderRequestInfo;
import com.fendabex.passengercab.presenter.ServicePresenter;
import com.fendabex.passengercab.utils.CityModel;
import com.fendabex.passengercab.utils.CommonUtils;
import com.fendabex.passengercab.utils.LocationUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallCarNowFragment extends BaseFragment
        implements TripContract.TripView {
    @BindView(R.id.tv_start_point)
    TextView tvStartPoint;
    @BindView(R.id.tv_ent_point)
    TextView tvEntPoint;

    private View rootView;
    private TripContract.TripPresenter presenter;
    public PoiItem mStartPoi, mDestPoi;
    public MainActivity activity;
    public LatLng userLocation;
    /**
     * Stays false until the first state-0 event has been handled, so that first event skips the
     * display-text refresh and the bubble, and every later one applies them.
     */
    private boolean isFrist;

    @Override
    public View initLayout(LayoutInflater inflater, ViewGroup container,
                           boolean attachToRoot) {
        rootView = inflater.inflate(R.layout.frag_call_car_now, null);
        // The cast assumes the host is a MainActivity; any other host throws ClassCastException
        // here.
        activity = (MainActivity) getActivity();
        // The guard keeps a re-created layout from registering this fragment a second time, which
        // EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    protected void initData(Bundle b) {
        // the presenter hands itself back through setPresenter
        new ServicePresenter(this, activity);
        // This relies on the constructor above having already set the presenter field; otherwise
        // start() would hit a null reference.
        presenter.start();
        // The views must already be bound here, because setPoiItem writes to tvStartPoint.
        setPoiItem();
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.stop();
        // Undoes the registration made in initLayout.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventAddressPoint event) {

        // Address events are ignored unless the activity's service state is 1.
        if (activity.getServiceState() != 1) {
            return;
        }
        // State 0 replaces the pickup; with no POI only the event message is shown, and mStartPoi
        // becomes null.
        if (event.getState() == 0) {
            mStartPoi = event.getPoiItem();
            if (mStartPoi == null) {
                tvStartPoint.setText(event.getMessage());
            } else {
                tvStartPoint.setText(mStartPoi.getTitle());
                userLocation = new LatLng(mStartPoi.getLatLonPoint()
                        .getLatitude(), mStartPoi.getLatLonPoint()
                        .getLongitude());
            }
            if (isFrist) {
                String tdir = LocationUtils.getPoiDisplayText(activity,
                        mStartPoi);
                activity.showBubleText(tdir);
                // The computed text replaces the POI title only when it differs from the fixed
                // pickup prompt string.
                if (!TextUtils.equals(tdir, "我在这里上车")) {
                    tvStartPoint.setText(tdir);
                }
            }
            isFrist = true;
        } else if (event.getState() == 1) {
            mDestPoi = event.getPoiItem();
            if (mDestPoi != null) {
                tvEntPoint.setText(mDestPoi.getTitle());
            } else {
                tvEntPoint.setText(event.getMessage());
            }
        } else if (event.getState() == 2) {
            mStartPoi = event.getPoiItem();
            if (mStartPoi != null) {
                tvStartPoint.setText(mStartPoi.getTitle());
                // A state-2 pickup fills userLocation only if it is still null, so an earlier
                // known position is kept.
                if (userLocation == null) {
                    userLocation = new LatLng(mStartPoi.getLatLonPoint()
                            .getLatitude(), mStartPoi.getLatLonPoint()
                            .getLongitude());
                }
                activity.ShowLocatePoint(mStartPoi);
            } else {
                tvStartPoint.setText(event.getMessage());
            }
        }
        // Runs after every handled event, but builds nothing until both points are present.
        toJumpConfirm();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the destination is dropped so that an earlier trip is
        // not resubmitted.
        if (!hidden) {
            tvEntPoint.setText("");
            mDestPoi = null;
        }
    }

    @OnClick({R.id.tv_start_point, R.id.tv_ent_point})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_start_point:
                // Each picker opens only when the activity allows a new order; code 2 is passed
                // for the pickup and 1 for the destination.
                if (activity.isWorkableForNewOrder()) {
                    activity.startChooseCity(2);
                }
                break;
            case R.id.tv_ent_point:
                if (activity.isWorkableForNewOrder()) {
                    activity.startChooseCity(1);
                }
                break;
        }
    }

    /**
     * Seeds the pickup from the activity and shows a loading text while no POI is known yet.
     */
    public void setPoiItem() {
        mStartPoi = activity.getPoiItem();
        if (mStartPoi == null) {
            tvStartPoint.setText("正在获取当前位置.....");
        } else {
            tvStartPoint.setText(mStartPoi.getTitle());
            userLocation = new LatLng(mStartPoi.getLatLonPoint().getLatitude(),
                    mStartPoi.getLatLonPoint().getLongitude());
        }
        String tdir = LocationUtils.getPoiDisplayText(activity, mStartPoi);
        if (!TextUtils.equals(tdir, "我在这里上车")) {
            tvStartPoint.setText(tdir);
        }
        activity.showBubleText(tdir);
    }

    @Override
    public void setPresenter(TripContract.TripPresenter presenter) {
        this.presenter = presenter;
    }

    public void toJumpConfirm() {
        // Both POIs are required; a state-0 event with no POI makes mStartPoi null and stops the
        // request.
        if (mStartPoi != null && mDestPoi != null) {
            double latitude = mStartPoi.getLatLonPoint().getLatitude();
            double longtitude = mStartPoi.getLatLonPoint().getLongitude();
            // The result is divided by 1000 and compared with 260, the same limit quoted in the
            // message; for example, 300000 gives 300, which is rejected.
            float distance = DistanceUtils.getDistance(latitude, longtitude,
                    mDestPoi.getLatLonPoint().getLatitude(), mDestPoi.getLatLonPoint()
                            .getLongitude()) / 1000.0F;
            // 判断距离 大概
            if (distance > 260.0F) {
                CommonUtils
                        .showCenteredMessage(activity, "您的行程已超260公里，如需用车请联系客服",
                                2);
                // Clearing the destination forces a new choice before toJumpConfirm can proceed
                // again.
                mDestPoi = null;
                tvEntPoint.setText("");
            } else {
                Bundle bundle = new Bundle();
                OrderRequestInfo info = new OrderRequestInfo();
                info.setStartLongitude(mStartPoi.getLatLonPoint()
                        .getLongitude());
                info.setStartLatitude(mStartPoi.getLatLonPoint()
                        .getLatitude());
                info.setEndLongitude(mDestPoi.getLatLonPoint().getLongitude());
                info.setEndLatitude(mDestPoi.getLatLonPoint().getLatitude());
                info.setStartAddress(mStartPoi.getTitle());
                info.setEndAddress(mDestPoi.getTitle());
                CityModel cityModel = LocationUtils.getCityModel(activity);
                info.setCityCode(cityModel.getCode());
                info.setCityName(cityModel.getCity());
                // userLocation is set wherever a non-null pickup is stored, so it is present here,
                // though after a state-2 event it may be an older position.
                info.setUserLongitude(userLocation.longitude);
                info.setUserLatitude(userLocation.latitude);
                // Sets the order start 15*60*1000 = 900000 ms, which is fifteen minutes, after the
                // current time.
                info.setOrderStartTime(System.currentTimeMillis() + 15 * 60
                        * 1000L);
                info.setServiceTypeId(1);
                info.setWithOrderId("0");
                info.setChannelId("300004");
                info.setmStartPoi(mStartPoi);
                info.setmDestPoi(mDestPoi);
                bundle.putParcelable("poiitem", info);
                // The request travels under the key "poiitem", and the activity switches to
                // call-car state 1.
                activity.setMainCallCarState(1, bundle);
                activity.ShowPoiFromMap(mStartPoi, mDestPoi);
            }
        }
    }
}
