package com.fendabex.passengercab.activity;

import android.content.Context;
import android.content.Intent;
import android.Manifest;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.tripmodule.ITripHostModule;
import com.amap.tripmodule.TripHostModuleDelegate;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.adapter.RecyclerviewADAdapter;
import com.fendabex.passengercab.base.BaseActivity;
import com.fendabex.passengercab.base.BaseFragment;
import com.fendabex.passengercab.bean.EventAddressPoint;
import com.fendabex.passengercab.bean.EventChangeMap;
import com.fendabex.passengercab.callcar.FlightContract;
import com.fendabex.passengercab.callcar.MainContract;
import com.fendabex.passengercab.fragment.CallCarConfirmFragment;
import com.fendabex.passengercab.fragment.CallCarFragment;
import com.fendabex.passengercab.fragment.CallCarWiatFragment;
import com.fendabex.passengercab.fragment.TripCancelFragment;
import com.fendabex.passengercab.fragment.TripCompletedFragment;
import com.fendabex.passengercab.fragment.UseCarServiceFragment;
import com.fendabex.passengercab.fragment.PlaymentSuccesBottomSheetFragment;
import com.fendabex.passengercab.fragment.TailPaymentFragment;
import com.fendabex.passengercab.config.H5Urls;
import com.fendabex.passengercab.event.Event;
import com.fendabex.passengercab.event.UpdateChecker;
import com.fendabex.passengercab.net.bean.AdInfo;
import com.fendabex.passengercab.net.bean.FlightInfo;
import com.fendabex.passengercab.net.bean.UnfinishedOrderCountResponse;
import com.fendabex.passengercab.net.bean.UserInfo;
import com.fendabex.passengercab.permission.RationaleCallback;
import com.fendabex.passengercab.presenter.FlightSubscribePresenter;
import com.fendabex.passengercab.presenter.MainPresenterImpl;
import com.fendabex.passengercab.receiver.JPushReceiver;

import org.json.JSONException;
import org.json.JSONObject;
import com.fendabex.passengercab.utils.CommonUtils;
import com.fendabex.passengercab.utils.ToastUtils;
import com.fendabex.passengercab.utils.UserPreferences;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.fendabex.passengercab.receiver.NetworkStateBroadcastReceiver;
import com.fendabex.passengercab.ui.widget.ShareDialog;
import com.tencent.tauth.Tencent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Home screen: the drawer, the toolbar, the call-car panel whose fragment follows the order state
 * (setMainCallCarState), and the ads bottom sheet.
 */
public class MainActivity extends BaseActivity implements MainContract.MainView {

    private static final int REQUEST_CODE_USER_PROFILE = 10;

    RelativeLayout rlnetWorkNoLink;
    ImageView btnUserCenter;
    ImageView btnToolBarReturn;
    TextView btnToolBarTitle;
    ImageView btnEnterTv;
    TextView tvUnpaidOrderNum;
    RelativeLayout rlUnpaidOrderNum;
    ImageView ivUnpaidOrderTips;
    TextView tvUnpaidOrderTips;
    FrameLayout frameLayoutCarCall;
    AppBarLayout appBarLayout;
    NestedScrollView nestedScrollView;
    RelativeLayout flight_info_container;
    LinearLayout container_flight_info_bar;
    EditText edt_flight_info;
    ImageView img_flight;
    ImageView img_edit_flight;
    LinearLayout btnUserProfile;
    ImageView iv_user_avatar;
    TextView tv_user_name;
    ImageView btnTrip;
    ImageView imgWarptips;
    DrawerLayout drawerLayout;

    private MainContract.MainPresenter presenter;
    private RecyclerviewADAdapter adAdapter;
    private BaseFragment currentFragment;
    private int mainCallCarState = -1;
    private int serviceState = 1;
    /** The service type of the trip record this screen was opened at; 0 once home is shown. */
    private int recordServiceState;
    /** Settings is opened for result; RESULT_OK means the passenger logged out there. */
    private static final int REQUEST_CODE_SETTINGS = 100;
    private TripHostModuleDelegate tripDelegate;
    /**
     * The pick-up point the map last named (located, moved to, snapped or chosen).
     */
    private PoiItem poiItem;
    private final UpdateChecker updateChecker = new UpdateChecker();
    private FlightBar flightBar;
    /** The token the drawer header was loaded with; a login on another screen stores a new one. */
    private String loadedToken;
    // The connectivity callback may come from another thread; the bar changes on the main one.
    private final NetworkStateBroadcastReceiver.NetworkStateListener networkStateListener = state -> runOnUiThread(() ->
            rlnetWorkNoLink.setVisibility(state == NetworkStateBroadcastReceiver.NetworkType.NULL ? View.VISIBLE : View.GONE));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // activity_main has its own toolbar inside the drawer, so the common frame is not used.
        setShowActionBar(false);
        super.onCreate(savedInstanceState);
        tripDelegate.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLockListener(this));

        RecyclerView adList = findViewById(R.id.recycler_ad_list);
        adList.setLayoutManager(new AdListLayoutManager(this, this));
        adAdapter = new RecyclerviewADAdapter(this);
        adList.setAdapter(adAdapter);

        initMap();
        flightBar = new FlightBar();

        new MainPresenterImpl(this);
        presenter.start();
        loadedToken = UserPreferences.getInstance().getToken();
        presenter.loadCityList();
        presenter.loadUserInfo();
        presenter.loadAds();

        setMainCallCarState(0, null);
        // Reopened from a trip record row (TripRecordAdapter, request 100): its service type too.
        String serviceState = getIntent().getStringExtra("SERVICESTATE");
        if (getIntent().getBooleanExtra("ISTRIP", false) && !TextUtils.isEmpty(serviceState)) {
            // service type 6 is a charter like 5, as the trip record labels it
            int serviceType = Integer.parseInt(serviceState);
            recordServiceState = serviceType == 6 ? 5 : serviceType;
        }
        NetworkStateBroadcastReceiver.addListenerWithInitCall(networkStateListener);
        EventBus.getDefault().register(this);
        com.fendabex.passengercab.event.EventBus.getInstance().register(updateChecker);
        com.fendabex.passengercab.event.EventBus.getInstance().post(new Event(updateChecker.getKey()));
        changeStateFromIntent(getIntent());
        // the token as the start found it: a 901 answer may clear it meanwhile, off the main thread
        if (TextUtils.isEmpty(loadedToken)) {
            startLogin();
        }
    }

    private void startLogin() {
        startActivityForResult(new Intent(this, LoginActivity.class), 7009);
    }

    /**
     * Logged in (the login screen opened here for 7009, or elsewhere: 401/402 on another screen,
     * the 901 dialog): the drawer header is reloaded and the state fragment refreshes what needed
     * the token; the order badge comes with the fragment's resume.
     */
    private void onLoggedIn() {
        loadedToken = UserPreferences.getInstance().getToken();
        presenter.loadUserInfo();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.framelayout_carcall);
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).TokenRefresh();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        changeStateFromIntent(intent);
    }

    /**
     * TripRecordAdapter, MessageRecordAdapter and JPushReceiver open this screen with an order id
     * under key_change_state (and where they come from under key_from); the payment notification
     * brings the push itself under JPushData. The order's status then picks the state.
     */
    private void changeStateFromIntent(Intent intent) {
        String orderId = intent.getStringExtra("key_change_state");
        String from = intent.getStringExtra("key_from");
        if (intent.getBooleanExtra(JPushReceiver.KEY_JPUSH_MESSAGE, false)) {
            try {
                orderId = new JSONObject(intent.getStringExtra(JPushReceiver.JPUSHDATA)).getString("orderId");
                from = "from_jpush";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(orderId)) {
            presenter.changeState(orderId, from);
        }
    }

    /**
     * The map in map_container, driven by the trip module; locating starts once the location
     * permission is there.
     */
    private void initMap() {
        tripDelegate = new TripHostModuleDelegate();
        ((ViewGroup) findViewById(R.id.map_container)).addView(tripDelegate.createView(this));
        tripDelegate.setPoiCallback(new ITripHostModule.PoiCallback() {
            @Override
            public void onStartPoiChange(PoiItem item) {
                poiItem = item;
                EventBus.getDefault().post(new EventAddressPoint(0, item, ""));
            }
        });
        requestPermission(getString(R.string.location_permission_rationale),
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new RationaleCallback() {
                    @Override
                    public void onConfirm() {
                        tripDelegate.startLocation();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        tripDelegate.onResume();
        if (isLogin() && !UserPreferences.getInstance().getToken().equals(loadedToken)) {
            onLoggedIn();
        }
    }

    @Override
    protected void onPause() {
        tripDelegate.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        tripDelegate.onDestroy();
        NetworkStateBroadcastReceiver.removeListener(networkStateListener);
        EventBus.getDefault().unregister(this);
        com.fendabex.passengercab.event.EventBus.getInstance().unregister(updateChecker);
        super.onDestroy();
    }

    /** The order's state as the trip presenters post it: the map shows the trip's route and car. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChangeMap(EventChangeMap event) {
        tripDelegate.onServiceStateChanged(event, serviceState);
    }

    public PoiItem getPoiItem() {
        return poiItem;
    }

    /**
     * Text of the bubble above the pick-up pin.
     */
    public void showBubleText(String text) {
        tripDelegate.showBubble(text);
    }

    /**
     * A start chosen by the user: the map goes there and the pin marks it.
     */
    public void ShowLocatePoint(PoiItem item) {
        poiItem = item;
        tripDelegate.showLocateResult(item);
    }

    /**
     * Start and destination are both known: the map shows the two points.
     */
    public void ShowPoiFromMap(PoiItem startPoi, PoiItem destPoi) {
        tripDelegate.showPoiResult(startPoi, destPoi);
    }

    public void onReLocate() {
        tripDelegate.onReLocate();
    }

    /**
     * Opens the place search: 1 for the destination, 2 for the start; the place comes back as
     * EventAddressPoint of that type.
     */
    public void startChooseCity(int type) {
        ChooseAddressActivity.start(this, type, poiItem == null ? null : CommonUtils.toLatLng(poiItem.getLatLonPoint()));
    }

    /**
     * A new order can be started only with a network connection.
     */
    public boolean isWorkableForNewOrder() {
        boolean online = CommonUtils.isNetworkAvailable();
        rlnetWorkNoLink.setVisibility(online ? View.GONE : View.VISIBLE);
        if (!online) {
            ToastUtils.showToast(getString(R.string.network_unavailable));
        }
        return online;
    }

    @Override
    public void setPresenter(MainContract.MainPresenter presenter) {
        this.presenter = presenter;
    }

    public MainContract.MainPresenter getIMainPresenter() {
        return presenter;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_user_center:
                drawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.btn_toolbar_return:
                onBackPressed();
                break;
            case R.id.nav_setting:
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivityForResult(new Intent(this, SettingsActivity.class), REQUEST_CODE_SETTINGS);
                break;
            case R.id.nav_purse:
                startActivity(new Intent(this, MyPurseActivity.class));
                break;
            case R.id.nav_trip_record:
                drawerLayout.closeDrawer(GravityCompat.START);
            case R.id.btn_trip:
            case R.id.tv_unpay_order_num:
                startActivity(new Intent(this, TripRecordActivity.class));
                break;
            case R.id.btn_user_profile:
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivityForResult(new Intent(this, UserProfileActivity.class), REQUEST_CODE_USER_PROFILE);
                break;
            case R.id.nav_message:
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(this, MessageCenterActivity.class));
                break;
            case R.id.nav_service:
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(this, ClientServiceActivity.class));
                break;
            case R.id.btn_enter_tv:
                startActivity(new Intent(this, YesinSpaceActivity.class));
                break;
            case R.id.nav_share_to_friends:
                drawerLayout.closeDrawer(GravityCompat.START);
                String shareContent = getString(R.string.share_app_content);
                new ShareDialog().show(getString(R.string.app_name), shareContent, null, H5Urls.getDefaultUrl(),
                        shareContent + " " + H5Urls.getDefaultUrl());
                break;
            default:
                drawerLayout.closeDrawer(GravityCompat.START);
                break;
        }
    }

    /**
     * 7009: LoginActivity, opened at the start without a token, after a logout or by BaseRequest
     * on 401/402: logged in. Settings: logged out, so the drawer header and the order badge go
     * back to the logged-out state and the login screen opens. QQ shares started
     * from this screen report back through here too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7009 && resultCode == RESULT_OK) {
            onLoggedIn();
        } else if (requestCode == REQUEST_CODE_SETTINGS && resultCode == RESULT_OK) {
            tv_user_name.setText("");
            iv_user_avatar.setImageResource(R.drawable.ic_avatar);
            setUnfinishedOrderNumHide();
            startLogin();
        } else if (requestCode == REQUEST_CODE_USER_PROFILE && resultCode == RESULT_OK) {
            // the profile was saved: reload the drawer's name and photo
            presenter.loadUserInfo();
        }
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (currentFragment == null || !currentFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Swaps the fragment of the given order state into framelayout_carcall: 0 home (the service
     * tabs), 1 confirming the order, 2 waiting for
     * a driver, 3 driver on the way / trip, 4 trip completed, 6 trip cancelled.
     */
    @Override
    public void setMainCallCarState(int state, Bundle args) {
        BaseFragment fragment;
        if (state == 0) {
            // Home: the map is back at the user's position, choosing the pick-up point under its pin.
            tripDelegate.showLocateResult(null);
            recordServiceState = 0;
        } else if (recordServiceState != 0) {
            // the home fragment set its first tab's service state meanwhile (OrderStatusPresenter)
            setServiceState(recordServiceState);
        }
        switch (state) {
            case 0:
                fragment = new CallCarFragment();
                break;
            case 1:
                fragment = new CallCarConfirmFragment();
                break;
            case 2:
                fragment = new CallCarWiatFragment();
                break;
            case 3:
                fragment = new UseCarServiceFragment();
                break;
            case 4:
                fragment = new TripCompletedFragment();
                break;
            case 6:
                fragment = new TripCancelFragment();
                break;
            case 5:
                fragment = new TailPaymentFragment();
                break;
            default:
                return;
        }
        fragment.setArguments(args);
        mainCallCarState = state;
        currentFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_carcall, fragment).commitAllowingStateLoss();
    }

    public int getMainCallCarState() {
        return mainCallCarState;
    }

    public int getServiceState() {
        return serviceState;
    }

    public void setServiceState(int serviceState) {
        this.serviceState = serviceState;
    }

    /**
     * type 0 is the home toolbar with the user-centre button; the other types show the return
     * arrow instead.
     */
    public void setTooBarTitle(String title, int type) {
        btnToolBarTitle.setText(title);
        btnUserCenter.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        btnToolBarReturn.setVisibility(type == 0 || type == 3 ? View.GONE : View.VISIBLE);
    }

    public void showTripIcon(int visibility) {
        btnTrip.setVisibility(visibility);
    }

    /**
     * The trip is paid (TailPaymentFragment's "paysucces" event): the payment-success sheet.
     */
    public void showPaySucces() {
        PlaymentSuccesBottomSheetFragment.getInstance(this).show(getSupportFragmentManager(), "pay_success");
    }

    public void showWarpTips(int visibility) {
        imgWarptips.setVisibility(visibility);
    }

    public void showFlightButton(boolean show) {
        flight_info_container.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The trip the flight bar is for (UseCarServiceFragment, a trip to an airport). */
    public void setFlightTrip(String orderId, long orderStartTime) {
        if (!TextUtils.equals(orderId, flightBar.orderId)) {
            edt_flight_info.setEnabled(true);
            edt_flight_info.setText("");
        }
        flightBar.orderId = orderId;
        flightBar.date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(orderStartTime));
    }

    /**
     * The flight bar: the number typed there is looked up for the trip's date and order
     * (FlightSubscribePresenter.queryFlightByDate); the flight found, or the leg picked when the
     * number flies several, is subscribed for the order and shown in the bar.
     */
    private class FlightBar implements FlightContract.FlightView {
        private FlightContract.FlightPresenter flightPresenter;
        String orderId;
        String date;

        FlightBar() {
            new FlightSubscribePresenter(this);
            flightPresenter.start();
            img_flight.setOnClickListener(v -> query());
            // the edit icon opens a shown flight for a new number, or confirms the one typed
            img_edit_flight.setOnClickListener(v -> {
                if (edt_flight_info.isEnabled()) {
                    query();
                } else {
                    edt_flight_info.setEnabled(true);
                    edt_flight_info.setText("");
                }
            });
            edt_flight_info.setOnEditorActionListener((v, actionId, event) -> {
                query();
                return true;
            });
        }

        private void query() {
            String flightNo = edt_flight_info.getText().toString().trim().toUpperCase();
            if (TextUtils.isEmpty(flightNo)) {
                showToast(getString(R.string.flight_no_hint));
                return;
            }
            flightPresenter.queryFlightByDate(flightNo, date, orderId);
        }

        @Override
        public void showDatePicker(List<FlightInfo> flights) {
            List<String> legs = new ArrayList<>();
            for (FlightInfo flight : flights) {
                legs.add(legOf(flight));
            }
            OptionsPickerView<String> picker = new OptionsPickerBuilder(MainActivity.this,
                    (options1, options2, options3, v) -> fetchFlighInfoCompleted(flights.get(options1)))
                    .setTitleText(getString(R.string.flight_title))
                    .setDecorView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content))
                    .build();
            picker.setPicker(legs, null, null);
            picker.show();
        }

        @Override
        public void fetchFlighInfoCompleted(FlightInfo flightInfo) {
            flightInfo.setOrderId(orderId);
            edt_flight_info.setText(legOf(flightInfo));
            edt_flight_info.setEnabled(false);
            flightPresenter.selectFlight(flightInfo);
        }

        private String legOf(FlightInfo flight) {
            return flight.getFlightNo() + " " + flight.getDeptCity() + "-" + flight.getDestCity() + " "
                    + flight.getEstimateArriveTime() + "到达";
        }

        @Override
        public void showToast(String msg) {
            ToastUtils.showToast(msg);
        }

        @Override
        public void setPresenter(FlightContract.FlightPresenter presenter) {
            flightPresenter = presenter;
        }
    }

    public void setUnpaidOrderNumShow(UnfinishedOrderCountResponse response) {
        int count = 0;
        if (response.getRealTimeOrderIds() != null) count += response.getRealTimeOrderIds().size();
        if (response.getReserveOrderIds() != null) count += response.getReserveOrderIds().size();
        if (response.getUnpaidOrderIds() != null) count += response.getUnpaidOrderIds().size();
        if (count == 0) {
            setUnfinishedOrderNumHide();
            return;
        }
        tvUnpaidOrderNum.setText(String.valueOf(count));
        rlUnpaidOrderNum.setVisibility(View.VISIBLE);
    }

    public void setUnfinishedOrderNumHide() {
        rlUnpaidOrderNum.setVisibility(View.GONE);
    }

    @Override
    public void setUserNamePhoto(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        tv_user_name.setText(TextUtils.isEmpty(userInfo.getPassengerName()) ? userInfo.getPhone() : userInfo.getPassengerName());
        if (!TextUtils.isEmpty(userInfo.getHeadImg())) {
            Glide.with(this).load(userInfo.getHeadImg()).into(iv_user_avatar);
        }
    }

    @Override
    public void setAdapterData(List<AdInfo> adInfosList, boolean isShowAd) {
        boolean show = isShowAd && adInfosList != null && !adInfosList.isEmpty();
        if (show) {
            adAdapter.setData(adInfosList);
            nestedScrollView.setVisibility(View.VISIBLE);
        } else {
            nestedScrollView.setVisibility(View.GONE);
        }
        // the collapsed sheet peeks below the call-car panel, which stays above it; dragged up,
        // the sheet shows the ads
        frameLayoutCarCall.setPadding(0, 0, 0, show ? BottomSheetBehavior.from(nestedScrollView).getPeekHeight() : 0);
    }

    /**
     * The ads sheet is as high as its items (AdListLayoutManager measures them).
     */
    void setBottomSheetShowMaxHeight(int height) {
        ViewGroup.LayoutParams params = nestedScrollView.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            nestedScrollView.setLayoutParams(params);
        }
    }

    /**
     * Sums the item heights and passes the total to the activity as the bottom sheet's maximum height.
     */
    static class AdListLayoutManager extends LinearLayoutManager {
        final MainActivity activity;

        AdListLayoutManager(MainActivity activity, Context context) {
            super(context);
            this.activity = activity;
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            int itemCount = Math.min(state.getItemCount(), getItemCount());
            if(itemCount > 0) {
                int width = 0;
                int height = 0;

                for(int i = 0; i < itemCount; ++i) {
                    View child = recycler.getViewForPosition(i);
                    if(child != null) {
                        this.measureChild(child, widthSpec, heightSpec);
                        int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                        int measuredHeight = child.getMeasuredHeight();
                        if(width <= measuredWidth) {
                            width = measuredWidth;
                        }

                        height += measuredHeight;
                    }

                    this.setMeasuredDimension(width, height);
                }

                // Runs on every measure pass, so the limit follows changes in item count.
                this.activity.setBottomSheetShowMaxHeight(height);
            } else {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }

        }
    }

    // Locks the drawer closed once it closes and unlocks it while it is open
    static class DrawerLockListener implements DrawerLayout.DrawerListener {
        final MainActivity activity;

        DrawerLockListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            // Swipes cannot reopen the drawer; only code can.
            this.activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            this.activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerStateChanged(int newState) {
        }
    }
}
