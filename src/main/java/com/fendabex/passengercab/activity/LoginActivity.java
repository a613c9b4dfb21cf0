/*
 * Runs the SMS-code login form for the presenter. initView builds the presenter, which must be
 * registered through setPresenter before start runs, and ties the get-code button's enabled state
 * to the phone field. onViewClicked routes clicks by view id. The view methods let the presenter
 * read both fields, show progress and messages, restore the login button and close the screen with
 * RESULT_OK.
 */
package com.fendabex.passengercab.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.BaseActivity;
import com.fendabex.passengercab.callcar.LoginContract;
import com.fendabex.passengercab.presenter.ActLoginPresenterImpl;
import com.fendabex.passengercab.utils.ToastUtils;

/**
 * Log in with the phone number and an SMS code. Opened for result when the server expires the
 * login; closes with RESULT_OK once logged in.
 */
public class LoginActivity extends BaseActivity implements LoginContract.LoginView {

    EditText editPhone;
    EditText editSmsCode;
    Button btnLogin;
    Button btnSmsCode;
    View phoneNumberDel;
    View verificationCodeDel;
    ProgressBar loginLoading;

    private LoginContract.LoginPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        setActionBarTitle(getString(R.string.login_action_title));
        new ActLoginPresenterImpl(this);
        presenter.start();
        // Disabled from the start because the phone field is empty until the watcher first runs.
        btnSmsCode.setEnabled(false);
        // As the presenter's countdown does when it stops, the get-code button is usable only
        // with an 11-digit number.
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked again on every edit: a 10- or 12-digit number disables the button, and
                // 11 digits still need isInputValid to return true.
                btnSmsCode.setEnabled(s.length() == 11 && presenter.isInputValid());
            }
        });
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                presenter.onLoginClick();
                break;
            case R.id.get_verification_code:
                // The get-code button is passed to the presenter's bindInputListener instead of
                // being handled here.
                presenter.bindInputListener(btnSmsCode);
                break;
            case R.id.phone_number_del:
                editPhone.setText("");
                break;
            case R.id.verification_code_del:
                editSmsCode.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void setPresenter(LoginContract.LoginPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * While a login is pending, the button is disabled so another tap cannot start a second login;
     * recoverLoginBtn reverses all three changes.
     */
    @Override
    public void showLoading() {
        loginLoading.setVisibility(View.VISIBLE);
        btnLogin.setEnabled(false);
        btnLogin.setText(R.string.loging_text);
    }

    @Override
    public void showMsg(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void recoverLoginBtn() {
        loginLoading.setVisibility(View.GONE);
        btnLogin.setEnabled(true);
        btnLogin.setText(R.string.login_action_title);
    }

    @Override
    public void toCloseLoginActivity() {
        // RESULT_OK is what the opening screen checks for a completed login.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Returns the SMS code field, trimmed, whatever the method's name says.
     */
    @Override
    public String getmActLoginEtPwd() {
        return editSmsCode.getText().toString().trim();
    }

    @Override
    public String getmActHomeEtPhone() {
        return editPhone.getText().toString().trim();
    }
}
