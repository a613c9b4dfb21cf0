/*
 * Base activity that builds a view delegate by reflection, makes its content view the screen in
 * onCreate and destroys it in onDestroy. requestPermission keeps one pending
 * PermissionCheckCallback and asks PermissionUtils for the missing permissions. The result arrives
 * in onRequestPermissionsResult, which hands this activity to PermissionUtils as the
 * PermissionRequestCallback, and those hooks call onGranted or onDenied on the stored callback.
 * Lifecycle steps leave breadcrumbs in the NBSAppAgent monitoring library.
 */
package com.fendabex.passengercab.base.presenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fendabex.passengercab.base.permission.PermissionCheckCallback;
import com.fendabex.passengercab.base.permission.PermissionRequestCallback;
import com.fendabex.passengercab.base.permission.PermissionUtils;
import com.fendabex.passengercab.base.view.ViewDelegate;
import com.fendabex.passengercab.util.UserManager;
import com.networkbench.agent.impl.NBSAppAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class PresenterActivity<T extends ViewDelegate> extends AppCompatActivity implements PermissionRequestCallback {
    protected static final int REQUEST_CODE_PERMISSION = 123;

    protected T mViewDelegate;
    /**
     * Callback of the latest requestPermission call that needed a prompt; a later such call
     * replaces it, and onDestroy clears it.
     */
    private PermissionCheckCallback mPermissionCheckCallback;

    /**
     * Must name a class with a no-argument constructor of any visibility, since it is made
     * accessible. Returning null leaves mViewDelegate null, so onCreate sets no content view. It
     * is called from the constructor, so it must not use subclass fields.
     */
    protected abstract Class<T> getViewDelegateClass();

    protected void bindEventListener() {
    }

    public PresenterActivity() {
        super();
        try {
            Class<T> clazz = getViewDelegateClass();
            if (clazz != null) {
                java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                mViewDelegate = constructor.newInstance();
            }
        } catch (Exception e) {
            // A missing or throwing no-arg constructor becomes an unchecked error, so the activity
            // itself fails to construct.
            throw new RuntimeException("onCreate view delegate error!", e);
        }
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
        }

        try {
            if (mViewDelegate == null) {
                Class<T> clazz = getViewDelegateClass();
                if (clazz != null) {
                    java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    mViewDelegate = constructor.newInstance();
                    mViewDelegate.setAttachedContext(PresenterActivity.this);
                    mViewDelegate.create(getLayoutInflater());
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("onCreate view delegate error!", e);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tags the monitoring session with the current user id on every creation, whether or not a
        // delegate exists.
        NBSAppAgent.setUserIdentifier(UserManager.getInstance().getUserId());

        // Order matters: the context is attached before create, getContentView is read only after
        // create, and bindEventListener runs once the content view is set.
        if (mViewDelegate != null) {
            mViewDelegate.setAttachedContext(PresenterActivity.this);
            mViewDelegate.create(getLayoutInflater());
            setContentView(mViewDelegate.getContentView());
            bindEventListener();
            NBSAppAgent.leaveBreadcrumb(getClass().getSimpleName() + " onCreate()");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        NBSAppAgent.leaveBreadcrumb(getClass().getSimpleName() + " onResume()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        NBSAppAgent.leaveBreadcrumb(getClass().getSimpleName() + " onStart()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        NBSAppAgent.leaveBreadcrumb(getClass().getSimpleName() + " onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The delegate is destroyed after the superclass. Both references are then dropped, so
        // neither the delegate nor the permission callback outlives the activity.
        if (mViewDelegate != null) {
            mViewDelegate.destroy();
        }
        mViewDelegate = null;
        mPermissionCheckCallback = null;
        NBSAppAgent.leaveBreadcrumb(getClass().getSimpleName() + " onDestroy()");
    }

    /**
     * Check for permission and execute the appropriate call back based on the result.
     *
     * @param rationale             a message explaining why the permission is needed
     * @param perms                 the permissions to check and request
     * @param permissionCheckCallback called after a permission has been checked
     */
    public void requestPermission(String rationale, String[] perms,
                                  PermissionCheckCallback permissionCheckCallback) {
        // When every permission is already held, onGranted fires at once and the callback is not
        // stored.
        if (PermissionUtils.hasPermissions(this, perms)) {
            if (permissionCheckCallback != null) {
                permissionCheckCallback.onGranted();
            }
        } else {
            // Request only the permissions not yet granted
            mPermissionCheckCallback = permissionCheckCallback;
            // Example: perms {CAMERA, RECORD_AUDIO} with CAMERA held gives an array of just
            // {RECORD_AUDIO}.
            ArrayList<String> ungrantedPermissions = new ArrayList<>(perms.length);

            for (String perm : perms) {
                if (!PermissionUtils.hasPermission(this, perm)) {
                    ungrantedPermissions.add(perm);
                }
            }
            String[] ungrantedPermissionsArray = new String[ungrantedPermissions.size()];
            ungrantedPermissions.toArray(ungrantedPermissionsArray);
            PermissionUtils.requestPermissions(this, rationale, REQUEST_CODE_PERMISSION,
                    ungrantedPermissionsArray);
        }
    }

    public boolean checkPermission(String... perms) {
        return PermissionUtils.hasPermissions(this, perms);
    }

    /**
     * Text for the settings dialog, with the app label in place of %s. If an override returns
     * null, onPermissionDenied shows nothing and does not call onDenied.
     */
    public String getPermissionDeniedTips() {
        return String.format("%s缺少必要权限。\n请点击\"设置\"-\"权限\"-打开所需权限。",
                getPackageManager().getApplicationLabel(getApplicationInfo()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults,
                PresenterActivity.this);
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        String tips = getPermissionDeniedTips();
        // onDenied reaches the stored callback only when the tips are non-null and
        // showSettingsDialog returns false. When it returns true, the callback is not notified
        // here.
        if (tips != null
                && !PermissionUtils.showSettingsDialog(this, tips, android.R.string.ok,
                android.R.string.cancel, null, perms)) {
            if (mPermissionCheckCallback != null) {
                mPermissionCheckCallback.onDenied();
            }
        }
    }

    /**
     * The granted hooks ignore requestCode and perms and report only onGranted.
     */
    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {

        if (mPermissionCheckCallback != null) {
            mPermissionCheckCallback.onGranted();
        }
    }

    @Override
    public void onPermissionAllGranted() {
        if (mPermissionCheckCallback != null) {
            mPermissionCheckCallback.onGranted();
        }
    }
}
