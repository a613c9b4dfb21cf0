/*
 * Shows the user profile and menu through UserCenterView, loads it via UserCenterBinder and routes
 * each menu click to another screen. Clicks that need an account first check network availability,
 * then the login flag from MoneyFormatter.isLogin(), and send a logged-out user to LoginActivity.
 * Screens started for a result (settings, login and user info) come back through onActivityResult,
 * which reloads the binder data or redraws the header from UserManager. Analytics pause and resume
 * calls follow the fragment's own lifecycle.
 */
package com.fendabex.passengercab.module.home.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.appmanager.AppManager;
import com.fendabex.passengercab.base.BaseFragment;
import com.fendabex.passengercab.common.analytics.Analytics;
import com.fendabex.passengercab.module.login.presenter.LoginActivity;
import com.fendabex.passengercab.module.user.AboutActivity;
import com.fendabex.passengercab.module.user.MySettingActivity;
import com.fendabex.passengercab.module.user.UserInfoSettingActivity;
import com.fendabex.passengercab.module.user.WebViewActivity;
import com.fendabex.passengercab.module.user.presenter.ClientServiceActivity;
import com.fendabex.passengercab.module.user.presenter.TripRecordActivity;
import com.fendabex.passengercab.module.user.binder.UserCenterBinder;
import com.fendabex.passengercab.module.user.view.UserCenterView;
import com.fendabex.passengercab.module.user.wallet.presenter.MyWalletActivity;
import com.fendabex.passengercab.module.user.wallet.presenter.ReceiptActivity;
import com.fendabex.passengercab.module.user.wallet.presenter.RechargeActivity;
import com.fendabex.passengercab.util.AppUtils;
import com.fendabex.passengercab.util.MoneyFormatter;
import com.fendabex.passengercab.util.UserManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * "我的"Fragment
 */
public class UserCenterFragment extends BaseFragment<UserCenterView, UserCenterBinder> {

    /**
     * Stays null until onCreate runs. Every Intent, toast and dialog built in the click handler
     * and gotoLogin uses this stored value rather than a fresh getContext().
     */
    private Context mContext;
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult, where a
     * RESULT_OK from either code triggers a full binder reload.
     */
    private final int REQUEST_CODE_4SETTING = 100;
    private final int REQUEST_CODE_4LOGIN = 101;

    @Override
    public UserCenterBinder getDataBinder() {
        return new UserCenterBinder();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on each view creation, so a recreated view gets the user data loaded again.
        mViewDelegate.init();
        mBinder.load(mViewDelegate);
    }

    @Override
    protected Class<UserCenterView> getViewDelegateClass() {
        return UserCenterView.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    /**
     * Pairs with the Analytics.onResume call in onResume; both pass the current context after the
     * superclass call.
     */
    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPause(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onResume(getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only three request codes are handled. Any other code, or an unlisted result code, passes
        // through without change.
        switch (requestCode) {
            // Request 10 is the one started by the header click. Only result code 11 redraws the
            // header from UserManager's user info, and the binder is not called.
            case 10: {
                if (resultCode == 11) {
                    mViewDelegate.setUserInfo(UserManager.getInstance().getUserInfo());
                    mViewDelegate.updateView();
                }
                break;
            }
            case REQUEST_CODE_4SETTING: {
                // Settings screen: only RESULT_OK reloads, and any other result leaves the shown
                // data as it was.
                if (resultCode == Activity.RESULT_OK) {
                    mBinder.load(mViewDelegate);
                }
                break;
            }
            case REQUEST_CODE_4LOGIN : {
                // Reloads the view through the binder. The login flag itself is read afresh on the
                // next click.
                if (resultCode == Activity.RESULT_OK) {
                    mBinder.load(mViewDelegate);
                }
                break;
            }
        }
    }

    @Override
    protected void bindEventListener() {
        mViewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Read once per click, before the switch, so every branch sees the same value even
                // though only the gated branches use it.
                boolean isLogin = MoneyFormatter.isLogin();
                // Only ids returned by getClickableViews() reach this listener. Any registered id
                // without a matching case only runs the instrumentation calls.
                switch (v.getId()) {
                    // Settings opens for a result with no network or login check.
                    case R.id.iv_setting_icon: {
                        startActivityForResult(new Intent(mContext, MySettingActivity.class), REQUEST_CODE_4SETTING);
                        break;
                    }
                    case R.id.layout_about_us: {
                        // Where a case sends an analytics event, it does so first, so a click is
                        // counted even when a gated item then shows the offline toast or opens
                        // login.
                        Analytics.onEvent("click_about");
                        startActivity(new Intent(mContext, AboutActivity.class));
                        break;
                    }
                    case R.id.layout_client_service: {
                        Analytics.onEvent("click_service");
                        startActivity(new Intent(mContext, ClientServiceActivity.class));
                        break;
                    }
                    case R.id.layout_my_balance: {
                        // Gate used by seven of the cases. No network shows a toast and stops;
                        // network without login opens LoginActivity for a result; only a logged-in
                        // user reaches the target. For example, being offline while logged in
                        // still gives the toast.
                        Analytics.onEvent("click_balance");
                        if (AppUtils.isNetworkAvailable()) {
                            if (isLogin) {
                                // The balance and wallet items open the same wallet screen.
                                startActivity(new Intent(mContext, MyWalletActivity.class));
                            } else {
                                gotoLogin();
                            }
                        } else {
                            // The toast text comes from one string resource shared by all seven
                            // gated items.
                            AppUtils.showToast(mContext, getString(R.string.toast_no_network_available));
                        }
                        break;
                    }
                    case R.id.layout_my_coupons: {
                        Analytics.onEvent("click_coupon");
                        if (AppUtils.isNetworkAvailable()) {
                            if (isLogin) {
                                // Coupons, help and user agreement all open WebViewActivity and
                                // differ only in the integer passed as the "webView" extra.
                                Intent intent = new Intent(mContext, WebViewActivity.class);
                                intent.putExtra("webView", 5);
                                startActivity(intent);
                            } else {
                                gotoLogin();
                            }
                        } else {
                            AppUtils.showToast(mContext, getString(R.string.toast_no_network_available));
                        }
                        break;
                    }
                    case R.id.layout_my_receipt: {
                        Analytics.onEvent("click_invoice");
                        if (AppUtils.isNetworkAvailable()) {
                            if (isLogin) {
                                startActivity(new Intent(mContext, ReceiptActivity.class));
                            } else {
                                gotoLogin();
                            }
                        } else {
                            AppUtils.showToast(mContext, getString(R.string.toast_no_network_available));
                        }
                        break;
                    }
                    case R.id.layout_my_trip_record: {
                        Analytics.onEvent("click_trip");
                        if (AppUtils.isNetworkAvailable()) {
                            if (isLogin) {
                                startActivity(new Intent(mContext, TripRecordActivity.class));
                            } else {
                                gotoLogin();
                            }
                        } else {
                            AppUtils.showToast(mContext, getString(R.string.toast_no_network_available));
                        }
                        break;
                    }
                    case R.id.layout_to_recharge: {
                        Analytics.onEvent("click_recharge");
                        if (AppUtils.isNetworkAvailable()) {
                            if (isLogin) {
                                startActivity(new Intent(mContext, RechargeActivity.class));
                            } else {
                                gotoLogin();
                            }
                        } else {
                            AppUtils.showToast(mContext, getString(R.string.toast_no_network_available));
                        }
                        break;
                    }
                    case R.id.layout_my_wallet: {
                        Analytics.onEvent("click_wallet");
                        if (AppUtils.isNetworkAvailable()) {
                            if (isLogin) {
                                startActivity(new Intent(mContext, MyWalletActivity.class));
                            } else {
                                gotoLogin();
                            }
                        } else {
                            AppUtils.showToast(mContext, getString(R.string.toast_no_network_available));
                        }
                        break;
                    }
                    // The help and agreement items skip both the network and the login checks.
                    case R.id.layout_q_and_a: {
                        Analytics.onEvent("Help");
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("webView", 13);
                        startActivity(intent);
                        break;
                    }
                    case R.id.layout_user_agreement: {
                        Analytics.onEvent("click_agreement");
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("webView", 4);
                        startActivity(intent);
                        break;
                    }
                    case R.id.ll_user_center_header: {
                        Analytics.onEvent("click_data");
                        if (AppUtils.isNetworkAvailable()) {
                            if (isLogin) {
                                // Request code 10 here is what onActivityResult matches in order
                                // to redraw the header.
                                startActivityForResult(new Intent(mContext, UserInfoSettingActivity.class), 10);
                            } else {
                                gotoLogin();
                            }
                        } else {
                            AppUtils.showToast(mContext, getString(R.string.toast_no_network_available));
                        }
                        break;
                    }
                    case R.id.layout_service_phone: {
                        // Asks for confirmation first. Only the positive button calls
                        // callCustomerService, passing the activity on top of AppManager's stack
                        // cast to MainActivity, and either button dismisses the dialog.
                        AlertDialog dialog = new AlertDialog.Builder(mContext)
                                .setTitle(R.string.contact_customer_service_text)
                                .setMessage(R.string.call_customer_dialog_text)
                                .setPositiveButton(R.string.main_send_car_home_dialog_ok_btn, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        MoneyFormatter.callCustomerService((MainActivity) AppManager.getInstance().getTopActivity());
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton(R.string.main_send_car_home_dialog_cancel_btn, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create();
                        // A new dialog is built on each click, and no reference to it is kept
                        // after show().
                        dialog.show();
                        break;
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        }, mViewDelegate.getClickableViews());
    }

    /**
     * Started for a result so that a RESULT_OK under REQUEST_CODE_4LOGIN reloads the user data in
     * onActivityResult.
     */
    private void gotoLogin() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        startActivityForResult(intent, REQUEST_CODE_4LOGIN);
    }

}
