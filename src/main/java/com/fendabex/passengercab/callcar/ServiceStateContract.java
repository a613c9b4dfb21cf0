/*
 * Pairs a view set by an integer service state code with a presenter that exposes onStart, onPause
 * and onResume. These hooks are named after the Android lifecycle callbacks.
 */
package com.fendabex.passengercab.callcar;

import com.fendabex.passengercab.base.BasePresenter;
import com.fendabex.passengercab.base.BaseView;

public interface ServiceStateContract {

    /**
     * 服务中心接口：
     *  负责执行主页面的唯一定义交互，定义提供功能性服务的方法。
     */
    interface ServiceStatePresenter extends BasePresenter<ServiceStateView> {
        void onStart();
        void onPause();
        void onResume();
    }

    /**
     * 服务展示接口：
     * 负责显示页面的服务交互，定义更新UI的接口方法。
     */
    interface ServiceStateView extends BaseView<ServiceStatePresenter> {

        /**
         * 设置服务状态
         * @param state
         */
        void setServiceState(int state);
    }
}
