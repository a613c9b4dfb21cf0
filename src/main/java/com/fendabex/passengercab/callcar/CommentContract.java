/*
 * Declares a presenter and view that are typed against each other through BasePresenter and
 * BaseView and add no methods of their own.
 */
package com.fendabex.passengercab.callcar;

import com.fendabex.passengercab.base.BasePresenter;
import com.fendabex.passengercab.base.BaseView;

public interface CommentContract {

    /**
     * 服务中心接口：
     *  负责执行主页面的唯一定义交互，定义提供功能性服务的方法。
     */
    interface CommentPresenter extends BasePresenter<CommentView> {
    }

    /**
     * 服务展示接口：
     *  负责显示页面的服务交互，定义更新UI的接口方法。
     */
    interface CommentView extends BaseView<CommentPresenter> {
    }


}
