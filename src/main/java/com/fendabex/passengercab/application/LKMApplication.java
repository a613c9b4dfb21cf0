/*
 * Application class that initialises process-wide services when the app starts and holds static
 * shared storage. onCreate stores the instance, registers activity stack tracking, then sets up
 * push messaging, performance monitoring, analytics, relaxed StrictMode VM checks, Fresco image
 * loading and Stetho, bracketed by monitoring begin and end calls. The static map and the four
 * static string lists act as a process-wide pass-through store between screens. They last only as
 * long as the process.
 */
package com.fendabex.passengercab.application;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.stetho.Stetho;
import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class LKMApplication extends Application {

    public static String TAG;
    private final Handler uiHandler = new Handler();
    public Context context;
    /**
     * Shared key-value store; getDatas with isRemove true takes the value out, giving a one-time
     * handoff.
     */
    private static Map<String, Object> datas = new HashMap<>();
    private static List<String> imgs_before = new ArrayList<>();
    private static List<String> imgs_after = new ArrayList<>();
    private static List<String> water_before = new ArrayList<>();
    private static List<String> water_after = new ArrayList<>();
    /**
     * Null until onCreate runs, so getInstance returns null before then.
     */
    private static LKMApplication customApplcation = null;

    public static Object getDatas(String key, boolean isRemove) {
        if (isRemove) {
            return datas.remove(key);
        }
        return datas.get(key);
    }

    public static List<String> getImgs_after() {
        return imgs_after;
    }

    public static List<String> getImgs_before() {
        return imgs_before;
    }

    public static LKMApplication getInstance() {
        return customApplcation;
    }

    public static List<String> getWater_after() {
        return water_after;
    }

    public static List<String> getWater_before() {
        return water_before;
    }

    /**
     * Returns the value previously stored under the key, or null.
     */
    public static Object putDatas(String key, Object obj) {
        return datas.put(key, obj);
    }

    /**
     * The setters replace the list reference, so a list obtained earlier from the getter is no
     * longer the stored one.
     */
    public static void setImgs_after(List<String> imgs_after) {
        LKMApplication.imgs_after = imgs_after;
    }

    public static void setImgs_before(List<String> imgs_before) {
        LKMApplication.imgs_before = imgs_before;
    }

    public static void setWater_after(List<String> water_after) {
        LKMApplication.water_after = water_after;
    }

    public static void setWater_before(List<String> water_before) {
        LKMApplication.water_before = water_before;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The monitoring calls bracket the base-context attach so the agent can time it.
        NBSAppInstrumentation.attachBaseContextBeginIns(base);
        super.attachBaseContext(base);
        NBSAppInstrumentation.attachBaseContextEndIns();
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    @Override
    public void onCreate() {
    	NBSAppInstrumentation.applicationCreateBeginIns();
        super.onCreate();

        // TAG stays null until onCreate has run.
        TAG=getClass().getSimpleName();

        customApplcation = LKMApplication.this;
        context = getApplicationContext();

        // Registered in application onCreate, which runs before any activity is created, so the
        // first activity is tracked.
        ActivityStackManager.getInstance().registerLifecycle(this);

        // JPush init
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        /**********************************运营监控****************************************/
        NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withLocationServiceEnabled(true).start(this.getApplicationContext());
        /**********************************运营监控****************************************/

        //友盟统计初始化。
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE,""); // 友盟SDK Key
        //设置是否对日志信息进行加密
        UMConfigure.setEncryptEnabled(true);
        // Turns on analytics SDK logging.
        UMConfigure.setLogEnabled(true);
        //设置统计场景类型
        MobclickAgent.setScenarioType(this,MobclickAgent.EScenarioType.E_UM_NORMAL);


        //SDK 24及以上使用空的VmPolicy
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        // Downsampling lets Fresco decode large images at a smaller size to save memory.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .build());

        // Enables Stetho's default inspectors for debugging from a desktop browser.
        Stetho.initializeWithDefaults(this);

        // Closes the monitoring bracket opened at the start of onCreate.
        NBSAppInstrumentation.applicationCreateEndIns();
    }
}
