package com.fendabex.passengercab.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * The app's self-update through the system DownloadManager. The APK goes to the external cache
 * directory under the file name at the end of its URL (where UpdateChecker looks for it); when the
 * download ends, the loading dialog closes and a valid APK goes to the installer.
 */
public class DownloadUtils {

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    public static long startDownload(Activity activity, String url, String title, String description) {
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        File file = new File(activity.getExternalCacheDir(), url.substring(url.lastIndexOf("/") + 1));
        // A broken file left by an earlier attempt would make DownloadManager pick another name.
        if (file.exists()) {
            file.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType(APK_MIME_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(file));
        long downloadId = manager.enqueue(request);

        Context appContext = activity.getApplicationContext();
        // Each download waits for its own end; other downloads' ends pass it by.
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                appContext.unregisterReceiver(this);
                CommonUtils.dismissLoading();
                if (file.exists() && CommonUtils.isValidApkFile(context, file.getPath())) {
                    installApk(activity, file);
                } else {
                    CommonUtils.showToast(context, "下载失败，请稍后重试");
                }
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        return downloadId;
    }

    public static void removeDownload(Activity activity, long downloadId) {
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.remove(downloadId);
    }

    /**
     * Hands the APK to the system installer; from Android 7 on through the app's FileProvider.
     */
    public static void installApk(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, APK_MIME_TYPE);
        activity.startActivity(intent);
    }
}
