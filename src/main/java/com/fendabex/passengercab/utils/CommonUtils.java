package com.fendabex.passengercab.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.application.ActivityStackManager;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 帮助类
 */
@NBSInstrumented
public class  CommonUtils {


    /**
     * One shared loading dialog. Non-null means it is showing, so showLoading never stacks a
     * second one.
     */
    private static ProgressDialog dialog;

    /**
     * 加载头像
     */
    public static Bitmap loadAvatarBitmap(String path) {

        LogUtils.logError("Avatar","path ==>" + path);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // 先只读取尺寸，以计算采样率
        NBSBitmapFactoryInstrumentation.decodeFile(path, opts);
        opts.inJustDecodeBounds = false;
        final int big = 320;
        // The sample size comes from width alone. A 1000 px wide image gives 3.125, so 3. Anything
        // under 640 px wide gives 1. The decoder may round it down to a power of two.
        float be = (float) opts.outWidth / big;
        opts.inSampleSize = (int) be > 0 ? (int) be : 1;
        Bitmap avatarBitmap = NBSBitmapFactoryInstrumentation.decodeFile(path, opts);

        return avatarBitmap;
    }


    /**
     * 时间格式化
     */
    public static String formatDate(String format, Long stamp) {
        // A new formatter on each call, using the default locale and time zone. A null stamp
        // throws on unboxing.
        return new SimpleDateFormat(format).format(new Date(stamp));
    }

    /**
     * 显示加载对话框
     */
    public static void showLoading() {

        Activity activity = ActivityStackManager.getInstance().getTopActivity();

        // Does nothing with no top activity, or while a dialog is already up.
        if (dialog == null && activity != null) {
            dialog = new ProgressDialog(activity, R.style.commonLoadingProgressDialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_loading_dialog, null);
            dialog.show();
            // Set after show(), so the custom layout replaces the one ProgressDialog builds on
            // first show.
            dialog.setContentView(contentView);
            // The view's background must be an AnimationDrawable, or the cast throws.
            ImageView loadingView = contentView.findViewById(R.id.first_load_aim);
            ((AnimationDrawable) loadingView.getBackground()).start();

            Window window = dialog.getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(0.6f);
            }
        }
    }

    /**
     * App是否在后台
     */
    public static boolean isAppInBackground(Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = null;
        if (am != null) {
            tasksInfo = am.getRunningTasks(1);
        }
        // No ActivityManager or no task info counts as being in the background.
        if (tasksInfo == null || tasksInfo.isEmpty()) {
            return true;
        }
        //应用程序位于堆栈的顶层
        return !tasksInfo.get(0).topActivity.getPackageName().equals(context.getPackageName());
    }

    /**
     * 关闭加载对话框
     */
    public static void dismissLoading() {
        if (dialog != null) {
            dialog.dismiss();
            // Cleared so the next showLoading builds a fresh dialog.
            dialog = null;
        }
    }
}
