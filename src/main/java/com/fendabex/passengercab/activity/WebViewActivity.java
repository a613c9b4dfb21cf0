package com.fendabex.passengercab.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.BaseActivity;
import com.fendabex.passengercab.config.H5Urls;
import com.fendabex.passengercab.utils.UserPreferences;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's web pages. intent_key_for_web_view names the page: cost_detail and cancel (with
 * param_key_order_id), ticket_history, or ad_link / ad_link_jpush (linkUrl, with name as title).
 */
public class WebViewActivity extends BaseActivity {

    TextView tvTitle;
    TextView tvRTTool;

    private WebView webView;
    private String page;
    private String orderId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        setShowActionBar(false);
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        page = getIntent().getStringExtra("intent_key_for_web_view");
        orderId = getIntent().getStringExtra("param_key_order_id");
        String url;
        String title;
        if ("ad_link".equals(page) || "ad_link_jpush".equals(page)) {
            url = getIntent().getStringExtra("linkUrl");
            title = getIntent().getStringExtra("name");
        } else if ("cost_detail".equals(page)) {
            url = H5Urls.getPagesUrl() + "cost_detail.html?orderId=" + orderId;
            title = getString(R.string.web_title_cost_detail);
        } else if ("cancel".equals(page)) {
            url = H5Urls.getPagesUrl() + "cancel_rule.html?orderId=" + orderId;
            title = getString(R.string.web_title_cancel);
        } else if ("ticket_history".equals(page)) {
            url = H5Urls.getPagesUrl() + "ticket_history.html";
            title = getString(R.string.web_title_ticket_history);
        } else if ("help_center".equals(page)) {
            url = H5Urls.getPagesUrl() + "help_center.html";
            title = getString(R.string.web_title_help_center);
        } else if ("user_protocol".equals(page)) {
            url = H5Urls.getPagesUrl() + "user_protocol.html";
            title = getString(R.string.web_title_user_protocol);
        } else if ("about".equals(page)) {
            url = H5Urls.getPagesUrl() + "about.html";
            title = getString(R.string.web_title_about);
        } else {
            url = H5Urls.getDefaultUrl();
            title = getString(R.string.app_name);
        }
        tvTitle.setText(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);

        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        NBSWebLoadInstrument.setWebViewClient(webView, new NBSWebViewClient());
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", UserPreferences.getInstance().getToken());
        headers.put("phoneNumber", UserPreferences.getInstance().getPhoneNumber());
        webView.loadUrl(url, headers);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
