/*
 * Extends the platform permission-result callback with denied, granted and all-granted hooks,
 * which PresenterActivity implements to notify its stored PermissionCheckCallback.
 */
package com.fendabex.passengercab.base.permission;

import android.support.v4.app.ActivityCompat;

import java.util.List;

/**
 * 申请权限回调
 */
public interface PermissionRequestCallback extends ActivityCompat.OnRequestPermissionsResultCallback {

    void onPermissionDenied(int requestCode, List<String> perms);

    void onPermissionGranted(int requestCode, List<String> perms);

    void onPermissionAllGranted();
}
