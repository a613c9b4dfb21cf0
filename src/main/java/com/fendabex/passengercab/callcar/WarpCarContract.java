/*
 * Handles the time of a reserved ride. The presenter loads the time and cancels the reservation,
 * and the view sets up a TimeSlotPicker and loads the times into its adapter. The model declares
 * no methods.
 */
package com.fendabex.passengercab.callcar;

import com.fendabex.passengercab.base.BasePresenter;
import com.fendabex.passengercab.base.BaseView;
import com.fendabex.passengercab.utils.TimeSlotPicker;

public interface WarpCarContract {

    interface WarpCarModel {
    }

    interface WarpCarView extends BaseView<WarpCarPresenter> {
        /**
         * 动态设置时间
         * @param mTimeSlotPicker
         */
        void initOptionPicker(TimeSlotPicker mTimeSlotPicker);

        /**
         * 加载时间
         */
        void onWarpCarTimeAdater();
    }

    interface WarpCarPresenter extends BasePresenter<WarpCarView>{

        /**
         * 请求服务器时间
         */
        void loadWarpCarTime();

        /**
         * 取消预约
         */
        void cancelWarpCar();
    }

}
