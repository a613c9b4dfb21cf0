/*
 * Runnable that asks the activity's TripRecordBinder for trip records, passing false as the first
 * flag and the activity's view delegate, cast to TripRecordView, as the target for results.
 */
package com.fendabex.passengercab.module.user.presenter;

import com.fendabex.passengercab.module.user.binder.TripRecordBinder;
import com.fendabex.passengercab.module.user.view.TripRecordView;

class LoadMoreTripRecordTask implements Runnable {

    final TripRecordActivity activity;

    LoadMoreTripRecordTask(TripRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((TripRecordBinder) activity.mBinder).loadTripRecords(false,
                (TripRecordView) activity.mViewDelegate);
    }
}
