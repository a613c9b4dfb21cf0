/*
 * Picks a page key from the launching intent, turns it into a URL and title, and loads that URL
 * with the signed-in user's token and phone number as request headers. On the cost page the
 * top-right button starts a dispute flow in three steps: loadDoubtTypes fetches the reasons,
 * showDoubtBillDialog lets the user tag one into the doubtType field, and submitDoubt posts the
 * order id with that field, followed by a success tip that closes itself. Back presses step
 * through the web history before leaving the activity.
 */
package com.fendabex.passengercab.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.BaseActivity;
import com.fendabex.passengercab.config.H5Urls;
import com.fendabex.passengercab.net.bean.DoubtBillTypeBean;
import com.fendabex.passengercab.net.bean.DoubtTypeResponse;
import com.fendabex.passengercab.net.bean.ProtocolResponse;
import com.fendabex.passengercab.net.request.DoubtOrderRequest;
import com.fendabex.passengercab.net.request.DoubtTypeRequest;
import com.fendabex.passengercab.ui.view.flowlayout.FlowLayout;
import com.fendabex.passengercab.ui.view.flowlayout.FlowLayoutAdapter;
import com.fendabex.passengercab.ui.widget.CommonAlertDialog;
import com.fendabex.passengercab.ui.widget.CountDownHandler;
import com.fendabex.passengercab.ui.widget.DoubtBillDialog;
import com.fendabex.passengercab.utils.CommonUtils;
import com.fendabex.passengercab.utils.UserPreferences;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's web pages. intent_key_for_web_view names the page: cost_detail and cancel (with
 * param_key_order_id), ticket_history, help_center, user_protocol and about (customer service), or
 * ad_link / ad_link_jpush (linkUrl, with name as title). The cost page's auxiliary button disputes
 * the fare: DoubtBillDialog offers the types of DoubtTypeRequest and DoubtOrderRequest submits the
 * chosen one.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Title bar text, set once in initView, with the app name used instead when the chosen title
     * is empty.
     */
    TextView tvTitle;
    /**
     * Top-right tool button, shown and wired only for the cost_detail page, where it opens the
     * dispute flow.
     */
    TextView tvRTTool;

    private WebView webView;
    private String page;
    /**
     * Order id from param_key_order_id, used in the cost and cancel page URLs and sent with a
     * dispute.
     */
    private String orderId;
    /**
     * The dispute type chosen in the open DoubtBillDialog, 0 while none is chosen.
     */
    private int doubtType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        // Called before super.onCreate so the flag is already set when the base class's onCreate
        // runs.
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
        // Each known page key picks its URL and title; an unknown or missing key falls back to the
        // default URL under the app name.
        if ("ad_link".equals(page) || "ad_link_jpush".equals(page)) {
            url = getIntent().getStringExtra("linkUrl");
            title = getIntent().getStringExtra("name");
        } else if ("cost_detail".equals(page)) {
            url = H5Urls.getPagesUrl() + "cost_detail.html?orderId=" + orderId;
            title = getString(R.string.web_title_cost_detail);
            tvRTTool.setText(R.string.doubt_bill_entry);
            tvRTTool.setVisibility(View.VISIBLE);
            tvRTTool.setOnClickListener(v -> loadDoubtTypes());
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
        // Ad pages take their title from the name extra, which can be absent; for example an
        // ad_link intent without name gets the app name here.
        tvTitle.setText(TextUtils.isEmpty(title) ? getString(R.string.app_name) : title);

        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The client is installed before loadUrl, so the first load already goes through it.
        NBSWebLoadInstrument.setWebViewClient(webView, new NBSWebViewClient());
        // The token and phone number are read at load time and go out as headers on this initial
        // request.
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", UserPreferences.getInstance().getToken());
        headers.put("phoneNumber", UserPreferences.getInstance().getPhoneNumber());
        webView.loadUrl(url, headers);
    }

    /**
     * Runs on each tap of the dispute button, so the reason list is fetched again every time.
     */
    private void loadDoubtTypes() {
        RequestLauncher.launch(new DoubtTypeRequest(new Callback<DoubtTypeResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, DoubtTypeResponse response, RequestResult result) {
                // Code 0 is success; a null response gets the fixed network-error toast, any other
                // code the server's message, and no dialog opens.
                if (response != null && response.getCode() == 0) {
                    showDoubtBillDialog(response.getDoubtBillTypeBeans());
                } else {
                    CommonUtils.showToast(WebViewActivity.this, response == null ? "网络异常" : response.getMessage());
                }
            }
        }));
    }

    private void showDoubtBillDialog(List<DoubtBillTypeBean> types) {
        DoubtBillDialog dialog = new DoubtBillDialog(this);
        // If the dialog could not be built, the flow stops here and doubtType keeps its old value.
        if (dialog.getDialog() == null) {
            return;
        }
        // Cleared so a choice made in an earlier dialog is not sent with this one.
        doubtType = 0;
        dialog.getTagLayout().setAdapter(new FlowLayoutAdapter<DoubtBillTypeBean>(types) {
            @Override
            public View getView(FlowLayout parent, int position, DoubtBillTypeBean type) {
                TextView tag = (TextView) LayoutInflater.from(WebViewActivity.this)
                        .inflate(R.layout.flow_layout_item_doubt_type, parent, false);
                tag.setText(type.getContent());
                return tag;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                // Stores the server's typeId of the tapped reason, not its position in the list.
                doubtType = getItem(position).getTypeId();
            }

            @Override
            public void onUnselected(int position, View view) {
                super.onUnselected(position, view);
                // Deselecting goes back to 0, the value for no choice.
                doubtType = 0;
            }
        });
        // The confirm tap sends whatever doubtType holds at that moment, 0 when no tag is
        // selected.
        dialog.setConfirmListener(v -> submitDoubt(dialog));
    }

    private void submitDoubt(DoubtBillDialog dialog) {
        RequestLauncher.launch(new DoubtOrderRequest(new Callback<ProtocolResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, ProtocolResponse response, RequestResult result) {
                if (response == null) {
                    CommonUtils.showToast(WebViewActivity.this, "网络异常");
                } else if (response.getCode() == 0) {
                    // Only a success closes the dispute dialog; on a null response or an error
                    // code it stays open so the user can confirm again.
                    dialog.getDialog().dismiss();
                    showDoubtSubmitted();
                } else {
                    CommonUtils.showToast(WebViewActivity.this, response.getMessage());
                }
            }
        }, orderId, doubtType));
    }

    /**
     * The success tip closes itself after the 5 s countdown on its button, or on a tap.
     */
    private void showDoubtSubmitted() {
        CommonAlertDialog tip = new CommonAlertDialog(this, R.layout.layout_alert_dialog_single_button);
        if (tip.getDialog() == null) {
            return;
        }
        tip.setContentText(getString(R.string.doubt_bill_submitted));
        TextView btnConfirm = tip.getContentView().findViewById(R.id.btn_confirm);
        // The lambda is what closes the tip when the countdown ends.
        CountDownHandler countDown = new CountDownHandler(btnConfirm, () -> tip.getDialog().dismiss());
        tip.setConfirmListener(v -> {
            // The countdown is stopped before the manual dismiss so it is not left running for a
            // closed tip.
            countDown.stop();
            tip.getDialog().dismiss();
        });
    }

    @Override
    public void onBackPressed() {
        // webView is null until initView runs; while the page has history, back goes one page back
        // inside the web view instead of closing the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
