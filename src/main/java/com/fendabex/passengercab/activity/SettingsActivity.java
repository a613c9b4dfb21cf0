package com.fendabex.passengercab.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fendabex.net.RequestLauncher;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.BaseActivity;
import com.fendabex.passengercab.fragment.CommonAddressListFragment;
import com.fendabex.passengercab.net.request.LogoutRequest;

/**
 * Settings, opened for result from the drawer's settings row. Logging out sends LogoutRequest;
 * its callback (SettingsActivity$1) clears the stored login and finishes with RESULT_OK.
 * Listeners are set in code (the ViewBinding binds fields only); no anonymous classes here, as
 * SettingsActivity$1 is taken.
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
        btnLogout.setOnClickListener(v -> RequestLauncher.launch(new LogoutRequest(new SettingsActivity$1(this))));
        btn_address_manage.setOnClickListener(v -> changeFragment(R.id.center_common, CommonAddressListFragment.newInstance(), getString(R.string.nav_setting)));
        btn_safe_travel.setOnClickListener(v -> startActivity(new Intent(this, TravelSafetyActivity.class)));
    }
}
