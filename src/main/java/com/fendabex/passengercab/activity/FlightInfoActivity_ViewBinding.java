/*
 * Fills three activity fields, two EditTexts and a RelativeLayout, from the source view with no
 * click handling; unbind nulls them and throws if called twice.
 */
package com.fendabex.passengercab.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

public class FlightInfoActivity_ViewBinding implements Unbinder {
    private FlightInfoActivity target;

    public FlightInfoActivity_ViewBinding(FlightInfoActivity target, View source) {
        this.target = target;

        target.edt_flight_no = Utils.findRequiredViewAsType(source, R.id.edt_flight_no, "field 'edt_flight_no'", EditText.class);
        target.edt_flight_time = Utils.findRequiredViewAsType(source, R.id.edt_flight_time, "field 'edt_flight_time'", EditText.class);
        // The container field comes from the center_common id, so the layout must hold that id as
        // a RelativeLayout; no id named container is read.
        target.container = Utils.findRequiredViewAsType(source, R.id.center_common, "field 'container'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        FlightInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edt_flight_no = null;
        target.edt_flight_time = null;
        target.container = null;
    }
}
