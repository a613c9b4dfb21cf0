/*
 * Builds a share sheet on the topmost activity: four rows for QQ, SMS, WeChat and WeChat Moments,
 * with the sheet pinned to the bottom of the screen at full width. show() captures the share text,
 * link and logo in one click lambda per row. Each handler records an analytics event, checks that
 * the target client is installed where one is needed, and passes the data to the single
 * ActionHandler built for this dialog. Every handler then dismisses the dialog. The handlers share
 * no fields; each gets the dialog and the data as arguments.
 */
package com.fendabex.passengercab.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.analytics.Analytics;
import com.fendabex.passengercab.application.ActivityStackManager;
import com.fendabex.passengercab.data.ActionHandler;
import com.fendabex.passengercab.utils.CommonUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class ShareDialog {

    /**
     * The topmost activity at call time both owns the dialog and serves as the context for toasts
     * and install checks. title, content, url and logo feed the QQ and WeChat shares, while
     * thirdContent is used only as the SMS body.
     */
    public void show(String title, String content, String logo, String url, String thirdContent) {
        Activity context = ActivityStackManager.getInstance().getTopActivity();
        Dialog dialog = new Dialog(context, R.style.DialogMenu);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_share_dialog, null);

        LinearLayout ll_share_item_qq = view.findViewById(R.id.ll_share_item_qq);
        LinearLayout ll_share_item_sms = view.findViewById(R.id.ll_share_item_sms);
        LinearLayout ll_share_item_wechat = view.findViewById(R.id.ll_share_item_wechat);
        LinearLayout ll_share_item_moments = view.findViewById(R.id.ll_share_item_moments);

        // One handler instance serves all four rows of this dialog.
        ActionHandler videoActionHandler = new ActionHandler(context);

        ll_share_item_qq.setOnClickListener(v -> shareToQq(videoActionHandler, context, title, content, url, logo, dialog, v));
        ll_share_item_sms.setOnClickListener(v -> shareBySms(videoActionHandler, thirdContent, dialog, v));
        ll_share_item_wechat.setOnClickListener(v -> shareToWeixin(videoActionHandler, context, title, content, url, dialog, v));
        ll_share_item_moments.setOnClickListener(v -> shareToMoments(videoActionHandler, context, title, content, url, dialog, v));

        // The content spans the window width and wraps its height. The window is then pinned to
        // the bottom and widened to full width as well.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(view, params);
        Window window = dialog.getWindow();
        // Dialog.getWindow() may return null, so the gravity and width changes are applied only
        // when a window exists.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
        dialog.show();
    }

    /**
     * The analytics event is recorded before the install check, so taps count even when QQ is
     * missing. Results arrive later through the IUiListener and are shown as toasts on the
     * activity. The dialog is dismissed as soon as the share starts, whatever the outcome.
     */
    void shareToQq(ActionHandler videoActionHandler, Activity context, String title, String content, String url, String logo, Dialog dialog, View v) {
        Analytics.onEvent("share_qq");
        if (videoActionHandler.isQqInstalled(context)) {
            videoActionHandler.shareToQq(context, new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    CommonUtils.showToast(context, "发送成功");
                }

                @Override
                public void onError(UiError uiError) {
                    CommonUtils.showToast(context, "发送失败");
                }

                @Override
                public void onCancel() {
                    CommonUtils.showToast(context, "发送取消");
                }
            }, title, content, url, logo);
        } else {
            CommonUtils.showToast(context, "请安装QQ客户端！");
        }
        dialog.dismiss();
    }

    /**
     * SMS has no install check. The fixed bracketed prefix goes as the first sendSms argument and
     * thirdContent as the second.
     */
    private static void shareBySms(ActionHandler videoActionHandler, String thirdContent, Dialog dialog, View v) {
        Analytics.onEvent("share_message");
        videoActionHandler.sendSms("【示例约车】", thirdContent);
        dialog.dismiss();
    }

    /**
     * The flow matches shareToMoments except for the final ActionHandler call. Without WeChat a
     * toast asks the user to install it, and the dialog is dismissed in both branches.
     */
    private static void shareToWeixin(ActionHandler videoActionHandler, Activity context, String title, String content, String url, Dialog dialog, View v) {
        Analytics.onEvent("share_weixin");
        if (videoActionHandler.isWeixinInstalled(context)) {
            videoActionHandler.shareToWeixin(title, content, url);
        } else {
            CommonUtils.showToast(context, "请安装微信客户端！");
        }
        dialog.dismiss();
    }

    /**
     * Moments uses the same WeChat install check, because it goes through the same client.
     */
    private static void shareToMoments(ActionHandler videoActionHandler, Activity context, String title, String content, String url, Dialog dialog, View v) {
        Analytics.onEvent("share_friends");
        if (videoActionHandler.isWeixinInstalled(context)) {
            videoActionHandler.shareToMoments(title, content, url);
        } else {
            CommonUtils.showToast(context, "请安装微信客户端！");
        }
        dialog.dismiss();
    }
}
