package com.fendabex.passengercab.activity;

import android.content.Intent;
import android.view.View;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.BaseActivity;
import com.fendabex.passengercab.utils.PhoneUtils;

/**
 * Customer service (drawer nav_service): the help centre, the user agreement and the about page
 * open in WebViewActivity; the call row dials customer service.
 */
public class ClientServiceActivity extends BaseActivity {

    View enterHelpCenter;
    View enterUserProtocol;
    View enterAbout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_client_service;
    }

    @Override
    protected void initView() {
        setActionBarTitle(getString(R.string.nav_service));
        findViewById(R.id.btn_call_service).setOnClickListener(view -> PhoneUtils.callService(this));
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_help_center:
                openPage("help_center");
                break;
            case R.id.ll_user_protocol:
                openPage("user_protocol");
                break;
            case R.id.ll_about_lkmotion:
                openPage("about");
                break;
            default:
                break;
        }
    }

    private void openPage(String page) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("intent_key_for_web_view", page);
        startActivity(intent);
    }
}
