/*
 * Runs the waiting countdown. The presenter starts and stops it, and the view pauses the timer,
 * restarts it from a given long time, and shows or dismisses the cancel-order dialog.
 */
package com.fendabex.passengercab.callcar;

import com.fendabex.passengercab.base.BasePresenter;
import com.fendabex.passengercab.base.BaseView;

/**
 * 中心服务接口
 */
public interface WaitingContract {

    interface WaitingView extends BaseView<WaitingPresenter>{

        /**
         * 取消订单的弹框
         */
        void onCanceOrderDialog();
        /**
         * 关闭弹窗
         */
        void DialogDismiss();
        /**
         * 暂停倒计时
         */
        void PauseTimer();
        /**
         * 重新开启倒计时
         * @param time
         */
        void CountDownTimerStart(long time);
    }

    interface WaitingPresenter extends BasePresenter<WaitingView>{
        void startCountdown();
        void stopCountdown();

    }
}
