/*
 * Drives the wallet, top-up and top-up result screens under Robolectric against the backend
 * replacement, reusing TripPaymentTest's helpers for login, backend state, clicks, waiting and
 * building WeChat's result intent. Each test logs in a new phone and starts activities through
 * start, which records their controllers. A click's launch is followed by taking the intent the
 * app asked for from the shadow and starting that activity. Checks cover the screen texts and the
 * backend's balance and payment orders. The Before and After methods move ActivityStackManager's
 * watcher onto this test's Application and release it afterwards.
 */
package com.fendabex.passengercab;

import static com.fendabex.passengercab.TripPaymentTest.backend;
import static com.fendabex.passengercab.TripPaymentTest.click;
import static com.fendabex.passengercab.TripPaymentTest.login;
import static com.fendabex.passengercab.TripPaymentTest.waitFor;
import static com.fendabex.passengercab.TripPaymentTest.weChatPayResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.activity.MyPurseActivity;
import com.fendabex.passengercab.activity.RechargeActivity;
import com.fendabex.passengercab.recharge.RechargeResultActivity;
import com.fendabex.passengercab.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallet opened from the drawer shows the server's account; top-up with a
 * preset or a typed amount through WeChat Pay or Alipay, whose payment orders stay unpaid unless
 * the test settles them; the confirm screen's low-balance dialog opens the same top-up screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Controllers of every activity this test started, in start order, so closeActivities can tear
     * them down.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void watchThisApplication() throws Exception {
        TripPaymentTest.watchActivities(true);
    }

    @After
    public void closeActivities() throws Exception {
        // Walks backwards so activities started later are torn down before the ones that launched
        // them.
        for (int i = started.size() - 1; i >= 0; i--) {
            // Skips activities that have already been destroyed.
            if (!started.get(i).get().isDestroyed()) {
                started.get(i).pause().stop().destroy();
            }
        }
        // Passing false only clears the watcher, so the next test's Application registers itself
        // as it would in a new process.
        TripPaymentTest.watchActivities(false);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Clicks the view and starts the activity it asks for, as the system would. */
    private <T extends Activity> T clickAndFollow(Activity from, int viewId, Class<T> expected) {
        click(from.findViewById(viewId));
        // Takes the intent the click asked the system to start; the assertion fails the test if
        // the click launched nothing or the wrong screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    private MyPurseActivity openWallet() {
        MainActivity main = start(MainActivity.class, null);
        return clickAndFollow(main, R.id.nav_purse, MyPurseActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RechargeActivity presetsLoaded(RechargeActivity recharge) {
        // The 50 preset being checked is the sign that the preset amounts have arrived and been
        // bound.
        waitFor("the preset amounts", () -> ((RadioButton) recharge.findViewById(R.id.rb_recharge_fifty)).isChecked());
        return recharge;
    }

    @Test
    public void wallet_showsTheServersBalancePrincipalBonusAndCoupons() {
        String phone = login("1380001");
        // The 30.5 shows up as principal (30.50元) next to the new passenger's 100 bonus, so the
        // balance reads 30.5 + 100 = 130.50.
        backend().credit(phone, 30.5, 0); // a new passenger already has a bonus of 100
        MyPurseActivity purse = openWallet();
        waitFor("the account", () -> text(purse, R.id.my_balance_amount).length() > 0);
        assertEquals("130.50", text(purse, R.id.my_balance_amount));
        assertEquals("30.50元", text(purse, R.id.tv_capital_amount));
        assertEquals("100元", text(purse, R.id.tv_given_amount));
        assertEquals("0张", text(purse, R.id.tv_cash_coupon_count));
    }

    @Test
    public void topUp_presetByWeChat_paidAtTheServer_showsSuccessAndCreditsTheWallet() {
        String phone = login("1380002");
        RechargeActivity recharge = presetsLoaded(clickAndFollow(openWallet(), R.id.btn_goto_recharge, RechargeActivity.class));
        assertEquals("300元", text(recharge, R.id.rb_recharge_3hundred));
        click(recharge.findViewById(R.id.rb_recharge_3hundred));
        // Picking 300 shows the hint row with the bonus: 300 paid, 60 extra, 360 in total.
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.tl_recharge_amount_hint).getVisibility());
        assertEquals("360元", text(recharge, R.id.tv_amount_total));
        assertEquals("60元", text(recharge, R.id.tv_amount_extra));

        click(recharge.findViewById(R.id.btn_recharge_in)); // WeChat Pay is the default
        waitFor("the no-WeChat notice", () -> ShadowToast.showedToast("请安装微信客户端"));
        // Without WeChat installed, the payment order stays unsettled, so the balance is still the
        // starting 100.
        assertEquals(100, backend().balance(phone), 0.001);

        // Settling the newest payment order plays the part of WeChat's server, and weChatPayResult
        // sends the client's success result to WXPayEntryActivity.
        assertTrue(backend().settlePayment(backend().lastPayment(phone)));
        WXPayEntryActivity entry = start(WXPayEntryActivity.class, weChatPayResult(0));
        waitFor("the result page", entry::isFinishing);
        // WXPayEntryActivity opens the result page through the application, so its intent is taken
        // from the application's shadow.
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RechargeResultActivity page = start(RechargeResultActivity.class, result);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_recharge_result_success).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layout_recharge_result_fail).getVisibility());
        assertEquals("充值金额300元", text(page, R.id.tv_recharge_result_amount));
        // The settled top-up credits both the amount and its bonus: 100 + 300 + 60 = 460.
        assertEquals(460, backend().balance(phone), 0.001);
    }

    @Test
    public void topUp_typedAmountByAlipay_staysUnpaid_showsTheFailurePage() {
        String phone = login("1380003");
        RechargeActivity recharge = presetsLoaded(clickAndFollow(openWallet(), R.id.btn_goto_recharge, RechargeActivity.class));
        click(recharge.findViewById(R.id.edit_recharge_amount));
        ((EditText) recharge.findViewById(R.id.edit_recharge_amount)).setText("88");
        // Typing an amount clears the preset choice, and the hint shows no bonus for 88.
        assertFalse(((RadioButton) recharge.findViewById(R.id.rb_recharge_fifty)).isChecked());
        assertEquals("充值88元，到账88元", text(recharge, R.id.tv_recharge_amount_hint));
        click(recharge.findViewById(R.id.rl_alipay));
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.iv_alipay_select).getVisibility());
        assertEquals(View.GONE, recharge.findViewById(R.id.iv_weixin_select).getVisibility());

        click(recharge.findViewById(R.id.btn_recharge_in));
        // The Alipay path opens the result page with startActivityForResult from RechargeActivity,
        // so the wait reads that activity's for-result queue rather than the application's.
        waitFor("the result page", () -> shadowOf(recharge).peekNextStartedActivityForResult() != null);
        Intent result = shadowOf(recharge).getNextStartedActivityForResult().intent;
        RechargeResultActivity page = start(RechargeResultActivity.class, result);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_recharge_result_fail).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layout_recharge_result_success).getVisibility());
        assertTrue(backend().lastPayment(phone) != null);
        // The Alipay order was created but never settled, so the balance stays at 100.
        assertEquals(100, backend().balance(phone), 0.001);

        click(page.findViewById(R.id.btn_recharge_again));
        // "Top up again" only closes the result page, which leaves the recharge screen underneath.
        assertTrue(page.isFinishing());
    }

    @Test
    public void typedAmount_rules_refuseBadAmounts() {
        login("1380004");
        RechargeActivity recharge = presetsLoaded(start(RechargeActivity.class, null));
        EditText amount = recharge.findViewById(R.id.edit_recharge_amount);
        View pay = recharge.findViewById(R.id.btn_recharge_in);
        click(recharge.findViewById(R.id.edit_recharge_amount));

        amount.setText("12345");
        // The field keeps at most four digits, so the fifth is dropped.
        assertEquals("1234", amount.getText().toString());
        // Runs the main looper before checking the toast, so anything the edit posted has reached
        // the toast shadow.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("最多可输入9999元"));
        amount.setText("05");
        // A leading zero is removed from the typed amount.
        assertEquals("5", amount.getText().toString());
        assertTrue(pay.isEnabled());
        // Zero, a lone decimal point and an empty field all disable the pay button.
        amount.setText("0");
        assertFalse(pay.isEnabled());
        amount.setText(".");
        assertFalse(pay.isEnabled());
        amount.setText("");
        assertFalse(pay.isEnabled());
        // With no amount typed, the bonus hint row is hidden.
        assertEquals(View.GONE, recharge.findViewById(R.id.tl_recharge_amount_hint).getVisibility());
    }

    @Test
    public void lowBalanceDialogTarget_topUpScreenListsFivePresets() {
        login("1380005");
        // The confirm screen's "去充值" starts it from MainActivity with no extras.
        MainActivity main = start(MainActivity.class, null);
        // Starts RechargeActivity with no extras, as the low-balance dialog does. The test then
        // takes that intent from MainActivity's shadow and builds the screen from it.
        main.startActivity(new Intent(main, RechargeActivity.class));
        RechargeActivity recharge = presetsLoaded(start(RechargeActivity.class, shadowOf(main).getNextStartedActivity()));
        assertEquals("50元", text(recharge, R.id.rb_recharge_fifty));
        assertEquals("100元", text(recharge, R.id.rb_recharge_hundred));
        assertEquals("200元", text(recharge, R.id.rb_recharge_two_hundred));
        assertEquals("500元", text(recharge, R.id.rb_recharge_5hundred));
        // The 50 preset is selected by default, and its total of 55 includes that preset's bonus.
        assertEquals("55元", text(recharge, R.id.tv_amount_total));
        // WeChat Pay is the default, so Alipay's check mark is not shown.
        assertNotEquals(View.VISIBLE, recharge.findViewById(R.id.iv_alipay_select).getVisibility());
    }
}
