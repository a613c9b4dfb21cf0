/*
 * Mirrors the option picker contract for times: the view sets up a TimeSlotPicker, and the
 * presenter confirms the chosen time.
 */
package com.fendabex.passengercab.callcar;

import com.fendabex.passengercab.base.BasePresenter;
import com.fendabex.passengercab.base.BaseView;
import com.fendabex.passengercab.utils.TimeSlotPicker;

public interface TimePickerContract {

    interface TimePickerView extends BaseView<TimePickerPresenter>{

        void initOptionPicker(TimeSlotPicker mTimeSlotPicker);

    }

    interface TimePickerPresenter extends BasePresenter<TimePickerView>{
        void confirmTime();
    }
}
