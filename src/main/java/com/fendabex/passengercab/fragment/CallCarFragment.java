/*
 * Hosts the five booking tabs: tab positions 0 to 4 map to service states 1 to 5, and
 * setServiceState swaps the matching child fragment into fl_call_frame and reports the state to
 * MainActivity. Child fragments are tagged with their state number, so each is created once and
 * afterwards only hidden and shown, keeping its fields. The presenter is created in initData,
 * started on resume only for a logged-in user, and paused when the view is destroyed. setIndicator
 * reaches into TabLayout by reflection to give every tab equal width and side margins.
 */
package com.fendabex.passengercab.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.callcar.ServiceStateContract;
import com.fendabex.passengercab.base.BaseFragment;
import com.fendabex.passengercab.presenter.OrderStatusPresenter;
import com.fendabex.passengercab.utils.ResourceUtils;

import java.lang.reflect.Field;

/**
 * desc:
 * 叫车基础页面，包含滑动导航，点击事件
 */
public class CallCarFragment extends BaseFragment implements ServiceStateContract.ServiceStateView {

    @BindView(R.id.fl_call_frame)
    FrameLayout flCallFrame;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    private BaseFragment baseFragment;
    private MainActivity activity;
    private ServiceStateContract.ServiceStatePresenter presenter;

    @Override
    public View initLayout(LayoutInflater inflater, ViewGroup container, boolean isAttachRoot) {
        View activityView = inflater.inflate(R.layout.frag_call_car_select, null);
        activity = (MainActivity) getActivity();
        return activityView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Same pattern as the drop-off tab: setPresenter must run inside this constructor before
        // start().
        new OrderStatusPresenter(this, activity);
        presenter.start();

        activity.setTooBarTitle(ResourceUtils.getString(R.string.app_name), 0);
        activity.showWarpTips(View.GONE);
        activity.showTripIcon(View.VISIBLE);

        // Tabs are cleared first, so running initData again on a recreated view does not append a
        // second set.
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setText(ResourceUtils.getString(R.string.call_now)));
        tabLayout.addTab(tabLayout.newTab().setText(ResourceUtils.getString(R.string.call_advance)));
        tabLayout.addTab(tabLayout.newTab().setText(ResourceUtils.getString(R.string.call_pick_air)));
        tabLayout.addTab(tabLayout.newTab().setText(ResourceUtils.getString(R.string.call_send_air)));
        tabLayout.addTab(tabLayout.newTab().setText(ResourceUtils.getString(R.string.call_wrap_car)));

        final CallCarFragment callCarFragment = this;
        // Posted to the view's message queue, so the spacing change runs after the current setup
        // finishes.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                callCarFragment.setIndicator(tabLayout, 10, 10);
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position plus one gives the state: the fourth tab, position 3, becomes state 4
                // and shows the drop-off fragment.
                setServiceState(tab.getPosition() + 1);
                // The wrap tips are visible only for state 5, the last tab.
                activity.showWarpTips(tab.getPosition() + 1 == 5 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    //反射实现Indicator间距
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        if (tabs == null) return;
        Class<?> tabLayout = tabs.getClass();

        // The field name is looked up on the runtime class; if it is absent, the method returns
        // without changing anything.
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        if (tabStrip == null) return;
        tabStrip.setAccessible(true);

        LinearLayout ll_tab = null;
        try {
            ll_tab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Dip values are converted with the system display metrics; at density 3.0, 10 dip becomes
        // 30 pixels, and the cast drops any fraction.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        if (ll_tab == null) return;
        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            View child = ll_tab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Each tab gets zero width and weight 1, so the tabs share the strip equally, and the
            // margins shrink each tab view inside its share.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }

    }

    @OnClick({R.id.btn_located})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_located:
                //点击定位按钮
                activity.onReLocate();
                break;
            default:
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        //do nothing
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pauses the presenter and hides the trip icon and wrap tips that initData, onResume and
        // onTabSelected turn on.
        presenter.onPause();
        activity.showTripIcon(View.GONE);
        activity.showWarpTips(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter runs only for a logged-in user, but the trip icon is shown either way.
        if (isLogin()) {
            presenter.onStart();
            presenter.onResume();
        }
        activity.showTripIcon(View.VISIBLE);
    }


    @Override
    public void setPresenter(ServiceStateContract.ServiceStatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setServiceState(int state) {
        // The current child is hidden in its own transaction before the next one is looked up.
        if (baseFragment != null)
            getChildFragmentManager().beginTransaction().hide(baseFragment).commit();

        // The tag is the state number as a string, so a state's fragment is found again instead of
        // being recreated.
        baseFragment = (BaseFragment) getChildFragmentManager().findFragmentByTag(String.valueOf(state));
        FragmentTransaction fragmentTransaction;
        if (baseFragment == null) {
            // Only states 1 to 5 have a fragment class here.
            switch (state) {
                case 1://实时用车
                    baseFragment = new CallCarNowFragment();

                    break;
                case 2://预约用车
                    baseFragment = new CallCarAdvanceFragment();
                    break;
                case 3://接机用车
                    baseFragment = new CallCarPickUpFragment();
                    break;
                case 4://送机用车
                    baseFragment = new CallCarDropOffFragment();
                    break;
                case 5://包车
                    baseFragment = new CallCarWrapFragment();
                    break;
                default:
                    break;
            }
            fragmentTransaction = getChildFragmentManager().beginTransaction().add(R.id.fl_call_frame, baseFragment, String.valueOf(state));
        } else {
            fragmentTransaction = getChildFragmentManager().beginTransaction().show(baseFragment);
        }
        fragmentTransaction.commit();

        // MainActivity learns the state last; CallCarDropOffFragment reads it back to filter its
        // events.
        activity.setServiceState(state);
    }
}
