/*
 * Gives an option picker view a TimeSlotPicker to set up, and gives the presenter a confirmOption
 * call that accepts the current choice.
 */
package com.fendabex.passengercab.callcar;

import com.fendabex.passengercab.base.BasePresenter;
import com.fendabex.passengercab.base.BaseView;
import com.fendabex.passengercab.utils.TimeSlotPicker;

public interface OptionPickerContract {

    interface OptionPickerView extends BaseView<OptionPickerPresenter> {
        void initOptionPicker(TimeSlotPicker mTimeSlotPicker);
    }

    interface OptionPickerPresenter extends BasePresenter<OptionPickerView> {
        /**
         * 确认选择
         */
        void confirmOption();
    }



}
