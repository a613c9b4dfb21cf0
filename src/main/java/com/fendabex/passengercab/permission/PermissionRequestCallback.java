package com.fendabex.passengercab.permission;

import android.support.v4.app.ActivityCompat;

import java.util.List;

/**
 * 权限申请回调
 */
public interface PermissionRequestCallback extends ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * 允许所有请求的权限
     */
    void onPermissionAllGranted();

    /**
     * 允许某些权限的回调
     *
     * @param requestCode
     * @param allowedPermissions
     */
    void onPermissionGranted(int requestCode, List<String> allowedPermissions);

    /**
     * 拒绝某些权限的回调
     *
     * @param requestCode
     * @param deniedPermissions
     */
    void onPermissionDenied(int requestCode, List<String> deniedPermissions);


}
