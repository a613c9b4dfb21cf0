/*
 * Binds the container's frame and tab layout by id, and sends clicks on the locate button to
 * onViewClicked through a debouncing listener. Unbind clears both fields, detaches that listener
 * and throws if called twice.
 */
package com.fendabex.passengercab.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

public class CallCarFragment_ViewBinding implements Unbinder {
    private CallCarFragment target;

    /**
     * Only the locate button is kept, since it is the only view with a listener to remove in
     * unbind.
     */
    private View viewLocated;

    public CallCarFragment_ViewBinding(final CallCarFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted field description if the id is absent or
        // the view is of another type.
        target.flCallFrame = Utils.findRequiredViewAsType(source, R.id.fl_call_frame, "field 'flCallFrame'", FrameLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_located, "method 'onViewClicked'");
        viewLocated = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CallCarFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flCallFrame = null;
        target.tabLayout = null;

        viewLocated.setOnClickListener(null);
        viewLocated = null;
    }
}
