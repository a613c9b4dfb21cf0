/*
 * Binds the fare screen's container layout and two text views into activity fields, and routes
 * clicks on the price-rule button to onClickView with the clicked view. The button is kept only by
 * the binding, so unbind first nulls the three activity fields, then detaches the button's
 * listener; a second unbind throws.
 */
package com.fendabex.passengercab.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

public class FareEstimateActivity_ViewBinding implements Unbinder {
    private FareEstimateActivity target;

    private View viewPriceRuleView;

    public FareEstimateActivity_ViewBinding(final FareEstimateActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType checks both presence and class, so an id that exists with a
        // different widget type fails here, not later.
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
        target.txt_total_fare = Utils.findRequiredViewAsType(source, R.id.txt_total_fare, "field 'txt_total_fare'", TextView.class);
        target.txt_price_rate = Utils.findRequiredViewAsType(source, R.id.txt_price_rate, "field 'txt_price_rate'", TextView.class);
        // The button gets no activity field; viewPriceRuleView is the binding's only handle on it
        // for unbind.
        view = Utils.findRequiredView(source, R.id.btn_view_price_rule, "method 'onClickView'");
        viewPriceRuleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickView(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy keeps the activity reachable for the field clearing after this.target is
        // nulled to mark the binding as spent.
        FareEstimateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.txt_total_fare = null;
        target.txt_price_rate = null;

        viewPriceRuleView.setOnClickListener(null);
        viewPriceRuleView = null;
    }
}
