/*
 * Reacts to the "key_update_app" event by asking the server for version information and, when a
 * download is offered, prompting the user. The response handler builds a local APK path from the
 * download URL inside the top activity's external cache directory. If a valid APK is already
 * there, the user gets an install prompt. Otherwise a download prompt appears: confirming starts
 * the download and tracks its id in a field and in shared preferences, while cancelling may close
 * activities when the notice is forced. apkUrl carries the URL from handleUpdate to the later
 * confirm click.
 */
package com.fendabex.passengercab.event;

import android.app.Activity;
import android.view.View;

import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.net.ResultCode;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.application.ActivityStackManager;
import com.fendabex.passengercab.net.bean.UpdateNotificationResponse;
import com.fendabex.passengercab.net.request.CheckVersionRequest;
import com.fendabex.passengercab.receiver.NetworkStateBroadcastReceiver;
import com.fendabex.passengercab.ui.widget.CommonAlertDialog;
import com.fendabex.passengercab.utils.CommonUtils;
import com.fendabex.passengercab.utils.DownloadUtils;
import com.fendabex.passengercab.utils.SharedPrefsUtils;

import java.io.File;

public class UpdateChecker extends Subscriber {
    /**
     * A value of 0 means no download has been started by this instance yet.
     */
    private long downloadId = 0;
    private String apkUrl;

    @Override
    public String getKey() {
        return "key_update_app";
    }

    @Override
    public void onEvent(Event event) {
        if (event == null) {
            return;
        }
        requestUpdate();
    }

    private void requestUpdate() {
        RequestLauncher.launch(new CheckVersionRequest(new Callback<UpdateNotificationResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, UpdateNotificationResponse resultData, RequestResult result) {
                // Only a non-null body with a SUCCESS code and status 1 starts the update flow.
                if (resultData != null && ResultCode.SUCCESS.equals(result.getResultCode()) && resultData.getStatus() == 1) {
                    handleUpdate(resultData);
                }
            }
        }));
    }

    private void handleUpdate(UpdateNotificationResponse resultData) {
        apkUrl = resultData.getDownloadUrl();
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        int isForce = resultData.getNoticeType();
        // Takes the text after the last slash, so ".../files/app-release.apk" gives
        // "app-release.apk". With no slash, lastIndexOf returns -1 and the whole URL becomes the
        // name.
        String fileName = apkUrl.substring(apkUrl.lastIndexOf("/") + 1);
        String filePath = activity.getExternalCacheDir() + File.separator + fileName;
        File file = new File(filePath);
        boolean isValidApkFile = CommonUtils.isValidApkFile(activity, filePath);
        if (file.exists() && isValidApkFile) {
            // 已经下载完成
            showInstallDialog(activity, filePath);
        } else {
            final CommonAlertDialog dialog = new CommonAlertDialog(activity, R.layout.layout_alert_dialog_two_btns);
            dialog.setContentText(resultData.getPrompt());
            dialog.setCancelText("取消");
            dialog.setConfirmText("确定");
            // isForce and dialog are captured for the cancel click, while apkUrl is read from the
            // field when confirm is clicked.
            dialog.setCancelListener(v -> onNoticeClick(isForce, dialog, v));
            dialog.setConfirmListener(v -> onDownloadClick(activity, dialog, v));
        }
    }

    private static void dismissDialog(CommonAlertDialog dialog, View v) {
        dialog.getDialog().dismiss();
    }

    /**
     * Cancelling a forced notice (type 1) calls finishAll on the activity stack before the dialog
     * is dismissed.
     */
    private static void onNoticeClick(int isForce, CommonAlertDialog dialog, View v) {
        if (isForce == 1) {
            // 强制更新
            ActivityStackManager.getInstance().finishAll();
        }
        dialog.getDialog().dismiss();
    }

    private void onDownloadClick(Activity activity, CommonAlertDialog dialog, View v) {
        if (!NetworkStateBroadcastReceiver.isWifiConnected(activity)) {
            CommonUtils.showToast(activity, "您现在处于非WiFi环境下，请注意流量");
        }
        dialog.getDialog().dismiss();
        CommonUtils.showLoading();
        // A download left from an earlier prompt is removed first, so only the newest id is
        // tracked.
        if (downloadId != 0) {
            DownloadUtils.removeDownload(activity, downloadId);
        }
        downloadId = DownloadUtils.startDownload(activity, apkUrl, "示例约车", "下载完成后，点击安装");
        // Saving the id under update_app_downloadId lets it be read from shared preferences after
        // this object is gone.
        SharedPrefsUtils.putLong(activity, "update_app_downloadId", downloadId);
    }

    private void showInstallDialog(Activity activity, String filePath) {
        final CommonAlertDialog dialog = new CommonAlertDialog(activity, R.layout.layout_alert_dialog_two_btns);
        dialog.setContentText("新版本下载完成，是否立即安装？");
        dialog.setCancelText("取消");
        dialog.setConfirmText("安装");
        dialog.setCancelListener(v -> dismissDialog(dialog, v));
        dialog.setConfirmListener(v -> onInstallConfirm(activity, filePath, dialog, v));
    }

    private static void onInstallConfirm(Activity activity, String filePath, CommonAlertDialog dialog, View v) {
        // Rechecks the file at click time, and if it is no longer a valid APK, the dialog just
        // closes.
        if (CommonUtils.isValidApkFile(activity, filePath)) {
            DownloadUtils.installApk(activity, new File(filePath));
        } else {
            dialog.getDialog().dismiss();
        }
    }
}
