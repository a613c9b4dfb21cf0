/*
 * Finds three rows in the source view, stores each in an activity field and routes their clicks to
 * the activity's single onViewClicked, passing the clicked view so one handler serves all three.
 * The binding keeps its own reference to each row so unbind can still detach the listeners after
 * the activity fields are cleared. unbind may run once; a second call throws.
 */
package com.fendabex.passengercab.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

public class ClientServiceActivity_ViewBinding implements Unbinder {
    private ClientServiceActivity target;

    /**
     * Copies of the three rows held by the binding, because the activity's fields are nulled
     * before the listeners are removed.
     */
    private View enterHelpCenterView;
    private View enterUserProtocolView;
    private View enterAboutView;

    public ClientServiceActivity_ViewBinding(final ClientServiceActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_help_center, "field 'enterHelpCenter' and method 'onViewClicked'");
        target.enterHelpCenter = view;
        enterHelpCenterView = view;
        // Each anonymous listener captures target, so the row keeps the activity reachable until
        // unbind removes the listener; the debouncing base class drops a click that arrives before
        // the previous debounced click has been re-enabled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_user_protocol, "field 'enterUserProtocol' and method 'onViewClicked'");
        target.enterUserProtocol = view;
        enterUserProtocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_about_lkmotion, "field 'enterAbout' and method 'onViewClicked'");
        target.enterAbout = view;
        enterAboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets the activity's fields be cleared after this.target is nulled, and
        // that null is what makes a second unbind throw.
        ClientServiceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.enterHelpCenter = null;
        target.enterUserProtocol = null;
        target.enterAbout = null;

        // Removing each listener drops the view's path back to the activity through the captured
        // target.
        enterHelpCenterView.setOnClickListener(null);
        enterHelpCenterView = null;
        enterUserProtocolView.setOnClickListener(null);
        enterUserProtocolView = null;
        enterAboutView.setOnClickListener(null);
        enterAboutView = null;
    }
}
