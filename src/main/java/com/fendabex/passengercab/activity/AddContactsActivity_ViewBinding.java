/*
 * Binds the activity's cl_content field to the CoordinatorLayout found in the source view, and
 * unbind nulls that field again; a second unbind throws.
 */
package com.fendabex.passengercab.activity;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

public class AddContactsActivity_ViewBinding implements Unbinder {
    private AddContactsActivity target;

    public AddContactsActivity_ViewBinding(AddContactsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not a
        // CoordinatorLayout, so the field is never left null after binding.
        target.cl_content = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'cl_content'", CoordinatorLayout.class);
    }

    @Override
    public void unbind() {
        AddContactsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cl_content = null;
    }
}
