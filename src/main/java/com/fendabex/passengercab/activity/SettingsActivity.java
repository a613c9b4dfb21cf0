package com.fendabex.passengercab.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.net.ResultCode;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.BaseActivity;
import com.fendabex.passengercab.fragment.CommonAddressListFragment;
import com.fendabex.passengercab.net.bean.ProtocolResponse;
import com.fendabex.passengercab.net.request.LogoutRequest;
import com.fendabex.passengercab.utils.UserPreferences;

/**
 * Settings, opened for result from the drawer's settings row. Logging out sends LogoutRequest;
 * its callback (LogoutCallback) clears the stored login and finishes with RESULT_OK.
 * Listeners are set in code (the ViewBinding binds fields only).
 */
public class SettingsActivity extends BaseActivity {

    LinearLayout btn_address_manage;
    LinearLayout btn_safe_travel;
    Button btnLogout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initView() {
        setActionBarTitle(getString(R.string.nav_setting));
        btnLogout.setOnClickListener(v -> RequestLauncher.launch(new LogoutRequest(new LogoutCallback(this))));
        btn_address_manage.setOnClickListener(v -> changeFragment(R.id.center_common, CommonAddressListFragment.newInstance(), getString(R.string.nav_setting)));
        btn_safe_travel.setOnClickListener(v -> startActivity(new Intent(this, TravelSafetyActivity.class)));
    }

    /**
     * On success, clears saved preferences and finishes with RESULT_OK. Any other result code
     * leaves the activity open and the preferences untouched.
     */
    static class LogoutCallback extends Callback<ProtocolResponse> {
        final SettingsActivity activity;

        LogoutCallback(SettingsActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onResult(CallbackDispatcher dispatcher, ProtocolResponse response, RequestResult result) {
            // A null result code counts as failure.
            if(ResultCode.SUCCESS.equals(result.getResultCode())) {
                UserPreferences.getInstance().clearAll();
                this.activity.setResult(RESULT_OK);
                this.activity.finish();
            }
        }
    }
}
