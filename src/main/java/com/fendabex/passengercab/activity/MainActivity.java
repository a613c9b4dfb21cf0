package com.fendabex.passengercab.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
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

import com.bumptech.glide.Glide;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.adapter.RecyclerviewADAdapter;
import com.fendabex.passengercab.base.BaseActivity;
import com.fendabex.passengercab.base.BaseFragment;
import com.fendabex.passengercab.callcar.MainContract;
import com.fendabex.passengercab.config.H5Urls;
import com.fendabex.passengercab.event.Event;
import com.fendabex.passengercab.event.UpdateChecker;
import com.fendabex.passengercab.net.bean.AdInfo;
import com.fendabex.passengercab.net.bean.UnfinishedOrderCountResponse;
import com.fendabex.passengercab.net.bean.UserInfo;
import com.fendabex.passengercab.presenter.MainPresenterImpl;
import com.fendabex.passengercab.receiver.NetworkStateBroadcastReceiver;
import com.fendabex.passengercab.ui.widget.ShareDialog;
import com.tencent.tauth.Tencent;

import java.util.List;

/**
 * Home screen: the drawer, the toolbar, the call-car panel whose fragment follows the order state
 * (setMainCallCarState), and the ads bottom sheet.
 */
public class MainActivity extends BaseActivity implements MainContract.MainView {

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
    private final UpdateChecker updateChecker = new UpdateChecker();
    // The connectivity callback may come from another thread; the bar changes on the main one.
    private final NetworkStateBroadcastReceiver.NetworkStateListener networkStateListener = state -> runOnUiThread(() ->
            rlnetWorkNoLink.setVisibility(state == NetworkStateBroadcastReceiver.NetworkType.NULL ? View.VISIBLE : View.GONE));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // activity_main has its own toolbar inside the drawer, so the common frame is not used.
        setShowActionBar(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new MainActivity$2(this));

        RecyclerView adList = findViewById(R.id.recycler_ad_list);
        adList.setLayoutManager(new MainActivity$1(this, this));
        adAdapter = new RecyclerviewADAdapter(this);
        adList.setAdapter(adAdapter);

        new MainPresenterImpl(this);
        presenter.start();
        presenter.loadUser();
        presenter.loadAds();
        presenter.checkUnfinishedOrder();

        setMainCallCarState(0, null);

        NetworkStateBroadcastReceiver.addListenerWithInitCall(networkStateListener);
        com.fendabex.passengercab.event.EventBus.getInstance().register(updateChecker);
        com.fendabex.passengercab.event.EventBus.getInstance().post(new Event(updateChecker.getKey()));
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        NetworkStateBroadcastReceiver.removeListener(networkStateListener);
        com.fendabex.passengercab.event.EventBus.getInstance().unregister(updateChecker);
        super.onDestroy();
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
     * A QQ share started from this screen reports back through here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
     * Swaps the fragment of the given order state into framelayout_carcall: 0 home.
     */
    @Override
    public void setMainCallCarState(int state, Bundle args) {
        BaseFragment fragment;
        switch (state) {
            default:
                return;
        }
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

    public void showWarpTips(int visibility) {
        imgWarptips.setVisibility(visibility);
    }

    public void showFlightButton(boolean show) {
        flight_info_container.setVisibility(show ? View.VISIBLE : View.GONE);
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
        if (isShowAd && adInfosList != null && !adInfosList.isEmpty()) {
            adAdapter.setData(adInfosList);
            nestedScrollView.setVisibility(View.VISIBLE);
        } else {
            nestedScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * The ads sheet is as high as its items (MainActivity$1 measures them).
     */
    void setBottomSheetShowMaxHeight(int height) {
        ViewGroup.LayoutParams params = nestedScrollView.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            nestedScrollView.setLayoutParams(params);
        }
    }
}
