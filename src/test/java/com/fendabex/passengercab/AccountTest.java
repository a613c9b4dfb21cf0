/*
 * Drives the login, expiry and log-out flows through real activities against the test Backend.
 * Helpers type into and click views, then step the main looper until a condition holds, which lets
 * request threads finish. Activities started for a result are rebuilt by hand from the intent they
 * were started with. Their results are then handed back with receiveResult, as Robolectric does
 * not launch them. Each test uses its own phone number, so state the backend keeps for one number
 * does not mix with another test's.
 */
package com.fendabex.passengercab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fendabex.passengercab.activity.LoginActivity;
import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.activity.SettingsActivity;
import com.fendabex.passengercab.utils.ConfigPrefs;
import com.fendabex.passengercab.utils.UserPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ridehail.backend.Backend;

/**
 * Logging in with an SMS code, the push alias registered after login,
 * re-login on 401/402 and the 901 dialog, log out from Settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The Backend state that test requests go to; the tests seed logins, expire or revoke them,
     * and read sent SMS codes from it.
     */
    static Backend backend() {
        return TestApplication.backend.state();
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Gives up after 15 seconds of real time by throwing AssertionError with the awaited
        // step's name.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Moves the paused main looper 50 ms ahead, then sleeps 20 ms of real time so the
            // request threads can post their replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // After the condition holds, runs whatever is already queued so follow-up UI work lands
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logged in without the screen, stored as AuthRepository.saveAccount does. */
    static void loggedInAs(String phone) {
        UserPreferences.getInstance().setPhoneNumber(phone);
        // The token is issued by the backend itself, so requests made with it are accepted until a
        // test expires, kicks or revokes it.
        UserPreferences.getInstance().setToken(backend().issueToken(phone));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    static void click(Activity activity, int id) {
        // Idles the looper so click handlers that post work have run before the caller checks the
        // screen.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks for a code on the login screen and waits until the screen started its countdown. */
    static void requestCode(LoginActivity login, String phone) {
        type(login, R.id.edit_user_phon_number, phone);
        click(login, R.id.get_verification_code);
        // The countdown label ends in "s" (e.g. "60s"), which only appears once the backend
        // accepted the phone and the timer began.
        waitFor("the code countdown", () -> text(login, R.id.get_verification_code).endsWith("s"));
    }

    /** The whole login on the screen: code requested, the code the backend "sent" typed in. */
    static void logInOnScreen(LoginActivity login, String phone) {
        requestCode(login, phone);
        // Types exactly the code the backend recorded for this phone, so the login can only fail
        // for other reasons.
        type(login, R.id.edit_verification_code, backend().lastSmsCode(phone));
        click(login, R.id.btn_login);
        waitFor("the login screen to close", login::isFinishing);
    }

    /** The login screen MainActivity opened for result 7009, built from the intent it started. */
    static LoginActivity loginOpenedBy(MainActivity main, ShadowActivity.IntentForResult[] started) {
        // started is an out parameter. The caller needs the original intent later to return
        // LoginActivity's result to MainActivity.
        ShadowActivity shadowMain = shadowOf(main);
        waitFor("LoginActivity", () -> shadowMain.peekNextStartedActivityForResult() != null);
        started[0] = shadowMain.getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started[0].intent.getComponent().getClassName());
        // 7009 is the request code MainActivity uses for login; the result handling in
        // MainActivity matches on it.
        assertEquals(7009, started[0].requestCode);
        return Robolectric.buildActivity(LoginActivity.class, started[0].intent).setup().get();
    }

    /** The login screen's result handed back to MainActivity; the drawer then names the passenger. */
    static void loginReturnsTo(MainActivity main, LoginActivity login, ShadowActivity.IntentForResult started) {
        // Passes on LoginActivity's own result code and data, as the framework would when the
        // login screen finishes.
        shadowOf(main).receiveResult(started.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        waitFor("the passenger's name in the drawer", () -> !text(main, R.id.tv_user_name).isEmpty());
    }

    // ---------------------------------------------------------------- log in

    @Test
    public void logInWithSmsCodeStoresTheLoginAndRegistersThePushAlias() {
        String phone = "13800138001";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        LoginActivity login = loginOpenedBy(main, started);
        // Before a phone number is typed, the code button is disabled.
        assertFalse(login.findViewById(R.id.get_verification_code).isEnabled());

        requestCode(login, phone);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // Still disabled after sending, because the countdown is running.
        assertFalse(login.findViewById(R.id.get_verification_code).isEnabled());

        type(login, R.id.edit_verification_code, backend().lastSmsCode(phone));
        click(login, R.id.btn_login);
        waitFor("the login screen to close", login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, UserPreferences.getInstance().getPhoneNumber());
        assertTrue(backend().loggedIn(phone));
        // A non-empty loginSecret and a loginInfo holding the issued token show the login was
        // persisted, not only kept in memory.
        assertFalse(((String) ConfigPrefs.getValue("loginSecret", "")).isEmpty());
        String loginInfo = (String) ConfigPrefs.getValue("loginInfo", "");
        assertTrue(loginInfo.contains(UserPreferences.getInstance().getToken()));
        loginReturnsTo(main, login, started[0]);

        // the alias the login answered is set on the push SDK and registered at the backend
        waitFor("activate-jpush", () -> !backend().pushRegistration(phone).isEmpty());
        String alias = backend().pushRegistration(phone);
        // The alias must match the jpushId field of the stored login answer exactly, quotes
        // included.
        assertTrue(loginInfo.contains("\"jpushId\":\"" + alias + "\""));
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(alias, app.getSharedPreferences("cn.jpush.android.prefs", Context.MODE_PRIVATE).getString("alias", null));
        // the push SDK's registration broadcast reached the manifest's JPushReceiver
        String registrationId = app.getSharedPreferences("cn.jpush.android.prefs", Context.MODE_PRIVATE).getString("registration_id", null);
        assertNotNull(registrationId);
        // The registration id the push SDK stored must also appear in the app's own lkm_spf
        // preferences.
        assertEquals(registrationId, app.getSharedPreferences("lkm_spf", Context.MODE_PRIVATE).getString("registrationId", null));
    }

    // ---------------------------------------------------------------- login expiry

    @Test
    public void expiredLoginOpensLoginForResultAndTheDrawerReloads() {
        String phone = "13800138002";
        loggedInAs(phone);
        // The backend now refuses the stored token as expired; MainActivity's first requests meet
        // that refusal.
        backend().expireLogin(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        LoginActivity login = loginOpenedBy(main, started);
        // Expiry clears the token and leaves the drawer's name empty before the new login.
        assertEquals("", UserPreferences.getInstance().getToken());
        assertEquals("", text(main, R.id.tv_user_name));

        logInOnScreen(login, phone);
        loginReturnsTo(main, login, started[0]);
        assertTrue(backend().loggedIn(phone));
    }

    @Test
    public void loginTakenElsewhereShowsTheLoginExpiredDialog() {
        String phone = "13800138003";
        loggedInAs(phone);
        // Marks the login as taken elsewhere, the case answered with code 901 in the dialog's
        // name.
        backend().kickLogin(phone);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        waitFor("the 901 dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登陆失效", ((TextView) dialog.findViewById(R.id.alert_dlg_content)).getText().toString());
        assertEquals("", UserPreferences.getInstance().getToken());
        // Unlike expiry or revocation, this case also clears the stored phone number.
        assertEquals("", UserPreferences.getInstance().getPhoneNumber());

        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        // The dialog starts LoginActivity without a result, so nothing comes back through
        // receiveResult.
        Intent loginIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        // logged in there (no result comes back): the home screen reloads when it shows again
        controller.pause();
        logInOnScreen(Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get(), phone);
        controller.resume();
        waitFor("the passenger's name in the drawer", () -> !text(main, R.id.tv_user_name).isEmpty());
    }

    // ---------------------------------------------------------------- log out

    @Test
    public void logOutFromSettingsClearsTheLoginHereAndAtTheBackend() {
        String phone = "13800138004";
        loggedInAs(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the passenger's name in the drawer", () -> !text(main, R.id.tv_user_name).isEmpty());

        click(main, R.id.nav_setting);
        // Settings is started for a result, which MainActivity reads after log-out.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
        click(settings, R.id.btn_log_out);
        waitFor("Settings to close", settings::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals("", UserPreferences.getInstance().getToken());
        // Log-out ends the session at the backend too, not only in local storage.
        assertFalse(backend().loggedIn(phone));

        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals("", text(main, R.id.tv_user_name));
        // With no login, the unpaid-order badge is hidden as well as the name.
        assertEquals(View.GONE, main.findViewById(R.id.rl_unpay_order_num).getVisibility());
        // After the log-out result, MainActivity opens login for 7009 again.
        LoginActivity login = loginOpenedBy(main, new ShadowActivity.IntentForResult[1]);
        assertFalse(login.isFinishing());
    }

    // ---------------------------------------------------------------- the rules these rest on

    @Test
    public void presenterRefusesABadNumberAndAMissingOrShortCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An 11-digit number the format check rejects; no code must reach the backend for it.
        type(login, R.id.edit_user_phon_number, "12345678901");
        click(login, R.id.get_verification_code);
        assertEquals("您输入的手机号码格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend().lastSmsCode("12345678901"));

        type(login, R.id.edit_user_phon_number, "13800138005");
        // Login is pressed with an empty code first, then with a three-character code, to hit the
        // empty and length rules in order.
        click(login, R.id.btn_login);
        assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edit_verification_code, "123");
        click(login, R.id.btn_login);
        assertEquals("密码至少6位!", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongCodeIsRefusedAndTheSentCodeStillWorks() {
        String phone = "13800138006";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        requestCode(login, phone);
        String sent = backend().lastSmsCode(phone);
        // Picks a six-digit code that can never equal the sent one: "111111" if "000000" was sent,
        // else "000000".
        type(login, R.id.edit_verification_code, sent.equals("000000") ? "111111" : "000000");
        click(login, R.id.btn_login);
        // The login button is enabled again once the refusal has been handled.
        waitFor("the refusal", () -> login.findViewById(R.id.btn_login).isEnabled());

        assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
        assertEquals("登录", text(login, R.id.btn_login));
        assertEquals(View.GONE, login.findViewById(R.id.login_loading).getVisibility());
        assertFalse(login.isFinishing());
        // A refused code stores no token and opens no session.
        assertEquals("", UserPreferences.getInstance().getToken());
        assertFalse(backend().loggedIn(phone));

        // The code sent earlier stays valid after a wrong try.
        type(login, R.id.edit_verification_code, sent);
        click(login, R.id.btn_login);
        waitFor("the login screen to close", login::isFinishing);
        assertTrue(backend().loggedIn(phone));
    }

    @Test
    public void codeButtonCountsDownSixtySecondsThenOffersToSendAgain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        requestCode(login, "13800138007");
        assertEquals("60s", text(login, R.id.get_verification_code));
        // 30.5 s of looper time moves the label from 60 to 30; the extra half second clears the
        // 30th tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30500));
        assertEquals("30s", text(login, R.id.get_verification_code));
        assertFalse(login.findViewById(R.id.get_verification_code).isEnabled());
        // 32 more seconds brings the total to 62.5 s, past the 60-second countdown, so the button
        // offers a resend and is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
        assertEquals("重新获取", text(login, R.id.get_verification_code));
        assertTrue(login.findViewById(R.id.get_verification_code).isEnabled());
    }

    @Test
    public void unknownSessionClearsOnlyTheTokenWhileLoggedOutOnlyTheStartOpensLogin() {
        MainActivity loggedOut = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the start requests settle, then gives them 1.5 s more of real time, so a second
        // login request would have surfaced.
        waitFor("the start requests", () -> shadowOf(Looper.getMainLooper()).isIdle());
        AppTest.idle(1500);
        assertEquals(7009, shadowOf(loggedOut).getNextStartedActivityForResult().requestCode);
        // Exactly one login is opened while logged out: the second peek finds nothing.
        assertEquals(null, shadowOf(loggedOut).peekNextStartedActivityForResult());

        String phone = "13800138008";
        loggedInAs(phone);
        // The backend no longer knows this session, which differs from expiry and from a login
        // taken elsewhere.
        backend().revokeLogin(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("LoginActivity", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
        assertEquals(7009, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertEquals("", UserPreferences.getInstance().getToken());
        // Only the token is cleared; the phone stays stored and no dialog is shown.
        assertEquals(phone, UserPreferences.getInstance().getPhoneNumber());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginExpiredDialogCanCloseTheApp() {
        String phone = "13800138009";
        loggedInAs(phone);
        backend().kickLogin(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the 901 dialog", () -> ShadowDialog.getLatestDialog() != null);
        // The 901 case opens no login for result on its own; the dialog decides.
        assertEquals(null, shadowOf(main).peekNextStartedActivityForResult());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        // Cancel in the dialog finishes MainActivity.
        assertTrue(main.isFinishing());
    }
}
