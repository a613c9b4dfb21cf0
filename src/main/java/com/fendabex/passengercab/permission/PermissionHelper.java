/*
 * Routes runtime permission requests and their results for a caller that must be an Activity, a
 * support Fragment or a platform Fragment. A request goes straight to the system unless a
 * rationale text is given and the system says a rationale should be shown; then a dialog comes
 * first, whose confirm button makes the request and whose cancel button reports every requested
 * permission as denied. The caller forwards the system result to dispatchPermissionResult, which
 * splits it into granted and denied lists and calls PermissionRequestCallback if the caller
 * implements it. showRationaleIfNeeded offers a dialog that opens the app's settings page.
 */
package com.fendabex.passengercab.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.fendabex.passengercab.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Helper for permission request
 */
public class PermissionHelper {

    /**
     * Request code for launching the settings page, so the caller's onActivityResult can tell that
     * launch apart from its own requests.
     */
    private static final int SETTINGS_REQ_CODE = 16061;

    /**
     * Returns null for any other type, and a Fragment's activity may also be null while it is
     * detached; callers that show dialogs check for null before building one.
     */
    @TargetApi(11)
    private static Activity getActivity(Object o) {
        if (o instanceof Activity) {
            return (Activity) o;
        }
        if (o instanceof Fragment) {
            return ((Fragment) o).getActivity();
        }
        if (o instanceof android.app.Fragment) {
            return ((android.app.Fragment) o).getActivity();
        }
        return null;
    }

    /**
     * 处理权限
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     * @param object       It must be an Activity or Fragment
     */
    public static void dispatchPermissionResult(int requestCode, String[] permissions, int[] grantResults,
                                                Object object) {
        // Throws IllegalArgumentException before any result is processed if the caller is not one
        // of the accepted types.
        checkCallerType(object);

        List<String> allowedPermissionList = new ArrayList<>();
        List<String> deniedPermissionList = new ArrayList<>();
        // 分发回调结果
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            // Assumes grantResults has one entry per permission at the same index, as the system
            // delivers them; a shorter array would throw ArrayIndexOutOfBoundsException.
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                allowedPermissionList.add(permission);
            } else {
                deniedPermissionList.add(permission);
            }
        }
        // 允许所有权限
        if (!allowedPermissionList.isEmpty() && deniedPermissionList.isEmpty()) {
            if (object instanceof PermissionRequestCallback) {
                ((PermissionRequestCallback) object).onPermissionAllGranted();
            }
        }
        // 有的权限允许
        else if (!allowedPermissionList.isEmpty()) {
            if (object instanceof PermissionRequestCallback) {
                ((PermissionRequestCallback) object).onPermissionGranted(requestCode, allowedPermissionList);
            }
        }
        // 权限拒绝
        else if (!deniedPermissionList.isEmpty()) {
            if (object instanceof PermissionRequestCallback) {
                ((PermissionRequestCallback) object).onPermissionDenied(requestCode, deniedPermissionList);
            }
        }


    }

    /**
     * 跳转到应用权限设置
     */

    private static void openAppSettings(Activity activity, Object object, DialogInterface dialog, int which) {
        // The "package" URI built from the app's own package name opens this app's details page in
        // system settings, where the user can toggle permissions by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        startIntentForResult(object, intent);
    }

    /**
     * 用户选择取消后回调
     *
     * @param object
     * @param requestCode
     * @param permissions
     * @param dialog
     * @param holder
     */
    private static void notifyPermissionDenied(Object object, int requestCode, String[] permissions, DialogInterface dialog, int holder) {
        // Reports the whole requested set as denied, because the user cancelled before the system
        // was asked.
        if (object instanceof PermissionRequestCallback) {
            ((PermissionRequestCallback) object).onPermissionDenied(requestCode, Arrays.asList(permissions));
        }

    }

    @TargetApi(11)
    private static void startIntentForResult(Object object, Intent intent) {
        // Any other caller type launches nothing and raises no error.
        if (object instanceof Activity) {
            ((Activity) object).startActivityForResult(intent, SETTINGS_REQ_CODE);
        } else if (object instanceof Fragment) {
            ((Fragment) object).startActivityForResult(intent, SETTINGS_REQ_CODE);
        } else if (object instanceof android.app.Fragment) {
            ((android.app.Fragment) object).startActivityForResult(intent, SETTINGS_REQ_CODE);
        }
    }

    /**
     * 先显示一个对话框，点击肯定再去申请权限
     *
     * @param object
     * @param rationale                 提示信息
     * @param positiveClickBtnResId     肯定按钮的文字
     * @param negativeClickBtnResId     拒绝按钮的文字
     * @param requestCode
     * @param permissions
     */
    public static void requestPermissionsWithDialog(Object object, String rationale, int positiveClickBtnResId,
                                                    int negativeClickBtnResId ,
                                                    int requestCode, String... permissions) {
        checkCallerType(object);

        // 有提示信息且需要解释时才显示对话框
        boolean shouldShowRationale = false;
        // With an empty or null rationale no dialog is possible, so the request always goes
        // straight to the system.
        if (!TextUtils.isEmpty(rationale)) {
            for (String permission : permissions) {
                // Short-circuits: once one permission needs a rationale, the rest are not queried;
                // with two permissions where the first returns true, the second is never checked.
                shouldShowRationale = shouldShowRationale || shouldShowRationale(object, permission);
            }
        }
        if (shouldShowRationale) {
            Activity activity = getActivity(object);
            if (null == activity) {
                // Without an activity the method returns silently: no dialog, no request and no
                // callback.
                return;
            }
            new AlertDialog.Builder(activity).setMessage(rationale)
                    .setPositiveButton(positiveClickBtnResId, (dialog, which) -> {
                requestPermissionsAfterDialog(object, permissions, requestCode, dialog, which);
            }).setNegativeButton(negativeClickBtnResId, (dialog, which) -> {
                notifyPermissionDenied(object, requestCode, permissions, dialog, which);
            }).create().show();
        } else {
            // The result of this request arrives later through the caller's own permission-result
            // method, which should pass it on to dispatchPermissionResult.
            requestPermissionsDirect(object, permissions, requestCode);
        }
    }


    public static void requestPermissionsWithMessage(Object object, String rationale, int requestCode, String... permissions) {
        // Shortcut that uses the app's confirm and cancel strings as the dialog's button labels.
        requestPermissionsWithDialog(object, rationale, R.string.confirm, R.string.cancel, requestCode, permissions);
    }


    @TargetApi(23)
    private static void requestPermissionsDirect(Object object, String[] permissions, int requestCode) {
        // The platform Fragment branch relies on this check having refused that type on devices
        // below API 23.
        checkCallerType(object);
        if (object instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) object, permissions, requestCode);
        } else if (object instanceof Fragment) {
            ((Fragment) object).requestPermissions(permissions, requestCode);
        } else if (object instanceof android.app.Fragment) {
            ((android.app.Fragment) object).requestPermissions(permissions, requestCode);
        }
    }


    /**
     * The confirm button only issues the system request; the outcome reaches the caller later
     * through the normal permission result.
     */
    private static void requestPermissionsAfterDialog(Object object, String[] permissions, int requestCode, DialogInterface dialog, int which) {
        // Request permission, dont notify callback
        requestPermissionsDirect(object, permissions, requestCode);
    }


    public static boolean hasPermissions(Context context, String... permissions) {
        // Below API 23 permissions are granted at install time, so nothing is checked and the
        // answer is always true.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }

        // Starts true and stays true only while every check passes; an empty permission list
        // therefore returns true.
        boolean hasAllPermissions = true;
        for (String perm : permissions) {
            hasAllPermissions = hasAllPermissions && ContextCompat.checkSelfPermission(context,
                    perm) == PackageManager.PERMISSION_GRANTED;
        }

        return hasAllPermissions;
    }

    @TargetApi(23)
    public static boolean shouldShowRationale(Object caller, String perm) {
        // Any caller that is not an Activity or Fragment gets false, meaning no rationale is
        // needed.
        if (caller instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) caller, perm);
        } else if (caller instanceof Fragment) {
            return ((Fragment) caller).shouldShowRequestPermissionRationale(perm);
        } else if (caller instanceof android.app.Fragment) {
            return ((android.app.Fragment) caller).shouldShowRequestPermissionRationale(perm);
        } else {
            return false;
        }
    }

    public static boolean showRationaleIfNeeded(Object object, String rationale,
                                                int positiveButton,
                                                int negativeButton,
                                                DialogInterface.OnClickListener onNegativeClickListener,
                                                List<String> rationalePermissions
                                              ) {
        boolean needShowRational = false;
        for (String perm : rationalePermissions) {
            // Becomes true as soon as any listed permission gets false from shouldShowRationale;
            // an empty list leaves it false, so no dialog is shown.
            needShowRational = needShowRational || !PermissionHelper.shouldShowRationale(object, perm);
        }

        if (needShowRational) {
            Activity activity = getActivity(object);
            if (null == activity) {
                // Returns true even though no dialog could be shown, so the caller cannot tell
                // this case apart from a shown dialog.
                return true;
            }
            new AlertDialog.Builder(activity).setMessage(rationale)
                    .setPositiveButton(positiveButton, (dialog, which) -> {
            // The confirm button opens the app's settings page; the negative button uses the
            // caller's own listener, which may be null.
            openAppSettings(activity, object, dialog, which);

                    }).setNegativeButton(negativeButton, onNegativeClickListener)
                    .create().show();
            return true;
        }

        return false;
    }


    /**
     * 检查请求权限调用者
     * @param object
     */
    private static void checkCallerType(Object object) {
        // Support Fragments and Activities pass on any API level. Platform Fragments pass only on
        // API 23 or later, the first level whose Fragment has requestPermissions. Anything else,
        // null included, throws.
        boolean isActivity = object instanceof Activity;
        boolean isSupportFragment = object instanceof Fragment;
        boolean isAppFragment = object instanceof android.app.Fragment;
        boolean isMinSdkM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

        if (isSupportFragment) {
           //OK
        } else if (isActivity) {
            //OK
        } else if (isAppFragment) {
            if (!isMinSdkM) {
                throw new IllegalArgumentException("Target SDK needs to be greater than 23 if caller is android.app.Fragment");
            }
        } else {
            throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
        }
    }
}
