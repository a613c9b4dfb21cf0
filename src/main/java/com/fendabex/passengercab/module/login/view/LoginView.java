/*
 * Login screen view layer built around a phone field, a six-character code field, a get-code
 * button and a login button. initViews must run first, because it assigns every view field and
 * creates the countdown handler. Text watchers recompute button states on each edit: get-code
 * needs an 11-character valid phone and no running countdown, and login also needs a 6-character
 * code. CountDownHandler ticks the get-code button label once per second and shares the
 * getCodeEnabled flag with the phone watcher, so typing cannot re-enable the button mid-countdown.
 */
package com.fendabex.passengercab.module.login.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.base.view.BaseViewDelegate;
import com.fendabex.passengercab.AppExecutors;
import com.fendabex.passengercab.util.AppUtils;
import com.fendabex.passengercab.util.UserManager;

import java.lang.ref.WeakReference;

/**
 * 功能描述:登录视图层
 */

public class LoginView extends BaseViewDelegate {

    private EditText phoneNumberEdit;// 手机号文本框
    private EditText verificationCodeEdit;// 验证码文本框
    private ImageButton phoneDelButton;// 手机号删除按钮
    private ImageButton verificationDelButton;// 验证码删除按钮
    private Button getVerificationButton;// 获取验证码按钮
    private Button loginButton;// 登录按钮
    private ProgressBar loadingBar;
    /**
     * Set false by CountDownHandler.start and true by stop. While false, a valid phone leaves the
     * get-code button disabled.
     */
    private boolean getCodeEnabled = true;
    /**
     * Null until initViews runs, so getCountDownHandler returns null before that.
     */
    private CountDownHandler countDownHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_layout;
    }

    /**
     * Colours only the service-provision substring: the span covers idxSp to idxSp + sp.length().
     * For example, a 3-character term at index 10 is coloured over indices 10 to 13, exclusive of
     * 13.
     */
    private CharSequence buildAgreementText(Context context) {
        String agreementText = context.getString(R.string.agreement_text);
        String sp = context.getString(R.string.service_provision);
        SpannableStringBuilder sb = new SpannableStringBuilder(agreementText);
        int idxSp = agreementText.indexOf(sp);
        ForegroundColorSpan s = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.link_color));
        sb.setSpan(s, idxSp, idxSp + sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * The enabled state and the background switch together. true uses bg_call_car_bt_selector, and
     * false uses login_btn_enabled.
     */
    private void setLoginButtonEnabled(boolean state) {
        loginButton.setEnabled(state);
        loginButton.setBackground(ContextCompat.getDrawable(getAttachedContext(), state ? R.drawable.bg_call_car_bt_selector : R.drawable.login_btn_enabled));
    }

    public CountDownHandler getCountDownHandler() {
        return countDownHandler;
    }

    public void initViews(final Activity activity) {
        TextView titleTextView = (TextView) findView(R.id.tv_title);
        titleTextView.setText(R.string.login_action_title);
        phoneNumberEdit = (EditText) findView(R.id.phone_number);
        verificationCodeEdit = (EditText) findView(R.id.verification_code);
        phoneDelButton = (ImageButton) findView(R.id.phone_number_del);
        verificationDelButton = (ImageButton) findView(R.id.verification_code_del);
        getVerificationButton = (Button) findView(R.id.get_verification_code);
        loginButton = (Button) findView(R.id.login);
        loadingBar = (ProgressBar) findView(R.id.login_loading);

        TextView agreement = (TextView) findView(R.id.agreement);
        agreement.setLongClickable(false);
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = buildAgreementText(activity);
        if (text != null) {
            agreement.setText(text);
        }
        // A saved phone is prefilled with the cursor at its end. The get-code button is enabled
        // here without the length or format checks the watcher applies.
        String phone = UserManager.getInstance().getPhoneNumber();

        if (!TextUtils.isEmpty(phone)) {
            phoneNumberEdit.setText(phone);
            phoneNumberEdit.setSelection(phone.length());
            phoneDelButton.setVisibility(View.VISIBLE);
            getVerificationButton.setEnabled(true);
        }

        countDownHandler = new CountDownHandler(getVerificationButton);

        verificationCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly 6 characters are required. At 6 the delete icon shows and login depends
                // on the phone passing isPhoneNumber; any other length hides the icon and disables
                // login.
                if (s.length() == 6) {
                    verificationDelButton.setVisibility(View.VISIBLE);
                    if (AppUtils.isPhoneNumber(phoneNumberEdit.getText().toString())) {
                        setLoginButtonEnabled(true);
                    } else {
                        setLoginButtonEnabled(false);
                    }
                } else {
                    verificationDelButton.setVisibility(View.GONE);
                    setLoginButtonEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        phoneNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validation runs only at exactly 11 characters. An invalid 11-character number
                // shows a toast and disables both buttons, while shorter or longer input just
                // disables them silently.
                if (s.length() == 11) {
                    phoneDelButton.setVisibility(View.VISIBLE);
                    if (AppUtils.isPhoneNumber(s.toString())) {
                        if (getCodeEnabled) {
                            getVerificationButton.setEnabled(true);
                        }
                        // Login is only switched on here, never off. A code shorter than 6 already
                        // left it disabled through the code watcher.
                        if (verificationCodeEdit.getText().length() == 6) {
                            setLoginButtonEnabled(true);
                        }
                    } else {
                        AppUtils.showToast(activity, "手机号格式错误");
                        getVerificationButton.setEnabled(false);
                        setLoginButtonEnabled(false);

                    }
                } else {
                    phoneDelButton.setVisibility(View.GONE);
                    getVerificationButton.setEnabled(false);
                    setLoginButtonEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * setText("") also fires the phone watcher, which again hides the delete icon and disables the
     * buttons for a length of 0.
     */
    public void clearPhoneNumber() {
        phoneNumberEdit.setText("");
        phoneDelButton.setVisibility(View.GONE);
        setLoginButtonEnabled(false);
    }

    public void clearVerificationCode() {
        verificationCodeEdit.setText("");
        verificationDelButton.setVisibility(View.GONE);
        setLoginButtonEnabled(false);
    }

    public String getPhoneNumber() {
        return phoneNumberEdit.getText().toString();
    }

    public String getVerificationCode() {
        return verificationCodeEdit.getText().toString();
    }

    public Button getVerificationCodeButton() {
        return getVerificationButton;
    }

    /**
     * Posts to the main handler, so it may be called from any thread. It checks lengths only, not
     * isPhoneNumber, and restores the login label and hides the progress bar.
     */
    public void refreshLoginState() {
        AppExecutors.mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (getPhoneNumber().length() == 11 && getVerificationCode().length() == 6) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
                loadingBar.setVisibility(View.INVISIBLE);
                loginButton.setText(R.string.login_action_title);
            }
        });
    }

    /**
     * Changes views directly, so it must be called on the main thread.
     */
    public void showLoading() {
        loginButton.setEnabled(false);
        loadingBar.setVisibility(View.VISIBLE);
        loginButton.setText(R.string.loging_text);
    }


    public void focusVerificationCode() {
        verificationCodeEdit.requestFocus();
        verificationCodeEdit.setCursorVisible(true);
        getVerificationButton.setEnabled(false);
    }

    @SuppressLint("HandlerLeak")
    public class CountDownHandler extends Handler {
        static final int TIME_COUNT_DOWN = 1;
        boolean stopCountdown = false;
        private WeakReference<TextView> reference;

        CountDownHandler(TextView button) {
            super(Looper.getMainLooper());
            reference = new WeakReference<>(button);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            int countDown = msg.arg1;
            if (what == TIME_COUNT_DOWN && !stopCountdown) {
                TextView button = reference.get();
                if (button != null) {
                    button.setText(String.valueOf(countDown) + "s");
                    if (countDown == 0) {
                        stop(true);
                    } else {
                        Message newMsg = obtainMessage();
                        newMsg.what = TIME_COUNT_DOWN;
                        newMsg.arg1 = --countDown;
                        sendMessageDelayed(newMsg, 1000);
                    }
                }
            }
        }

        /**
         * Clears stopCountdown so an earlier stop does not block the new run, and sends the first
         * tick with no delay.
         */
        public void start(int period/*seconds*/) {
            getCodeEnabled = false;
            Message newMsg = obtainMessage();
            newMsg.what = TIME_COUNT_DOWN;
            newMsg.arg1 = period;
            stopCountdown = false;
            sendMessage(newMsg);
        }

        /**
         * Sets the flag that halts further ticks and restores the label: false gives the initial
         * text, true the "get again" text. The button is enabled only for an 11-character phone,
         * and getCodeEnabled becomes true even if the button is gone.
         */
        public void stop(boolean isReGet) {
            stopCountdown = true;
            TextView button = reference.get();
            String phone = phoneNumberEdit.getText().toString();
            if (button != null) {
                if (!isReGet) {
                    button.setText(R.string.login_get_verification_code_btn);
                } else {
                    button.setText(R.string.login_get_verification_code_again);
                }
                if (phone.length() == 11) {
                    button.setEnabled(true);
                } else {
                    button.setEnabled(false);
                }
            }
            getCodeEnabled = true;
        }
    }

}
