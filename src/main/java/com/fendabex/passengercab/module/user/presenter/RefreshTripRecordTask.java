/*
 * Counterpart of LoadMoreTripRecordTask that passes true instead of false to the binder's
 * loadTripRecords, with the activity's view delegate as the target. Both casts assume the activity
 * holds these exact types.
 */
package com.fendabex.passengercab.module.user.presenter;

import com.fendabex.passengercab.module.user.binder.TripRecordBinder;
import com.fendabex.passengercab.module.user.view.TripRecordView;

class RefreshTripRecordTask implements Runnable {

    final TripRecordActivity activity;

    RefreshTripRecordTask(TripRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((TripRecordBinder) activity.mBinder).loadTripRecords(true,
                (TripRecordView) activity.mViewDelegate);
    }
}
