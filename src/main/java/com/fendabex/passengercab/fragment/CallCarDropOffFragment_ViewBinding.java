/*
 * Binds the drop-off fragment's three TextViews by id and routes their clicks to its onViewClicked
 * through debouncing listeners. It keeps each view so that unbind can detach the listener and
 * clear the fragment's fields.
 */
package com.fendabex.passengercab.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

public class CallCarDropOffFragment_ViewBinding implements Unbinder {
    private CallCarDropOffFragment target;

    /**
     * Held only so unbind can remove the click listeners after the fragment's fields are cleared.
     */
    private View viewAdvanceTime;
    private View viewAdvanceStart;
    private View viewAdvanceEnd;

    public CallCarDropOffFragment_ViewBinding(final CallCarDropOffFragment target, View source) {
        this.target = target;

        View view;
        // The description string goes into the error thrown when the id is missing from the
        // layout, so a layout lacking any of the three views fails here.
        view = Utils.findRequiredView(source, R.id.tv_advance_time, "field 'tvAdvanceTime' and method 'onViewClicked'");
        target.tvAdvanceTime = Utils.castView(view, R.id.tv_advance_time, "field 'tvAdvanceTime'", TextView.class);
        viewAdvanceTime = view;
        // The debouncing listener drops further clicks until it re-enables itself after the first,
        // so a rapid double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_advance_start, "field 'tvAdvanceStart' and method 'onViewClicked'");
        target.tvAdvanceStart = Utils.castView(view, R.id.tv_advance_start, "field 'tvAdvanceStart'", TextView.class);
        viewAdvanceStart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_advance_end, "field 'tvAdvanceEnd' and method 'onViewClicked'");
        target.tvAdvanceEnd = Utils.castView(view, R.id.tv_advance_end, "field 'tvAdvanceEnd'", TextView.class);
        viewAdvanceEnd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CallCarDropOffFragment target = this.target;
        // A second unbind throws, because the first one nulls the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAdvanceTime = null;
        target.tvAdvanceStart = null;
        target.tvAdvanceEnd = null;

        viewAdvanceTime.setOnClickListener(null);
        viewAdvanceTime = null;
        viewAdvanceStart.setOnClickListener(null);
        viewAdvanceStart = null;
        viewAdvanceEnd.setOnClickListener(null);
        viewAdvanceEnd = null;
    }
}
