package com.fendabex.passengercab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.ad.AuthRepository;
import com.fendabex.passengercab.application.ActivityStackManager;
import com.fendabex.passengercab.fragment.TailPaymentFragment;
import com.fendabex.passengercab.utils.UserPreferences;
import com.fendabex.passengercab.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import ridehail.backend.Backend;

/**
 * The server ends the trip and pays it from the wallet when the balance covers it (the
 * trip screen shows the finished trip); otherwise the ended trip (order 400) reaches state 5
 * (TailPaymentFragment), which offers WeChat Pay or Alipay, whose payment orders stay unpaid
 * unless the test settles them.
 */
@RunWith(RobolectricTestRunner.class)
public class TripPaymentTest {

    private static final AtomicInteger PHONES = new AtomicInteger();

    static Backend backend() {
        return TestApplication.backend.state();
    }

    /** A new passenger, logged in as LoginActivity leaves it (AuthRepository.saveAccount). */
    static String login(String prefix) {
        String phone = prefix + String.format("%04d", PHONES.incrementAndGet());
        new AuthRepository().saveAccount(phone, backend().issueToken(phone));
        return phone;
    }

    /** Estimates and places a ride for the logged-in passenger, as the confirm screen does. */
    static String placedTrip() throws Exception {
        String token = UserPreferences.getInstance().getToken();
        JsonObject forecast = post("/order/init/forecast-fee", "{\"token\":\"" + token + "\",\"serviceTypeId\":1,\"carLevelId\":\"1\","
                + "\"cityCode\":\"010\",\"startLatitude\":39.908,\"startLongitude\":116.397,\"startAddress\":\"天安门\","
                + "\"endLatitude\":39.99,\"endLongitude\":116.31,\"endAddress\":\"中关村\"}");
        String orderId = forecast.getAsJsonObject("data").get("orderId").getAsString();
        JsonObject placed = post("/order/place-order/calling-car", "{\"token\":\"" + token + "\",\"orderId\":\"" + orderId + "\"}");
        assertEquals(placed.toString(), 0, placed.get("code").getAsInt());
        return orderId;
    }

    /** A ride ended (400) with the wallet empty, so the server leaves the fare due. */
    static String unpaidTrip(String phone) throws Exception {
        String orderId = placedTrip();
        backend().credit(phone, 0, -backend().balance(phone));
        backend().setOrderStatus(orderId, 400);
        return orderId;
    }

    static JsonObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestApplication.backend.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return new JsonParser().parse(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The result WeChat's client hands back after a payment, sent the way the client sends it. */
    static Intent weChatPayResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Robolectric makes a new Application for every test, but ActivityStackManager watches the
     * lifecycle of one only (it registers once per process): watch this test's one, and leave
     * the next test's Application to register itself as in a new process.
     */
    @Before
    public void watchThisApplication() throws Exception {
        watchActivities(true);
    }

    static void watchActivities(boolean thisApplication) throws Exception {
        java.lang.reflect.Field watcher = ActivityStackManager.class.getDeclaredField("lifecycleWatcher");
        watcher.setAccessible(true);
        watcher.set(ActivityStackManager.getInstance(), null);
        if (thisApplication) {
            ActivityStackManager.getInstance().registerLifecycle(RuntimeEnvironment.getApplication());
        }
    }

    /** Builds and starts an activity; it is closed after the test, as leaving the app would. */
    <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    @After
    public void closeActivities() throws Exception {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).get().isDestroyed()) {
                started.get(i).pause().stop().destroy();
            }
        }
        watchActivities(false);
    }

    /** MainActivity reaches the ended order as MainPresenterImpl does for status 400. */
    private MainActivity openEndedTrip(String orderId) {
        MainActivity activity = start(MainActivity.class, null);
        activity.getIMainPresenter().handleCallCarState(400, orderId, "from_trip_record");
        return activity;
    }

    private static Fragment panel(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.framelayout_carcall);
    }

    /** State 5 shows the fare due; returns the activity once the panel is filled. */
    private static MainActivity unpaidPanel(MainActivity activity) {
        waitFor("state 5", () -> panel(activity) instanceof TailPaymentFragment
                && panel(activity).getView() != null
                && ((TextView) panel(activity).getView().findViewById(R.id.tv_trip_cost)).length() > 0);
        assertEquals(5, activity.getMainCallCarState());
        return activity;
    }

    /** The trip screen on the ride (203); the server ends it and its push 205 reaches the screen. */
    private MainActivity tripEndsOnScreen(String orderId) {
        backend().setOrderStatus(orderId, 203);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("key_change_state", orderId).putExtra("key_from", "from_trip_record").putExtra("ISTRIP", true);
        MainActivity activity = start(MainActivity.class, intent);
        waitFor("the trip screen", () -> activity.getMainCallCarState() == 3);
        TripTest.foreground(activity);
        backend().setOrderStatus(orderId, 400);
        TripTest.deliver("{\"messageType\":\"205\",\"orderId\":\"" + orderId + "\"}");
        return activity;
    }

    @Test
    public void balanceCoversTheFare_theServerPaysItAtTheEndAndTheTripIsFinished() throws Exception {
        String phone = login("1390001");
        String orderId = placedTrip();
        double before = backend().balance(phone);

        MainActivity activity = tripEndsOnScreen(orderId);
        waitFor("the finished trip", () -> activity.getMainCallCarState() == 4
                && "行程结束".equals(((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString()));
        assertEquals(502, backend().orderStatus(orderId));
        assertTrue(backend().balance(phone) < before);
    }

    /**
     * Clicks as a user would and lets the main looper run: ButterKnife's click guard ignores
     * every click until the looper has run its re-enable message.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks WeChat Pay and pays: the server opens a payment order, the phone has no WeChat. */
    private static String payByWeChat(MainActivity activity, String phone) {
        String before = backend().lastPayment(phone);
        click(panel(activity).getView().findViewById(R.id.rl_wechat_pay));
        click(panel(activity).getView().findViewById(R.id.btn_recharge));
        waitFor("the no-WeChat notice", () -> ShadowToast.showedToast("请安装微信客户端"));
        String order = backend().lastPayment(phone);
        assertNotNull(order);
        assertNotEquals(before, order);
        return order;
    }

    @Test
    public void shortBalance_offersWeChatAndAlipay_whichStayUnpaid() throws Exception {
        String phone = login("1390002");
        String orderId = placedTrip();
        backend().credit(phone, 0, -backend().balance(phone));
        MainActivity activity = unpaidPanel(tripEndsOnScreen(orderId));
        assertEquals("待支付行程", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        String weChatOrder = payByWeChat(activity, phone);

        Thread.sleep(1100); // the pay button ignores a second tap within a second
        click(panel(activity).getView().findViewById(R.id.rl_alipay_pay));
        click(panel(activity).getView().findViewById(R.id.btn_recharge));
        waitFor("Alipay's answer", () -> ShadowToast.showedToast("订单支付失败！") || ShadowToast.showedToast("充值失败"));
        assertNotEquals(weChatOrder, backend().lastPayment(phone));
        assertFalse(ShadowToast.showedToast("充值成功"));

        assertEquals(400, backend().orderStatus(orderId));
        assertEquals(0, backend().balance(phone), 0.001);
        assertTrue(panel(activity) instanceof TailPaymentFragment);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("pay_success"));
    }

    @Test
    public void weChatPaid_backendSaysPaid_showsPaySuccessAndSettlesTheTrip() throws Exception {
        String phone = login("1390003");
        String orderId = unpaidTrip(phone);
        MainActivity activity = unpaidPanel(openEndedTrip(orderId));
        assertTrue(backend().settlePayment(payByWeChat(activity, phone)));

        start(WXPayEntryActivity.class, weChatPayResult(0));
        waitFor("the paid sheet", () -> activity.getSupportFragmentManager().findFragmentByTag("pay_success") != null);
        waitFor("the trip paid from the topped-up balance", () -> backend().orderStatus(orderId) == 502);
        assertEquals(0, backend().balance(phone), 0.001);
    }

    @Test
    public void weChatReportsPaid_butBackendSaysUnpaid_tripStaysUnpaid() throws Exception {
        String phone = login("1390004");
        String orderId = unpaidTrip(phone);
        MainActivity activity = unpaidPanel(openEndedTrip(orderId));
        payByWeChat(activity, phone);

        WXPayEntryActivity entry = start(WXPayEntryActivity.class, weChatPayResult(0));
        waitFor("the page to close", entry::isFinishing);
        assertTrue(ShadowToast.showedToast("充值失败"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("pay_success"));
        assertEquals(400, backend().orderStatus(orderId));
        assertEquals(5, activity.getMainCallCarState());
    }
}
