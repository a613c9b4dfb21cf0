/*
 * Common base for the app's activities: it builds the screen, wires the toolbar, wraps runtime
 * permission requests and holds one reusable progress dialog and alert builder. In onCreate it
 * takes one of two paths. When isShowActionBar is true, it loads the shared activity_common frame
 * and inflates the subclass's getLayoutId layout into its center_common container. Otherwise it
 * uses that layout directly. It then binds views with ButterKnife and calls the subclass's
 * initView. Permission requests go through requestPermission, which stores one RationaleCallback;
 * onRequestPermissionsResult hands results to PermissionHelper, which reports back through this
 * class's PermissionRequestCallback methods, and these forward to the stored callback. Lifecycle
 * methods leave NBSAppAgent breadcrumbs named after the concrete class.
 */
package com.fendabex.passengercab.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.permission.PermissionHelper;
import com.fendabex.passengercab.permission.PermissionRequestCallback;
import com.fendabex.passengercab.permission.RationaleCallback;
import com.fendabex.passengercab.utils.LogUtils;
import com.fendabex.passengercab.utils.ResourceUtils;
import com.fendabex.passengercab.utils.StatusBarUtils;
import com.fendabex.passengercab.utils.UserPreferences;
import com.networkbench.agent.impl.NBSAppAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements PermissionRequestCallback {

    /**
     * Request code used for every request made through requestPermission.
     */
    protected static final int REQUEST_CODE_PERMISSION = 123;
    /**
     * Callback of the latest pending requestPermission call; a newer request replaces it, and
     * onDestroy clears it.
     */
    private RationaleCallback mPermissionCheckCallback;
    private AlertDialog.Builder builder;
    public final String TAG = "myTag";
    public Toolbar mActionBarToolbar;
    /**
     * Single progress dialog reused by showProcessDialog and closed by dismissProcessDialog and
     * onDestroy.
     */
    private ProgressDialog dialog;
    /**
     * Read once in onCreate, so setShowActionBar must run before super.onCreate to change which
     * layout path is taken.
     */
    private boolean isShowActionBar = true;//是否使用公用的actionbar

    /**
     * 加载子布局
     */
    private void addSubView(int layoutId) {
        // Zero or negative ids, such as the default -1 from getLayoutId, leave only the common
        // frame, and the toolbar is not set up either.
        if (layoutId <= 0)
            return;
        // center_common belongs to activity_common, so setContentView must already have run.
        View rootView = findViewById(R.id.center_common);
        initActionBar();
        loadChildLayout((ViewGroup) rootView, layoutId);
    }

    /**
     * 加载框架布局
     */
    private void loadChildLayout(ViewGroup root, int layoutId) {

        // Inflating with a null parent drops the child root's own layout attributes, so each
        // branch supplies MATCH_PARENT params of the container's LayoutParams type.
        LayoutInflater inflater = LayoutInflater.from(root.getContext());

        // These five classes are separate ViewGroup subclasses, so at most one branch runs; a
        // container of any other type gets no child view.
        if (LinearLayout.class.isAssignableFrom(root.getClass())) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            root.addView(inflater.inflate(layoutId, null), params);
        }
        if (CoordinatorLayout.class.isAssignableFrom(root.getClass())) {
            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            root.addView(inflater.inflate(layoutId, null), params);
        }
        if (RelativeLayout.class.isAssignableFrom(root.getClass())) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            root.addView(inflater.inflate(layoutId, null), params);
        }
        if (AbsoluteLayout.class.isAssignableFrom(root.getClass())) {
            // AbsoluteLayout params also need x and y; 0, 0 places the child at the top-left
            // corner.
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 0);
            root.addView(inflater.inflate(layoutId, null), params);
        }
        if (FrameLayout.class.isAssignableFrom(root.getClass())) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            root.addView(inflater.inflate(layoutId, null), params);
        }
    }

    /**
     * fragment 添加
     */
    public void addFragment(@IdRes int container, Fragment f, String title) {
        setTitle(title);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // add puts f over anything already in the container and records no back stack entry;
        // commit schedules the transaction rather than running it at once.
        ft.add(container, f);
        ft.commit();
    }

    /**
     * fragment 替换
     */
    public void changeFragment(@IdRes int container, Fragment f, String title) {
        // Defaults to putting the replacement on the back stack, so Back returns to the previous
        // fragment.
        changeFragment(container, f, title, true);
    }

    /**
     * @param container
     * @param f
     * @param addToBackStack 是否添加返回栈
     */
    public void changeFragment(@IdRes int container, Fragment f, String title, boolean addToBackStack) {
        setTitle(title);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(container, f);
        if (addToBackStack) {
            // Unnamed back stack entry; popping it restores the replaced fragment.
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    /**
     * 验证权限是否都获取
     */
    public boolean checkPermission(String... permissions) {
        return PermissionHelper.hasPermissions(this, permissions);
    }

    /**
     * 关闭弹框
     */
    protected void dismissAlertDialog(AlertDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 关闭进度条
     */
    protected void dismissProcessDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public Toolbar getActionBarToolbar() {
        // Looks the toolbar up lazily and registers it as the support action bar only on the first
        // successful lookup. Returns null while the layout has no toolbar_actionbar view, and
        // later calls try again.
        if (mActionBarToolbar == null) {
            mActionBarToolbar = findViewById(R.id.toolbar_actionbar);
            if (mActionBarToolbar != null) {
                setSupportActionBar(mActionBarToolbar);
            }
        }
        return mActionBarToolbar;
    }

    /**
     * 当前布局文件
     */
    public int getLayoutId() {
        return -1;
    }

    public String getPermissionDeniedTips() {
        String format = "%s缺少必要权限。\n请点击\"设置\"-\"权限\"-打开所需权限。";
        // Fills the %s slot with the app's label. A subclass returning null instead makes
        // onPermissionDenied show nothing and skip onCancel.
        return String.format(format, getPackageManager().getApplicationLabel(getApplicationInfo()));
    }

    protected void initActionBar() {
        if (getActionBarToolbar() == null)
            return;
        // The back arrow finishes the activity itself, because home-as-up handling is turned off
        // below.
        mActionBarToolbar.setNavigationOnClickListener(view -> BaseActivity.this.finish());
        mActionBarToolbar.setNavigationIcon(R.drawable.ic_back);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowCustomEnabled(false);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
        }
        // Shows the activity title in the custom toolbar_title view, since the action bar's own
        // title display is disabled above.
        if (mActionBarToolbar != null) {
            ((TextView) mActionBarToolbar.findViewById(R.id.toolbar_title)).setText(getTitle());
        }
    }

    protected abstract void initView();

    protected boolean isLogin() {
        // Logged in means a non-empty stored token; a null or empty token counts as logged out.
        return !TextUtils.isEmpty(UserPreferences.getInstance().getToken());
    }

    public boolean isShowActionBar() {
        return isShowActionBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置当前用户
        NBSAppAgent.setUserIdentifier(UserPreferences.getInstance().getPhoneNumber());
        /**
         *   界面跳转的时候隐藏输入法
         */
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // With the shared frame, the subclass layout is inflated inside it; otherwise the subclass
        // layout becomes the whole content view.
        if (isShowActionBar()) {
            setContentView(R.layout.activity_common);
            int contentId = getLayoutId();
            addSubView(contentId);
        } else {
            setContentView(getLayoutId());
        }
        // Runs after either layout path so ButterKnife finds views from the subclass layout.
        ButterKnife.bind(this);
        //设置状态栏透明
        StatusBarUtils.setTranslucentStatus(this, true);
        // Falls back to a semi-transparent black status bar when setStatusBarDarkTheme reports
        // false.
        if (!StatusBarUtils.setStatusBarDarkTheme(this, true)) {
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
        // initView runs last, after views are bound and the toolbar is set up.
        initView();
        String className = this.getClass().getSimpleName();
        LogUtils.logError(":::::::当前类名::::::::",className);
        NBSAppAgent.leaveBreadcrumb(className +" onCreate()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the callback keeps permission results that arrive after destruction from
        // reaching it.
        mPermissionCheckCallback = null;
        // Closes a progress dialog that is still showing, so it is not left attached to the
        // destroyed activity's window.
        dismissProcessDialog();
        NBSAppAgent.leaveBreadcrumb(this.getClass().getSimpleName() +" onDestroy()");
    }

    @Override
    public void onPermissionAllGranted() {
        if (mPermissionCheckCallback != null)
            mPermissionCheckCallback.onConfirm();
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        String tips = getPermissionDeniedTips();
        if (tips == null)
            return;
        // When the helper reports a permanently denied permission, onCancel is not called here;
        // otherwise the stored callback is told the request was cancelled.
        boolean hasPermanentlyDenied = PermissionHelper.showRationaleIfNeeded(this, tips,
                android.R.string.ok, android.R.string.cancel, null, perms);
        if (!hasPermanentlyDenied) {
            if (mPermissionCheckCallback != null)
                mPermissionCheckCallback.onCancel();
        }
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {
        if (mPermissionCheckCallback != null)
            mPermissionCheckCallback.onConfirm();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper reports the outcome back through this activity's
        // PermissionRequestCallback methods.
        PermissionHelper.dispatchPermissionResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NBSAppAgent.leaveBreadcrumb( this.getClass().getSimpleName() +" onResume()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        NBSAppAgent.leaveBreadcrumb(this.getClass().getSimpleName() +" onStart()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        NBSAppAgent.leaveBreadcrumb(this.getClass().getSimpleName() + " onStop()");
    }

    /**
     * 请求权限
     */
    public void requestPermission(String rationale, String[] permissions, RationaleCallback permissionCheckCallback) {
        // When every permission is already granted, onConfirm runs at once and the callback is not
        // stored.
        if (PermissionHelper.hasPermissions(this, permissions)) {
            if (permissionCheckCallback != null)
                permissionCheckCallback.onConfirm();
        } else {
            // Stored before requesting so the result handlers can reach it.
            mPermissionCheckCallback = permissionCheckCallback;

            // Only permissions that are not yet granted are kept in the request.
            List<String> allowPermissions = new ArrayList<>(permissions.length);
            for (String permission : permissions) {
                if (!PermissionHelper.hasPermissions(this, new String[]{permission}))
                    allowPermissions.add(permission);
            }
            // Example: asked for camera and location with camera already granted, the request
            // carries only location.
            permissions = new String[allowPermissions.size()];
            allowPermissions.toArray(permissions);
            PermissionHelper.requestPermissionsWithMessage(this, rationale, REQUEST_CODE_PERMISSION, permissions);
        }
    }

    /**
     * ActionBar的标题
     */
    public void setActionBarTitle(String title) {
        if (mActionBarToolbar == null) {
            // Unlike getActionBarToolbar, this lookup does not register the toolbar as the support
            // action bar.
            mActionBarToolbar = findViewById(R.id.toolbar_actionbar);
        }
        ((TextView) mActionBarToolbar.findViewById(R.id.toolbar_title)).setText(title);
    }

    public void setShowActionBar(boolean showActionBar) {
        isShowActionBar = showActionBar;
    }

    public void setTitle(String title) {
    }

    /**
     * 设置activity 的标题
     *
     * @param titleId
     */
    @Override
    public void setTitle(int titleId) {
        setTitle(ResourceUtils.getString(titleId));
    }

    /**
     * 弹出提示框
     */
    protected AlertDialog.Builder showAlertDialog(String title, String content, boolean cancelable) {
        // The builder is created once; title, message and cancelable are reset on each call, while
        // buttons or other settings from earlier calls stay.
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(title)
                .setMessage(content)
                .setCancelable(cancelable);
        // Returned without being shown; the caller decides when to create or show the dialog.
        return builder;
    }

    /**
     * 显示进度条
     */
    protected void showProcessDialog(String titleString, String messageString, boolean cancelable) {
        // One dialog is reused, so a second call updates the dialog already showing instead of
        // opening another.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
        }
        dialog.setTitle(titleString);
        dialog.setMessage(messageString);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

}
