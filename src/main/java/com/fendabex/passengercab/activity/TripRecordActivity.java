/*
 * Switches between finished and unfinished trip lists. Both fragments are added to one container
 * once and then only shown or hidden, so each keeps its state while the other is in view.
 * Returning from an order opened with request 100 posts "key_status_has_changed" on the app's own
 * EventBus, not greenrobot's.
 */
package com.fendabex.passengercab.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.BaseActivity;
import com.fendabex.passengercab.event.Event;
import com.fendabex.passengercab.event.EventBus;
import com.fendabex.passengercab.fragment.FinishedTripRecordFragment;
import com.fendabex.passengercab.fragment.UnfinishedTripRecordFragment;

/**
 * The passenger's trips in two tabs, finished and unfinished. A row reopens MainActivity at its
 * order for request 100 (adapter/TripRecordAdapter); when that screen closes, both lists hear
 * "key_status_has_changed" and load again, since the order may have moved on there.
 */
public class TripRecordActivity extends BaseActivity {

    /**
     * The request code TripRecordAdapter opens MainActivity with.
     */
    private static final int REQUEST_ORDER_STATE = 100;

    TextView tvTabOrderFinished;
    TextView tvTabOrderUnfinished;

    private Fragment finishedFragment;
    private Fragment unfinishedFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_trip_record;
    }

    @Override
    protected void initView() {
        setActionBarTitle(getString(R.string.trip_record_title));
        // After a recreation the fragment manager restores both fragments under these tags, so
        // they are looked up instead of being added a second time.
        finishedFragment = getSupportFragmentManager().findFragmentByTag("finished_trip_record");
        unfinishedFragment = getSupportFragmentManager().findFragmentByTag("unfinished_trip_record");
        // Both fragments are created and added together, with the unfinished one hidden from the
        // start.
        if (finishedFragment == null || unfinishedFragment == null) {
            finishedFragment = new FinishedTripRecordFragment();
            unfinishedFragment = new UnfinishedTripRecordFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_trip_record_container, finishedFragment, "finished_trip_record")
                    .add(R.id.fl_trip_record_container, unfinishedFragment, "unfinished_trip_record")
                    .hide(unfinishedFragment)
                    .commit();
        }
        // Every entry, including a recreation, opens on the finished tab.
        showTab(true);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_view_order_finished:
                showTab(true);
                break;
            case R.id.btn_view_order_unfinished:
                showTab(false);
                break;
        }
    }

    /**
     * Selection, text colour and visibility are all switched from the one flag, so the highlighted
     * tab always matches the fragment being shown.
     */
    private void showTab(boolean finished) {
        tvTabOrderFinished.setSelected(finished);
        tvTabOrderUnfinished.setSelected(!finished);
        tvTabOrderFinished.setTextColor(getResources().getColor(finished ? R.color.colorAccent : R.color.colorGray66));
        tvTabOrderUnfinished.setTextColor(getResources().getColor(finished ? R.color.colorGray66 : R.color.colorAccent));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (finished) {
            ft.show(finishedFragment).hide(unfinishedFragment);
        } else {
            ft.show(unfinishedFragment).hide(finishedFragment);
        }
        ft.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fires for any result code, a cancel included, so both lists reload after every return
        // from an order.
        if (requestCode == REQUEST_ORDER_STATE) {
            EventBus.getInstance().post(new Event("key_status_has_changed"));
        }
    }
}
