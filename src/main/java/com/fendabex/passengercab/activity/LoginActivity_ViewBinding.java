/*
 * Binds the login screen's two input fields, two buttons, two delete views and a progress bar into
 * activity fields, and sends clicks from the buttons and delete views to onViewClicked with the
 * clicked view. Each clickable view is found once as a plain View and then cast where needed, so
 * one lookup serves both the field and the listener. The binding keeps its own references to the
 * four clickable views so unbind can detach their listeners after clearing the seven activity
 * fields.
 */
package com.fendabex.passengercab.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendabex.passengercab.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * The four clickable views, held apart from the activity fields so unbind can still reach them
     * after those are nulled.
     */
    private View loginButtonView;
    private View smsCodeButtonView;
    private View phoneNumberDelView;
    private View verificationCodeDelView;

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_user_phon_number, "field 'editPhone'", EditText.class);
        target.editSmsCode = Utils.findRequiredViewAsType(source, R.id.edit_verification_code, "field 'editSmsCode'", EditText.class);
        // castView checks that the found view is a Button and throws if it is not, before it is
        // stored as btnLogin.
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        loginButtonView = view;
        // All four listeners call the same onViewClicked, so the handler gets the login button
        // only as clickedView.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Same find-then-cast pattern for the SMS code button.
        view = Utils.findRequiredView(source, R.id.get_verification_code, "field 'btnSmsCode' and method 'onViewClicked'");
        target.btnSmsCode = Utils.castView(view, R.id.get_verification_code, "field 'btnSmsCode'", Button.class);
        smsCodeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The delete views are stored as plain View fields, so no cast is done.
        view = Utils.findRequiredView(source, R.id.phone_number_del, "field 'phoneNumberDel' and method 'onViewClicked'");
        target.phoneNumberDel = view;
        phoneNumberDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.verification_code_del, "field 'verificationCodeDel' and method 'onViewClicked'");
        target.verificationCodeDel = view;
        verificationCodeDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The progress bar is bound last and gets no listener, so unbind only nulls its field.
        target.loginLoading = Utils.findRequiredViewAsType(source, R.id.login_loading, "field 'loginLoading'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the seven activity fields be cleared after this.target is nulled,
        // which makes a second unbind throw.
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editPhone = null;
        target.editSmsCode = null;
        target.btnLogin = null;
        target.btnSmsCode = null;
        target.phoneNumberDel = null;
        target.verificationCodeDel = null;
        target.loginLoading = null;

        // Removing the listeners releases the activity that each anonymous listener captured.
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
        smsCodeButtonView.setOnClickListener(null);
        smsCodeButtonView = null;
        phoneNumberDelView.setOnClickListener(null);
        phoneNumberDelView = null;
        verificationCodeDelView.setOnClickListener(null);
        verificationCodeDelView = null;
    }
}
