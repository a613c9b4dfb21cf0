/*
 * Declares the trip presenter, view and model as empty interfaces. The presenter and view are
 * typed against each other, and the model extends nothing.
 */
package com.fendabex.passengercab.callcar;

import com.fendabex.passengercab.base.BasePresenter;
import com.fendabex.passengercab.base.BaseView;

public interface TripContract {
    /**
     * 服务中心接口：
     *  负责执行主页面的唯一定义交互，定义提供功能性服务的方法。
     */
    interface TripPresenter extends BasePresenter<TripView> {
    }

    /**
     * 服务展示接口：
     *  负责显示页面的服务交互，定义更新UI的接口方法。
     */
    interface TripView extends BaseView<TripPresenter> {
    }

    /**
     * 数据访问接口：
     *  负责执行具体的数据获取，并将结果返回给服务中心
     */
    interface TripModel {
    }
}
