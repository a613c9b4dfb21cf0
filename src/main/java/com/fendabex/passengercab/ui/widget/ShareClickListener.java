package com.fendabex.passengercab.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.fendabex.passengercab.data.ActionHandler;

/**
 * Forwards a click to ShareDialog's QQ share. The values captured in the constructor are passed
 * in constructor order, with the clicked view last.
 */
public final class ShareClickListener implements View.OnClickListener {
    private final ShareDialog f$0;
    private final ActionHandler f$1;
    private final Activity f$2;
    private final String f$3;
    private final String f$4;
    private final String f$5;
    private final String f$6;
    private final Dialog f$7;

    public ShareClickListener(ShareDialog shareDialog, ActionHandler actionHandler, Activity activity, String str, String str2, String str3, String str4, Dialog dialog) {
        this.f$0 = shareDialog;
        this.f$1 = actionHandler;
        this.f$2 = activity;
        this.f$3 = str;
        this.f$4 = str2;
        this.f$5 = str3;
        this.f$6 = str4;
        this.f$7 = dialog;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        this.f$0.shareToQq(this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, view);
    }
}
