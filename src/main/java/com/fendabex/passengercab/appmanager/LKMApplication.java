/*
 * Sets up the app process: installs MultiDex, publishes the Application instance and a WeChat API
 * handle, and starts image, push, network-monitoring and analytics libraries. It also keeps a
 * static list of live activities, which activities are expected to fill through addActivity and
 * removeActivity, so finishAll and finishNoMain can close them in bulk. Startup code is wrapped in
 * paired NBS instrumentation begin and end calls.
 */
package com.fendabex.passengercab.appmanager;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;
import com.facebook.drawee.a.a.c_2;
import com.facebook.imagepipeline.d.h;
import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class LKMApplication extends MultiDexApplication {
    public static final String TAG = "LKMApplication";

    /**
     * Stays null until onCreate runs, so getApp called earlier returns null.
     */
    private static LKMApplication mApp = null;
    /**
     * Stays null until onCreate creates it, so getWxApi returns null before then.
     */
    private static IWXAPI msgApi = null;

// 每个activity生命周期，加到回退列表中
    public static List<Activity> activities =new ArrayList<>();

    /**
     * Adding the same activity twice stores it twice, and remove drops only the first copy.
     */
    public static void addActivity(Activity activity)
    {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity)
    {
        activities.remove(activity);
    }

    //销毁所有activity
    public static void finishAll(){
        for(Activity activity:activities){
            // Skips activities that are already finishing, so finish is not called on them again.
            if (!activity.isFinishing())
                activity.finish();
        }
    }

    //销毁所有activity,不包含主页MainActivity
    public static void finishNoMain(){
        for(Activity activity:activities){
            // getLocalClassName drops the app package prefix, so only a MainActivity directly in
            // that package is kept; one in a subpackage reads as "ui.MainActivity" and is
            // finished.
            if(!"MainActivity".equals(activity.getLocalClassName())){
                if (!activity.isFinishing())
                    activity.finish();
            }
        }
    }


    /**
     * Built without a Looper during Application construction, so it posts to the main thread.
     */
    private final Handler uiHandler = new Handler();


    public static synchronized IWXAPI getWxApi() {
        return msgApi;
    }
    public static synchronized LKMApplication getApp() {
        return mApp;
    }

    public static synchronized void setApp(LKMApplication inst) {
        mApp = inst;
    }

    @Override
    protected void attachBaseContext(Context base) {
        NBSAppInstrumentation.attachBaseContextBeginIns(base);
        super.attachBaseContext(base);
        // Runs before onCreate so classes from secondary dex files can load during startup.
        MultiDex.install(this);
        NBSAppInstrumentation.attachBaseContextEndIns();
    }

    public Handler getUiHandler() {
        return uiHandler;
    }



    @Override
    public void onCreate() {
        NBSAppInstrumentation.applicationCreateBeginIns();
        super.onCreate();
        // Published first so the initialisation below, such as AppManager, can reach it through
        // getApp.
        setApp(this);

        // 注册微信SDK
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        msgApi.registerApp("YOUR_WX_APP_ID");



// Fresco图片库初始化
        c_2.a(this,
                h.a(this)
                        .a(true)
                        .b());

        if (android.os.Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // An empty builder yields a policy that detects nothing, replacing the VM checks
            // enabled by default from API 24.
            StrictMode.setVmPolicy(builder.build());
        }
        AppManager.getInstance().init(this);
        // 极光推送，开启调试模式并初始化
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        //NBS流量统计
        NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withLocationServiceEnabled(true)  //在后台服务中上传位置信息
                .start(getApplicationContext());

        // 友盟统计
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE,"");
        UMConfigure.setEncryptEnabled(true);
        UMConfigure.setLogEnabled(true);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        NBSAppInstrumentation.applicationCreateEndIns();
    }
}
