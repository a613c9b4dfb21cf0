/*
 * Activity base that shows a web page in a layout with a title bar, a progress bar, a content
 * pane, and a failure pane with a retry button. A subclass calls setTitle and setUrl after
 * onCreate. setUrl stores the URL, loads it with device and user headers through loadWebView and
 * initWebView, and installs a chrome client that tracks progress and inspects page titles. A web
 * view client switches between the content and failure panes via the shared loadError flag and
 * updateFailView. It also intercepts navigations, routing matching URLs to other screens, the
 * phone link handler, an email app or dialogs.
 */
package com.fendabex.passengercab.base;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.poisearch.util.d;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.appmanager.LKMApplication;
import com.fendabex.passengercab.module.user.WebViewActivity;
import com.fendabex.passengercab.util.UserManager;
import com.fendabex.passengercab.util.AppUtils;
import com.fendabex.passengercab.view.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 基于WebView的Activity
 */
@NBSInstrumented
public abstract class WebBaseActivity extends BaseActivity {

    /**
     * Title bar text; updateFailView sets it back to titleText, the value last passed to setTitle.
     */
    private TextView mTitle;

    /**
     * Looks up the views of activity_web_base, so it must run after setContentView in onCreate.
     * The failure pane starts with the network-failure texts.
     */
    private void initView() {
        mTitle = findViewById(R.id.tv_title);
        ImageView navigateBtn = findViewById(R.id.iv_navigate_icon);
        webSuccessLayout = (LinearLayout) findViewById(R.id.web_success_layout);
        loadingProgressbar = (ProgressBar) findViewById(R.id.loading_progressbar);
        webView = (WebView) findViewById(R.id.web_view);
        webFailedLayout = (LinearLayout) findViewById(R.id.failed_layout);
        failedTitle = (TextView) findViewById(R.id.failed_title);
        failedTitle.setText(R.string.net_failed_title);
        failedMessage = (TextView) findViewById(R.id.failed_message);
        failedMessage.setText(R.string.net_failed_desc_text);
        Button retryButton = (Button) findViewById(R.id.btn_retry);

        navigateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The enter and exit calls bracket the handler body for click instrumentation, so
                // new logic belongs between them.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Web history is walked back only on pages whose URL contains user_usage; on every
                // other page the button closes the screen. This relies on setUrl having stored
                // mUrl.
                if (webView.canGoBack() && mUrl.contains("user_usage")) {
                    webView.goBack();
                } else {
                    finish();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Retry reruns the normal load path, which clears loadError first, so a successful
                // reload can bring back the content pane.
                loadWebView();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private ProgressBar loadingProgressbar; // 加载进度条
    private WebView webView;
    private String mUrl;
    private String titleText;
    /**
     * Set by loadWebView on an empty URL and by updateFailView; cleared only when loadWebView
     * starts a load. onPageFinished reads it to pick which pane to show.
     */
    private boolean loadError = false;
    private TextView failedTitle;
    private TextView failedMessage;
    private LinearLayout webFailedLayout;
    private LinearLayout webSuccessLayout;

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Clearing cache and history before each load makes a retry fetch fresh content, and
        // goBack cannot return to pages from an earlier load.
        webView.clearCache(true); //清空缓存
        webView.clearHistory(); //清空webView历史
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // 先加载Map，再加载web
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("protocol", "1.0");
        extraHeaders.put("source", "Android");
        extraHeaders.put("osVersion", Build.VERSION.RELEASE);
        extraHeaders.put("osVersionCode", Build.VERSION.SDK_INT + "");
        extraHeaders.put("appVersion", AppUtils.getVersionName());
        extraHeaders.put("appVersionCode", AppUtils.getVersionCode() + "");
        extraHeaders.put("deviceCode", UserManager.getInstance().getDeviceCode());
        extraHeaders.put("Authorization", UserManager.getInstance().getToken());
        extraHeaders.put("phoneNumber", UserManager.getInstance().getPhoneNumber());
        // The headers go only with this request. Pages reloaded in the final branch of
        // shouldOverrideUrlLoading use plain loadUrl without them.
        webView.loadUrl(this.mUrl, extraHeaders);
        NBSWebLoadInstrument.setWebViewClient(webView, new MyWebViewClient());
    }

    /**
     * onPageStarted shows the progress bar, onReceivedError marks a failure, and onPageFinished
     * hides the bar and shows content only if no failure was marked and the network is available.
     */
    @NBSInstrumented
    private class MyWebViewClient extends NBSWebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingProgressbar.setVisibility(View.GONE);
            // onPageFinished also fires after a failed load, so a loadError set earlier by
            // onReceivedError keeps the failure pane. A missing network at this point also shows
            // the network-failure texts.
            if (!loadError && AppUtils.isNetworkAvailable()) {
                //如果没有网络错误,则显示web界面
                webSuccessLayout.setVisibility(View.VISIBLE);
                webFailedLayout.setVisibility(View.GONE);
            }else{
                updateFailView(getString(R.string.net_failed_title),getString(R.string.net_failed_desc_text));
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadingProgressbar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Host lookup, timeout and connect errors count as network failures. Any other code,
            // for example ERROR_FILE_NOT_FOUND, shows the server-failure texts.
            if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_TIMEOUT || errorCode == ERROR_CONNECT) {
                updateFailView(getString(R.string.net_failed_title),getString(R.string.net_failed_desc_text));
            }else {
                updateFailView(getString(R.string.server_failed_title),getString(R.string.server_failed_desc_text));
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            d.b("WebView", "load url:" + url);
            // Phone links are handed to the platform as an ACTION_VIEW intent for the tel: URI.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                startActivity(intent);
            } else if (url.contains("ticket_details")) {
                //查看发票
                Intent intent = new Intent(WebBaseActivity.this, WebViewActivity.class);
                intent.putExtra("webView", 8);
                // The query string is forwarded with a leading '&', so ...ticket_details?id=5
                // gives "&id=5". Without a '?', indexOf returns -1 and the whole URL follows the
                // '&'.
                String str = "&" + url.substring(url.indexOf("?") + 1);
                intent.putExtra("key_web_params", str);
                startActivity(intent);
            } else if (url.contains("pricing_rules")) {
                //计价规则
                Intent intent = new Intent(WebBaseActivity.this, WebViewActivity.class);
                intent.putExtra("webView", 12);
                String str = "&" + url.substring(url.indexOf("?") + 1);
                intent.putExtra("key_web_params", str);
                startActivity(intent);
            } else if (url.contains("serve_problem")){
                Intent intent = new Intent(WebBaseActivity.this, WebViewActivity.class);
                intent.putExtra("webView", 15);
                startActivity(intent);
            } else if (url.contains("serve_tobe_sj")){
                //我是网约车司机
                Intent intent = new Intent(WebBaseActivity.this, WebViewActivity.class);
                intent.putExtra("webView", 16);
                startActivity(intent);
            } else if (url.contains("service_car")){
                //正规车辆
                Intent intent = new Intent(WebBaseActivity.this, WebViewActivity.class);
                intent.putExtra("webView", 17);
                startActivity(intent);
            } else if (url.contains("support@mail.example")) {
                //发送邮件
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:support@mail.example"));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                        getResources().getString(R.string.mail_title));
                try {
                    startActivity(emailIntent);
                } catch (ActivityNotFoundException e) {
                    AppUtils.showToast(WebBaseActivity.this,"您的手机未安装邮箱客户端");
                }
            } else if (url.contains("problem.html")){
                Intent intent = new Intent(WebBaseActivity.this, WebViewActivity.class);
                intent.putExtra("webView", 19);
                startActivity(intent);
            } else if (url.contains("problem_result") || url.contains("cancel_result")){
                // Result pages close the screen rather than being displayed.
                finish();
            } else if (url.contains("success.html")){
                // Here the dialog button dismisses the dialog and then closes the screen. In the
                // false.html branch below, the button only dismisses, leaving the page open.
                final CommonDialog alertDialog = new CommonDialog(WebBaseActivity.this, R.layout.layout_alert_dialog_single_button);
                alertDialog.setMessage("提交成功");
                alertDialog.setButtonText("确定");
                alertDialog.setOnButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        alertDialog.getDialog().dismiss();
                        finish();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else if (url.contains("false.html")){
                final CommonDialog alertDialog = new CommonDialog(WebBaseActivity.this, R.layout.layout_alert_dialog_single_button);
                alertDialog.setMessage("提交失败");
                alertDialog.setButtonText("确定");
                alertDialog.setOnButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        alertDialog.getDialog().dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else {
                // Any other URL is loaded in place, without the extra headers sent by initWebView.
                view.loadUrl(url);
            }
            return true;
        }
    }

    /**
     * Posts its work to the UI thread because web-client callbacks call it. It sets loadError so a
     * later onPageFinished keeps the failure pane, and it restores the bar title to the value
     * given to setTitle.
     */
    private void updateFailView(final String title,final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadError = true;
                mTitle.setText(titleText);
                failedTitle.setText(title);
                failedMessage.setText(message);
                webSuccessLayout.setVisibility(View.GONE);
                webFailedLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * An empty or null URL shows the failure pane directly, with whatever texts it currently
     * holds. Otherwise loadError is cleared before initWebView starts a fresh load.
     */
    protected void loadWebView() {
        if (TextUtils.isEmpty(mUrl)) {
            loadError = true;
            webFailedLayout.setVisibility(View.VISIBLE);
            webSuccessLayout.setVisibility(View.GONE);
        } else {
            loadError = false;
            initWebView();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application's activity list; onDestroy removes it before the platform
        // teardown.
        LKMApplication.addActivity(this);
        setContentView(R.layout.activity_web_base);
        initView();
    }

    @Override
    protected void onDestroy() {
        LKMApplication.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the navigate button. Every key, back included,
        // returns false, and the superclass handler is not called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack() && mUrl.contains("user_usage")) {
                webView.goBack();
            } else {
                finish();
            }
        }
        return false;
    }

    protected void setTitle(String title) {
        // Kept so updateFailView can restore it. Must be called after onCreate, because mTitle is
        // looked up there.
        this.titleText = title;
        mTitle.setText(title);
    }


    /**
     * Loads first and then installs the chrome client, so it must be called after onCreate.
     * Calling it again reloads the page and replaces the client.
     */
    protected void setUrl(String url) {
        this.mUrl = url;
        loadWebView();
        //监控页面加载进度
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                // Progress runs from 0 to 100 and drives the bar directly.
                loadingProgressbar.setProgress(i);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Titles are checked in order: one containing 404 or 500 shows the server-failure
                // texts, and one containing Error shows the network-failure texts. For example,
                // "500 Internal Server Error" matches the first branch.
                if (title.contains("404") || title.contains("500")) {
                    updateFailView(getString(R.string.server_failed_title), getString(R.string.server_failed_desc_text));
                } else if (title.contains("Error")) {
                    updateFailView(getString(R.string.net_failed_title), getString(R.string.net_failed_desc_text));
                } else if (!title.contains("html")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        });
    }
}
