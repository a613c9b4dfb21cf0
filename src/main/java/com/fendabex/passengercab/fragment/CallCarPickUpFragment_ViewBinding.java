/*
 * Binds the fragment's seven view fields from the inflated layout by id, routes clicks on four of
 * them to onViewClicked, and undoes all of it in unbind. findRequiredView fails with the given
 * description when an id is missing, so the layout must contain every id used here.
 */
package com.fendabex.passengercab.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

public class CallCarPickUpFragment_ViewBinding implements Unbinder {
    private CallCarPickUpFragment target;

    /**
     * These four references are kept only so that unbind can detach their click listeners.
     */
    private View tvAdvanceStartView;
    private View tvAdvanceEndView;
    private View tvAdvanceTimeView;
    private View txtFlightArrivalInfoView;

    public CallCarPickUpFragment_ViewBinding(final CallCarPickUpFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_advance_start, "field 'tvAdvanceStart' and method 'onViewClicked'");
        target.tvAdvanceStart = Utils.castView(view, R.id.tv_advance_start, "field 'tvAdvanceStart'", TextView.class);
        tvAdvanceStartView = view;
        // The debouncing listener ignores extra taps that arrive before the previous click has
        // been handled, so a double tap does not open FlightInfoActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_advance_end, "field 'tvAdvanceEnd' and method 'onViewClicked'");
        target.tvAdvanceEnd = Utils.castView(view, R.id.tv_advance_end, "field 'tvAdvanceEnd'", TextView.class);
        tvAdvanceEndView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llPickupTime = Utils.findRequiredViewAsType(source, R.id.ll_pickup_time, "field 'llPickupTime'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_advance_time, "field 'tvAdvanceTime' and method 'onViewClicked'");
        target.tvAdvanceTime = Utils.castView(view, R.id.tv_advance_time, "field 'tvAdvanceTime'", TextView.class);
        tvAdvanceTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.flight_info_container = Utils.findRequiredViewAsType(source, R.id.flight_info_container, "field 'flight_info_container'", LinearLayout.class);
        target.txt_flight_no = Utils.findRequiredViewAsType(source, R.id.txt_flight_no, "field 'txt_flight_no'", TextView.class);
        view = Utils.findRequiredView(source, R.id.txt_flight_arrival_info, "field 'txt_flight_arrival_info' and method 'onViewClicked'");
        target.txt_flight_arrival_info = Utils.castView(view, R.id.txt_flight_arrival_info, "field 'txt_flight_arrival_info'", TextView.class);
        txtFlightArrivalInfoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        CallCarPickUpFragment target = this.target;
        // Clearing target first makes any second unbind throw instead of touching views that were
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the fragment's view fields and detaches the listeners, so the fragment and the old
        // views no longer reference each other.
        target.tvAdvanceStart = null;
        target.tvAdvanceEnd = null;
        target.llPickupTime = null;
        target.tvAdvanceTime = null;
        target.flight_info_container = null;
        target.txt_flight_no = null;
        target.txt_flight_arrival_info = null;

        tvAdvanceStartView.setOnClickListener(null);
        tvAdvanceStartView = null;
        tvAdvanceEndView.setOnClickListener(null);
        tvAdvanceEndView = null;
        tvAdvanceTimeView.setOnClickListener(null);
        tvAdvanceTimeView = null;
        txtFlightArrivalInfoView.setOnClickListener(null);
        txtFlightArrivalInfoView = null;
    }
}
