/*
 * Connects the two address TextViews to the fragment's fields and sends their clicks to
 * onViewClicked. The constructor looks up each view, casts it, stores it and installs a debouncing
 * listener. unbind reverses this once, clearing the fields, the listeners and the target.
 */
package com.fendabex.passengercab.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

public class CallCarNowFragment_ViewBinding implements Unbinder {
    private CallCarNowFragment target;
    private View viewStartPoint;
    private View viewEntPoint;

    public CallCarNowFragment_ViewBinding(final CallCarNowFragment target,
                                          View source) {
        this.target = target;
        // findRequiredView throws if the layout lacks this id, and the string describes the
        // binding in that error.
        View view = Utils.findRequiredView(source, R.id.tv_start_point,
                "field 'tvStartPoint' and method 'onViewClicked'");
        target.tvStartPoint = Utils.castView(view, R.id.tv_start_point,
                "field 'tvStartPoint'", TextView.class);
        viewStartPoint = view;
        // The debouncing listener drops rapid repeat taps, so onViewClicked does not fire twice
        // for one quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ent_point,
                "field 'tvEntPoint' and method 'onViewClicked'");
        target.tvEntPoint = Utils.castView(view, R.id.tv_ent_point,
                "field 'tvEntPoint'", TextView.class);
        viewEntPoint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        CallCarNowFragment target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tvStartPoint = null;
            target.tvEntPoint = null;
            // Removing the listeners stops the views from keeping a reference to the fragment
            // after unbinding.
            viewStartPoint.setOnClickListener(null);
            viewStartPoint = null;
            viewEntPoint.setOnClickListener(null);
            viewEntPoint = null;
        }
    }
}
