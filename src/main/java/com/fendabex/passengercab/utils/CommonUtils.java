/*
 * Static helpers shared across the app. They cover image decoding for avatars and map markers, one
 * loading dialog for the whole app, toasts that can be requested from any thread, and regex checks
 * on phone numbers, emails and ID numbers. They also cover permission and package queries, dial
 * intents and a slide-up-then-reset view animation. Two static fields carry state between calls:
 * dialog links showLoading to dismissLoading, and isAnimating is cleared when the slide animation
 * chain finishes. Several helpers reach the app through LKMApplication.getInstance() instead of a
 * passed context, so they depend on that instance being available.
 */
package com.fendabex.passengercab.utils;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.application.ActivityStackManager;
import com.fendabex.passengercab.application.LKMApplication;
import com.fendabex.passengercab.config.AppConfig;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 帮助类
 */
@NBSInstrumented
public class  CommonUtils {


    /**
     * Holds the one loading dialog. While it is non-null, showLoading ignores further calls until
     * dismissLoading clears it.
     */
    private static ProgressDialog dialog;

    /**
     * 加载头像
     */
    public static Bitmap loadAvatarBitmap(String path) {

        // The first decode reads only the bounds; the second decodes pixels at a sample size of
        // width/320, truncated. A 1000px-wide image gives 3.125, so the sample size is 3. Anything
        // under 640px wide gets 1, because 0 is replaced by 1.
        LogUtils.logError("Avatar","path ==>" + path);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // 先只读取尺寸，以计算采样率
        NBSBitmapFactoryInstrumentation.decodeFile(path, opts);
        opts.inJustDecodeBounds = false;
        final int big = 320;
        float be = (float) opts.outWidth / big;
        opts.inSampleSize = (int) be > 0 ? (int) be : 1;
        Bitmap avatarBitmap = NBSBitmapFactoryInstrumentation.decodeFile(path, opts);

        return avatarBitmap;
    }


    /**
     * 时间格式化
     */
    public static String formatDate(String format, Long stamp) {
        // stamp is milliseconds since the epoch, formatted in the default locale and time zone; a
        // null stamp fails when it is unboxed. Each call builds its own formatter, so no instance
        // is shared between callers.
        return new SimpleDateFormat(format).format(new Date(stamp));
    }

    /**
     * 显示加载对话框
     */
    public static void showLoading() {

        // Nothing happens when there is no top activity or a dialog already exists.
        Activity activity = ActivityStackManager.getInstance().getTopActivity();

        if (dialog == null && activity != null) {
            dialog = new ProgressDialog(activity, R.style.commonLoadingProgressDialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_loading_dialog, null);
            // ProgressDialog installs its own layout when it is first shown, so the custom view is
            // set after show() to replace that layout.
            dialog.show();
            dialog.setContentView(contentView);
            // The cast requires this ImageView's background to be an AnimationDrawable.
            ImageView loadingView = contentView.findViewById(R.id.first_load_aim);
            ((AnimationDrawable) loadingView.getBackground()).start();

            Window window = dialog.getWindow();
            if (window != null) {
                // Darkens the screen behind the dialog to 60%.
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(0.6f);
            }
        }
    }

    /**
     * App是否在后台
     */
    public static boolean isAppInBackground(Context context) {

        // Only the frontmost task is requested. With no service or no task the app counts as in
        // the background. Otherwise it is in the foreground only when that task's top activity
        // belongs to this package.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = null;
        if (am != null) {
            tasksInfo = am.getRunningTasks(1);
        }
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
        // Safe to call when nothing is showing. Clearing the field lets the next showLoading build
        // a fresh dialog.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    static boolean isAnimating;
    public static LatLng toLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    public static double getDefaultLatitude() {
        return 0;
    }
    public static double getDefaultLongitude() {
        return 0;
    }

    /**
     * 将 raw 资源中的图片缩放后生成地图大头针图标。
     *
     * @param scaleWidth  即将展示的大头针的宽度
     * @param scaleHeight 即将展示的大头针的高度
     */
    public static BitmapDescriptor createScaledBitmapDescriptor(int resId, int scaleWidth, int scaleHeight) {
        // The stream is closed in finally even if decoding throws; close errors are only printed.
        // The decoded image is then scaled to exactly the given width and height without
        // filtering, so the caller's numbers set the aspect ratio.
        InputStream is = LKMApplication.getInstance().getResources().openRawResource(resId);
        Bitmap bitmap;
        try {
            bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, scaleWidth, scaleHeight, false);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap1);

        return bitmapDescriptor;
    }
    public static void showCenteredMessage(final Activity context, final String message, final int earlyTimes) {
        // Uses the same thread dispatch as showToast, but centres a ToastHelper and passes
        // earlyTimes to showTimed.
        if (Thread.currentThread().getName().equals("main")) {
            ToastHelper toast = ToastHelper.make(context, message, 1);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.showTimed(earlyTimes);
        } else {
            AppConfig.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    ToastHelper toast = ToastHelper.make(context, message, 1);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.showTimed(earlyTimes);
                }
            });
        }
    }

    public static void showToast(final Context context, final String message) {
        // The thread is told apart by its name. On the thread named "main" the toast is shown at
        // once; from any other thread the call is posted to AppConfig's UI handler.
        if (Thread.currentThread().getName().equals("main")) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            AppConfig.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * Returns false when the connectivity service is missing, no network is active, or the active
     * one reports itself unavailable. It does not probe actual reachability.
     */
    public static boolean isNetworkAvailable() {
        Context context = LKMApplication.getInstance();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) return false;
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) return false;
        return true;
    }
    /**
     * 判断是否为正确的手机号
     */
    public static boolean isMobileNumber(String num) {
        // Accepts 11 digits: a listed three-digit prefix followed by eight digits. "13800000000"
        // passes, while "12000000000" fails because no 12x prefix is listed.
        if (TextUtils.isEmpty(num))
            return false;
        String pattern =
                "^((13[0-9])|(14[56789])|(15[0-9])|(16[124567])|(17[0-8])|(18[0-9])|(19[0-9])|(92[0-9])|(98[0-9]))\\d{8}$";
        return num.matches(pattern);
    }


    public static String[] getMissingPermissions(Context context) {
        // Below API 23 this returns null rather than an empty array, so callers must handle both.
        // Otherwise it returns whichever of camera, read storage and write storage are denied, in
        // that order, and the array may be empty.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        List<String> permissions = new ArrayList<>();
        if (context.checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return permissions.toArray(new String[0]);
    }
    public static String getVersionName() {
        // Returns null if the package lookup fails.
        PackageInfo info = null;
        PackageManager packageManager = LKMApplication.getInstance().getPackageManager();
        try {
            info = packageManager.getPackageInfo(LKMApplication.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info == null ? null : info.versionName;
    }

    public static void callCustomerService(Context activity) {
        // ACTION_DIAL only opens the dialer with the number filled in; it places no call. NEW_TASK
        // lets a non-activity context start it.
        String phoneNumber = activity.getApplicationContext().getString(R.string.customer_phone_number);
        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(i);
    }

    public static boolean hasPermission(Context context, String permission) {
        // Below API 23 permissions are granted at install time, so this reports true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(permission)
                == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * 判断是否为固定电话
     */
    public static boolean isFixedPhoneNumber(String num) {
        if (TextUtils.isEmpty(num))
            return false;
        // A leading 0, then 2–3 more digits, an optional hyphen and 7–8 digits. "010-12345678" and
        // "01012345678" both pass.
        String pattern = "^0\\d{2,3}-?\\d{7,8}$";
        return num.matches(pattern);
    }

    public static int getVersionCode() {
        PackageInfo info = null;
        PackageManager packageManager = LKMApplication.getInstance().getPackageManager();
        try {
            info = packageManager.getPackageInfo(LKMApplication.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns 0 if the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    public static void dialNumber(Context context, String phoneNumber) {
        // Same dial flow as callCustomerService, but with a number supplied by the caller.
        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
    static void slideUpAndHide(final View view) {
        // Moves the view up by its own height from its current translation over 500 ms. It then
        // makes the view INVISIBLE, which keeps its layout space, and chains slideDownToOrigin.
        // That reset to translation 0 happens while the view is hidden, so the view ends in place
        // but invisible.
        ObjectAnimator slideUpAnim =
                ObjectAnimator.ofFloat(view, "translationY",
                        view.getTranslationY(), -view.getHeight());
        slideUpAnim.setDuration(500);
        slideUpAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.INVISIBLE);
                slideDownToOrigin(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideUpAnim.start();
    }
    /**
     * 判断是否为合法的邮件地址
     */
    public static boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email))
            return false;
        String pattern = "\\w[-\\w.+]*@([A-Za-z0-9][-A-Za-z0-9]+\\.)+[A-Za-z]{2,14}";
        return email.matches(pattern);
    }

    public static String getChannelName() {
        // Returns an empty string if the package lookup fails. getString returns null when the
        // UMENG_CHANNEL meta-data key is absent.
        String channelName = "";
        try {
            ApplicationInfo appInfo = LKMApplication.getInstance().getPackageManager()
                    .getApplicationInfo(LKMApplication.getInstance().getPackageName(),
                            PackageManager.GET_META_DATA);
            channelName = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }

    /**
     * Takes 100 ms to return the view to translation 0, then clears isAnimating to end the chain
     * started by slideUpAndHide.
     */
    private static void slideDownToOrigin(final View view) {
        ObjectAnimator slideDownAnim =
                ObjectAnimator.ofFloat(view, "translationY",
                        view.getTranslationY(), 0);
        slideDownAnim.setDuration(100);
        slideDownAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideDownAnim.start();
    }
    public static boolean isValidApkFile(Context context, String filePath) {
        try {
            // The file counts as a valid APK only if the package manager can parse its archive
            // info. A null result or any exception means it is invalid.
            PackageInfo info =
                    context.getPackageManager().getPackageArchiveInfo(filePath,
                            PackageManager.GET_ACTIVITIES);
            return info != null;
        } catch (Exception e) {
            return false;
        }
    }
    public static boolean isValidIdCard(String IDcardNum) {
        if (TextUtils.isEmpty(IDcardNum)) {
            return false;
        }

        // Only length and character classes are checked, with no checksum or date validation. A
        // lowercase x at the end of the 18-character form is rejected.
        String regex =
                "^(\\d{6}[0-9A-Z]{9})$" // 15位：6位数字后接9位数字或大写字母
                        + "|^(\\d{17}[0-9X])$"; // 18位：17位数字后接数字或X

        return IDcardNum.matches(regex);
    }
}
