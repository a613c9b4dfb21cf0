/*
 * Drives the phone-and-password login screen and its SMS verification-code button.
 * bindInputListener checks the phone number, asks the model to send a code, and uses a
 * CountDownHandler that disables the button, counts down on the main thread and then re-enables
 * it. onLoginClick checks the input and fetches a token; on success it stores the account, push
 * alias, secret and the serialized response, then closes the screen. The presenter and its inner
 * handler share the view and the codeSendable flag, which isInputValid reports.
 */
package com.fendabex.passengercab.presenter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.ad.AuthRepository;
import com.fendabex.passengercab.application.ActivityStackManager;
import com.fendabex.passengercab.callcar.LoginContract;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.net.bean.GetTokenResponse;
import com.fendabex.passengercab.net.bean.ProtocolResponse;
import com.fendabex.passengercab.utils.CommonUtils;
import com.fendabex.passengercab.utils.ConfigPrefs;
import com.fendabex.passengercab.utils.LogUtils;
import com.fendabex.passengercab.utils.PhoneUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.ref.WeakReference;

/**
 * LoginActivity的Presenter类
 */

public class ActLoginPresenterImpl implements LoginContract.LoginPresenter {

    private LoginContract.LoginView view;
    private LoginContract.LoginModel model;
    /**
     * True whenever no countdown is running: CountDownHandler.start clears it and
     * CountDownHandler.stop sets it back.
     */
    private boolean codeSendable = true;

    /**
     * Registers itself with the view. The model stays null until start() runs, so
     * bindInputListener and onLoginClick must not be called before start().
     */
    public ActLoginPresenterImpl(LoginContract.LoginView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        model = new AuthRepository();
    }

    @Override
    public void bindInputListener(TextView btn) {
        final String phone = view.getmActHomeEtPhone();
        // An invalid number sends no request and leaves the button alone. Only a valid number gets
        // a CountDownHandler, whose constructor disables the button at once so it cannot be
        // pressed again while the request is pending.
        if (CommonUtils.isMobileNumber(phone)) {
            final CountDownHandler countDown = new CountDownHandler(btn);
            model.sendSmsCode(phone, new ResultCallback<ProtocolResponse>() {
                @Override
                public void onSuccess(ProtocolResponse response) {
                    // Code 0 means the code was sent. Any other code counts as failure and shows
                    // the server message when there is one, or a fixed text otherwise.
                    if (response.getCode() == 0) {
                        LogUtils.log("下发验证码成功");
                        view.showMsg("验证码已发送");
                        // Starting at 60, the handler shows 60s, 59s, ... 0s one second apart (61
                        // updates in all), then stop(true) puts up the send-again label.
                        countDown.start(60);
                    } else {
                        if (TextUtils.isEmpty(response.getMessage())) {
                            view.showMsg("验证码获取失败");
                        } else {
                            view.showMsg(response.getMessage());
                        }
                        // stop(false) restores the first-time label and re-enables the button only
                        // if the phone field holds 11 characters.
                        countDown.stop(false);
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                    // errMsg is ignored; every transport failure shows the same text and unlocks
                    // the button the same way.
                    view.showMsg("验证码获取失败");
                    countDown.stop(false);
                }
            });
        } else {
            view.showMsg("您输入的手机号码格式不正确，请重新输入");
        }
    }

    // check input result of login view
    public boolean checkInput(String phone, String pwd) {
        // Checks run in a fixed order and only the first failure is reported. For example, phone
        // "123" with password "abcdef" passes both emptiness checks and the six-character minimum,
        // then fails the mobile-format check.
        if (phone.isEmpty()) {
            view.showMsg("用户名不能为空!");
            return false;
        } else if (pwd.isEmpty()) {
            view.showMsg("密码不能为空!");
            return false;

        } else if (pwd.length() < 6) {
            view.showMsg("密码至少6位!");
            return false;
        } else if (!CommonUtils.isMobileNumber(phone)) {
            view.showMsg("手机号有误!");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void stop() {
    }

    @Override
    public void onLoginClick() {
        final String phone = view.getmActHomeEtPhone();
        final String pwd = view.getmActLoginEtPwd();
        if (checkInput(phone, pwd)) {
            // Loading is shown before the request. On failure recoverLoginBtn restores the button;
            // on success the activity is closed instead.
            view.showLoading();
            model.fetchToken(phone, pwd, new ResultCallback<GetTokenResponse>() {
                @Override
                public void onSuccess(GetTokenResponse response) {
                    // The account is saved under the phone that passed checkInput, together with
                    // the returned access token.
                    model.saveAccount(phone, response.getAccessToken());

                    // The push alias is updated against whichever activity is currently on top of
                    // the stack.
                    PhoneUtils.updateAlias(ActivityStackManager.getInstance().getTopActivity(), response.getJpushId());

                    // A null secret is stored as an empty string, so this key is written on every
                    // successful login.
                    ConfigPrefs.putValue("loginSecret", response.getSecret() == null ? "" : response.getSecret());

                    // The whole token response, not only the token, is stored as JSON under
                    // loginInfo.
                    Gson gson = new Gson();
                    // serialized through the NBS Gson instrumentation
                    ConfigPrefs.putValue("loginInfo", !(gson instanceof Gson) ? gson.toJson(response)
                            : NBSGsonInstrumentation.toJson((Gson) gson, response));

                    // A missing passenger name is only logged; the login still completes and the
                    // screen still closes.
                    if (TextUtils.isEmpty(response.getPassengerName())) {
                        LogUtils.log("去设置姓名 与性别");
                    }

                    view.showMsg("登录成功");
                    view.toCloseLoginActivity();
                }

                @Override
                public void onFailure(String errMsg) {
                    view.recoverLoginBtn();
                    view.showMsg("登陆失败");
                }
            });
        }
    }

    @Override
    public boolean isInputValid() {
        // Reports only whether a countdown is idle, not anything about the text fields.
        return codeSendable;
    }

    @SuppressLint("HandlerLeak")
    public class CountDownHandler extends Handler {
        static final int TIME_COUNT_DOWN = 1;
        private WeakReference<TextView> reference;
        /**
         * Set by stop and cleared by start. Delayed messages already queued when stop runs are
         * still delivered but are ignored because of this flag.
         */
        boolean stopCountdown = false;

        CountDownHandler(TextView textView) {
            super(Looper.getMainLooper());
            textView.setEnabled(false);
            reference = new WeakReference<>(textView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            int time = msg.arg1;

            if (what == TIME_COUNT_DOWN && !stopCountdown) {
                TextView textView = reference.get();
                // If the button has been collected, the chain ends here: no text is set and no
                // further message is posted.
                if (textView != null) {
                    //update button text here
                    textView.setText(time + "s");
                    // arg1 carries the seconds left. Each message posts the next one 1000 ms later
                    // with arg1 reduced by one, so the chain ends by itself at 0.
                    if (time == 0) {//stop countdown
                        stop(true);
                    } else {
                        Message wMsg = obtainMessage();
                        wMsg.what = TIME_COUNT_DOWN;
                        wMsg.arg1 = time - 1;
                        sendMessageDelayed(wMsg, 1000);
                    }
                }
            }
        }

        //start countdown
        public void start(int value) {
            // Cleared before the first message is sent, so isInputValid reports false from the
            // moment the countdown begins.
            codeSendable = false;
            Message msg = this.obtainMessage();
            msg.what = TIME_COUNT_DOWN;
            msg.arg1 = value;
            stopCountdown = false;
            // The first tick is sent without delay, so the full starting value shows immediately.
            sendMessage(msg);
        }

        //stop countdown
        public void stop(boolean again) {
            stopCountdown = true;
            TextView textView = reference.get();
            // Only the phone field's length decides whether the button becomes clickable; any
            // length other than 11 leaves it disabled.
            String phone = view.getmActHomeEtPhone();
            if (textView != null) {
                textView.setText(again ? R.string.login_get_verification_code_again : R.string.login_get_verification_code_btn);
                if (phone.length() == 11) {
                    textView.setEnabled(true);
                } else {
                    textView.setEnabled(false);
                }
            }
            codeSendable = true;
        }
    }

}
