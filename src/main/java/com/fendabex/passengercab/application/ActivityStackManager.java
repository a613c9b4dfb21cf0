/*
 * Process-wide singleton that tracks open activities in a stack of weak references, so tracking
 * never keeps a destroyed activity alive. Once registerLifecycle has been called, application
 * lifecycle callbacks push each activity when it is created and remove it when it is destroyed.
 * getTopActivity then returns the most recently created activity still tracked, and finishAll pops
 * and finishes all of them. Only creation and destruction are watched, so the top entry need not
 * be the activity the user currently sees.
 */
package com.fendabex.passengercab.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * 功能：Activity栈管理
 */

public class ActivityStackManager {

    //单例对象
    private static final ActivityStackManager instance = new ActivityStackManager();

    //Activity栈
    private final Stack<WeakReference<Activity>> activities = new Stack<>();

    //生命周期监听器
    private ActivityLifecycleWatcher lifecycleWatcher;

    //无参的私有构造方法
    private ActivityStackManager() {
    }

    /**
     * Created eagerly as a static final field, so every caller shares one stack.
     */
    public static ActivityStackManager getInstance() {
        return instance;
    }

    //Activity入栈
    public void push(Activity activity) {
        //activity为null直接返回
        if (activity == null) {
            // Null is ignored, so every pushed reference wraps a real activity.
            return;
        }
        //WeakReference入栈
        activities.push(new WeakReference<>(activity));
    }

    //生命周期全局监听
    public void registerLifecycle(Application application) {
        //防止重复注册
        if (lifecycleWatcher == null) {
            //创建生命周期监听器
            ActivityLifecycleWatcher watcher = ActivityLifecycleWatcher.create(application, this);
            //执行生命周期监听器的register()方法
            watcher.register();
            //附值
            this.lifecycleWatcher = watcher;
        }
    }

    /**
     * 获取栈顶Activity
     */
    public Activity getTopActivity() {
        // Returns null on an empty stack, or when the top activity has already been collected.
        if (activities.isEmpty()) {
            return null;
        }
        WeakReference<Activity> reference = activities.peek();

        return reference != null ? reference.get() : null;
    }

    /**
     * 移除指定Activity
     */
    public void removeActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Removes the first match from the bottom; the loop breaks straight after the removal so
        // the iterator is not advanced over a changed Stack, which would throw
        // ConcurrentModificationException.
        for (WeakReference<Activity> reference : activities) {
            if (activity == reference.get()) {
                activities.remove(reference);
                break;
            }
        }
    }

    /**
     * 关闭所有Activity
     */
    public void finishAll() {
        // Pops before finishing, so when finish later triggers onActivityDestroyed, removeActivity
        // finds nothing left to remove.
        while (!activities.isEmpty()) {
            WeakReference<Activity> reference = activities.pop();
            if (reference == null) {
                break;
            }
            Activity activity = reference.get();
            if (activity != null) {
                activity.finish();
            }
        }

    }

    //生命周期监听器的抽象类
    private static abstract class ActivityLifecycleWatcher {

        //生命周期监听器的创建
        static ActivityLifecycleWatcher create(final Application application, final ActivityStackManager stack) {
            // Always builds the application-callback watcher bound to this manager.
            return new ApplicationLifecycleWatcher(application, stack);
        }

        //生命周期监听器的注册
        public abstract void register();
    }

    //实现ActivityLifecycleWatcher抽象类
    private static class ApplicationLifecycleWatcher extends ActivityLifecycleWatcher {

        private final Application application;
        private final ActivityStackManager stack;

        ApplicationLifecycleWatcher(Application application, ActivityStackManager stack) {
            this.application = application;
            this.stack = stack;
        }

        /**
         * Only created and destroyed are acted on; the other callbacks are left empty.
         */
        private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

            //只关注与Activity有关的方法
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                stack.push(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                stack.removeActivity(activity);
            }
        };

        @Override
        public void register() {
            // Registered once, guarded by the null check in registerLifecycle.
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }
}
