/*
 * Checks the rules under the trip screens, in isolation where it can. A StateRecorder view records
 * what MainPresenterImpl asks for, so status mapping, balance payment and cancel fees are tested
 * without a MainActivity. The other tests drive MainActivity, the push receiver and the event bus
 * through TripTest's static helpers. setUp gives each test a new activity stack, a new phone
 * number with a login, and dispatch stepping set to -1. tearDown unregisters the push recorder and
 * releases the stack.
 */
package com.fendabex.passengercab;

import static com.fendabex.passengercab.TripTest.deliver;
import static com.fendabex.passengercab.TripTest.dialogText;
import static com.fendabex.passengercab.TripTest.foreground;
import static com.fendabex.passengercab.TripTest.idle;
import static com.fendabex.passengercab.TripTest.latestDialogShowing;
import static com.fendabex.passengercab.TripTest.placeOrder;
import static com.fendabex.passengercab.TripTest.text;
import static com.fendabex.passengercab.TripTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.activity.WebViewActivity;
import com.fendabex.passengercab.ad.HomeRepository;
import com.fendabex.passengercab.bean.EventChangeMap;
import com.fendabex.passengercab.bean.EventJPush;
import com.fendabex.passengercab.callcar.MainContract;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.data.AppState;
import com.fendabex.passengercab.fragment.TripCancelFragment;
import com.fendabex.passengercab.net.bean.AdInfo;
import com.fendabex.passengercab.net.bean.CancelOrderResponse;
import com.fendabex.passengercab.net.bean.OrderInfo;
import com.fendabex.passengercab.net.bean.OrderRecordResponse;
import com.fendabex.passengercab.net.bean.OrderRequestInfo;
import com.fendabex.passengercab.net.bean.UserInfo;
import com.fendabex.passengercab.presenter.MainPresenterImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import ridehail.backend.Backend;

/**
 * The rules the trip rests on: order status to screen state, the waiting countdown and its
 * polling, the cancel wording, the pushes JPushReceiver tells apart, and the states the trip map
 * takes.
 */
@RunWith(RobolectricTestRunner.class)
public class TripRulesTest {

    /**
     * Static, so the numbers keep rising across the tests of one run. Starting at 5000 keeps them
     * apart from TripTest's numbers, which start at 1000.
     */
    private static int nextPhone = 5000;

    String phone;
    Backend backend;

    @Before
    public void setUp() throws Exception {
        TripTest.freshActivityStack();
        backend = TestApplication.backend.state();
        // -1 turns dispatch stepping off. waitPollsOnlyEveryFifthSecondBelow110 sets 0 and puts -1
        // back in its finally block.
        backend.setDispatchStep(-1);
        // For example, the first test here logs in as 13700005000 and the next as 13700005001.
        phone = "1370000" + (nextPhone++);
        TripTest.login(phone);
    }

    // ------------------------------------------------------------------ status -> state

    /** A MainView that records the states it is asked for. */
    static class StateRecorder implements MainContract.MainView {
        /**
         * states and args stay index-aligned: entry k of each comes from the same
         * setMainCallCarState call.
         */
        final List<Integer> states = new ArrayList<>();
        final List<Bundle> args = new ArrayList<>();
        MainContract.MainPresenter presenter;

        @Override
        public void setMainCallCarState(int state, Bundle bundle) {
            states.add(state);
            args.add(bundle);
        }

        @Override
        public void setUserNamePhoto(UserInfo userInfo) {
        }

        @Override
        public void setAdapterData(List<AdInfo> adInfosList, boolean isShowAd) {
        }

        @Override
        public void setPresenter(MainContract.MainPresenter presenter) {
            // presenterFor relies on the presenter calling this, since it reads view.presenter
            // right after constructing the presenter.
            this.presenter = presenter;
        }
    }

    /**
     * The test keeps no reference to the presenter itself. It is reached only through the view's
     * presenter field.
     */
    static StateRecorder presenterFor() {
        StateRecorder view = new StateRecorder();
        new MainPresenterImpl(view).start();
        return view;
    }

    @Test
    public void orderStatusPicksTheScreenState() {
        StateRecorder view = presenterFor();
        // Each of these seven statuses must give state 3, with the order id in the bundle under
        // ORDERID.
        int[] running = {101, 102, 103, 201, 202, 203, 204};
        for (int status : running) {
            view.presenter.handleCallCarState(status, "O1", "from_back");
        }
        for (int k = 0; k < running.length; k++) {
            assertEquals(3, (int) view.states.get(k));
            assertEquals("O1", view.args.get(k).getString("ORDERID"));
        }
        // Cleared so that the indexes below start from 0 again.
        view.states.clear();
        view.args.clear();
        // Of these five calls only three record a state. 301 and 302 give state 6, and 501 gives
        // state 4 with paycost false. 100 and 0 record nothing, so the size is 3.
        view.presenter.handleCallCarState(301, "O1", "from_jpush");
        view.presenter.handleCallCarState(302, "O1", "from_trip_record");
        view.presenter.handleCallCarState(501, "O1", "from_back");
        view.presenter.handleCallCarState(100, "O1", "from_back");
        view.presenter.handleCallCarState(0, "O1", "from_back");
        assertEquals(3, view.states.size());
        assertEquals(6, (int) view.states.get(0));
        assertTrue(view.args.get(0).getBoolean(TripCancelFragment.ORDER_CANCEL_CAUSE));
        assertEquals(6, (int) view.states.get(1));
        // From the trip record the cancel cause is not shown again.
        assertFalse(view.args.get(1).getBoolean(TripCancelFragment.ORDER_CANCEL_CAUSE));
        assertEquals(4, (int) view.states.get(2));
        assertFalse(view.args.get(2).getBoolean("paycost"));
    }

    @Test
    public void unpaidOrderIsPaidFromTheBalanceOrGoesToPayment() {
        // ended with the wallet empty, topped up since: the app pays it from the balance
        String paid = placeOrder().getOrderId();
        // The login credited 200, so the balance can cover this fare when the app tries to pay it.
        TripFixtures.endUnpaid(paid);
        StateRecorder view = presenterFor();
        // changeState looks the order up asynchronously. A waitFor budget of 0 lets replies arrive
        // without moving the virtual clock.
        view.presenter.changeState(paid, "from_jpush");
        assertTrue(waitFor(() -> view.states.size() == 1, 0));
        assertEquals(4, (int) view.states.get(0));
        assertTrue(view.args.get(0).getBoolean("paycost"));
        assertEquals(502, backend.orderStatus(paid));

        String unpaid = placeOrder().getOrderId();
        // Crediting minus the balance empties the wallet. For example, a balance of 200 gets a
        // credit of -200.
        backend.credit(phone, -backend.balance(phone), 0);
        backend.setOrderStatus(unpaid, 400);
        view.presenter.queryOrderStatus(unpaid, "from_back");
        assertTrue(waitFor(() -> view.states.size() == 2, 0));
        // With nothing to pay from, the view gets state 5 and the status stays 400. Compare state
        // 4 and status 502 for the first order.
        assertEquals(5, (int) view.states.get(1));
        assertEquals(unpaid, view.args.get(1).getString("ORDERID"));
        assertEquals(400, backend.orderStatus(unpaid));
    }

    @Test
    public void cancelFeeDueIsCollectedFromTheBalanceAsACancelledTrip() {
        String orderId = placeOrder().getOrderId();
        backend.setOrderStatus(orderId, 202);
        // Cancelled once the driver is there: the cancel fee falls due (303).
        boolean[] cancelled = {false};
        // The one-element array lets the anonymous callback write the flag. The flag is set only
        // when the returned price is above 0.01, so a cancel without a fee would fail the wait.
        new HomeRepository().cancelOrder(orderId, phone, false, new ResultCallback<CancelOrderResponse>() {
            @Override
            public void onSuccess(CancelOrderResponse result) {
                cancelled[0] = result.getPrice() > 0.01;
            }

            @Override
            public void onFailure(String message) {
            }
        });
        assertTrue(waitFor(() -> cancelled[0], 0));
        assertEquals(303, backend.orderStatus(orderId));
        // The app pays it from the balance and shows the cancelled trip.
        StateRecorder view = presenterFor();
        // The app pays the fee from the balance, which moves the order from 303 to 302. The view
        // gets state 6 with the cancel cause flag set.
        view.presenter.refreshOrderState(orderId, "from_back");
        assertTrue(waitFor(() -> view.states.size() == 1, 0));
        assertEquals(6, (int) view.states.get(0));
        assertTrue(view.args.get(0).getBoolean(TripCancelFragment.ORDER_CANCEL_CAUSE));
        assertEquals(302, backend.orderStatus(orderId));
    }

    // ------------------------------------------------------------------ the waiting countdown

    @Test
    public void waitPollsOnlyEveryFifthSecondBelow110() {
        // One dispatch step per look at the order: the first poll assigns the driver.
        backend.setDispatchStep(0);
        // The finally block puts stepping back to -1 even if an assertion fails.
        try {
            MainActivity activity = TripTest.waitingFor(placeOrder());
            String orderId = backend.lastOrderId(phone);
            // When the count shows 106 the status must still be 100, so no poll has run yet. The
            // next tick, 105, is below 110 and a multiple of five, so it polls, assigns the driver
            // and reaches state 3 within one more second.
            assertTrue(waitFor(() -> "106".equals(text(activity, R.id.tv_second_count)), 20_000));
            assertEquals(100, backend.orderStatus(orderId));
            assertEquals(2, activity.getMainCallCarState());
            assertTrue(waitFor(() -> activity.getMainCallCarState() == 3, 1_000));
            // At least 103 rather than exactly 103, because each later poll may step the order
            // further.
            assertTrue(backend.orderStatus(orderId) >= 103);
        } finally {
            backend.setDispatchStep(-1);
        }
    }

    @Test
    public void waitTimesOutAfterTwoMinutesWithoutADriver() {
        MainActivity activity = TripTest.waitingFor(placeOrder());
        // 118 virtual seconds pass with no dialog. The timeout dialog must then appear within 3
        // more seconds, with the count at 0.
        idle(118_000);
        assertNull(latestDialogShowing());
        assertTrue(waitFor(() -> latestDialogShowing() != null, 3_000));
        Dialog dialog = latestDialogShowing();
        assertEquals(activity.getString(R.string.main_fail_to_get_car), dialogText(dialog));
        assertEquals("0", text(activity, R.id.tv_second_count));
        // In this dialog btn_confirm closes it.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
    }

    // ------------------------------------------------------------------ cancel wording

    @Test
    public void preCancelOfABookedTripSaysBooked() {
        String orderId = placeOrder().getOrderId();
        backend.setOrderStatus(orderId, 103);
        MainActivity activity = TripTest.openOrder(orderId);
        assertTrue(waitFor(() -> activity.getMainCallCarState() == 3
                && text(activity, R.id.tv_driver_name).endsWith("师傅"), 1_000));
        // Sets the screen's service state to 2 before the cancel click. The wording checked is the
        // one given for that service state with the order at 103.
        activity.setServiceState(2);
        activity.findViewById(R.id.btn_cancel_order).performClick();
        assertTrue(waitFor(() -> latestDialogShowing() != null, 0));
        assertEquals("已预约成功，是否取消本次用车？", dialogText(latestDialogShowing()));
    }

    // ------------------------------------------------------------------ pushes

    /** Records what JPushReceiver posts to the fragments. */
    public static class PushRecorder {
        /**
         * Every EventJPush posted while the recorder is registered, in posting order.
         */
        final List<EventJPush> events = new ArrayList<>();

        @Subscribe
        public void on(EventJPush event) {
            events.add(event);
        }
    }

    /**
     * An instance field so that tearDown can reach it. The isRegistered check skips the tests that
     * never register it.
     */
    PushRecorder recorder = new PushRecorder();

    @After
    public void tearDown() throws Exception {
        if (EventBus.getDefault().isRegistered(recorder)) {
            EventBus.getDefault().unregister(recorder);
        }
        TripTest.releaseActivityStack();
    }

    @Test
    public void receiverPostsOrderPushesOnlyInTheForegroundAndWithAnOrder() {
        MainActivity activity = TripTest.launchMain();
        EventBus.getDefault().register(recorder);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // With an empty task list the receiver's foreground check fails, so the app counts as in
        // the background.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());

        // In the background: only the payment push (type 2) becomes a notification.
        deliver("{\"messageType\":\"201\",\"orderId\":\"O9\"}");
        // A 201 push in the background produces neither an event nor a notification.
        assertTrue(recorder.events.isEmpty());
        assertEquals(0, shadowOf(notifications).size());
        // Here messageType is a JSON number rather than a string. The push still yields exactly
        // one notification.
        deliver("{\"messageType\":2,\"orderId\":\"O9\",\"totalPrice\":36.5}");
        assertEquals(1, shadowOf(notifications).size());
        assertTrue(recorder.events.isEmpty());

        foreground(activity);
        // Of these three pushes only the first is posted. 202 has no orderId and the last is not
        // JSON, and neither throws out of the receiver.
        deliver("{\"messageType\":\"201\",\"orderId\":\"O9\"}");
        deliver("{\"messageType\":\"202\"}");
        deliver("not json");
        assertEquals(1, recorder.events.size());
        assertEquals("O9", recorder.events.get(0).getOrderId());
        assertEquals("201", recorder.events.get(0).getValue());

        // Adjustments are told to the passenger, not to the fragments.
        deliver("{\"messageType\":\"603\",\"orderId\":\"O9\",\"content\":\"行程费用已调整\"}");
        // The event count stays 1, and the adjustment's content is shown in a dialog instead.
        assertEquals(1, recorder.events.size());
        assertEquals("行程费用已调整", dialogText(latestDialogShowing()));
    }

    @Test
    public void activityMessageNotificationsFlagAndOpenTheirPage() {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared first, so the assertion shows that the received 801 notification set the flag.
        AppState.getInstance().enabled = false;
        Intent received = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"messageType\":801}")
                .setPackage(app.getPackageName());
        app.sendBroadcast(received);
        idle(100);
        assertTrue(AppState.getInstance().enabled);

        // messageBody is itself a JSON string inside the extra, hence the escaped quotes. Its
        // smsUrl and title become the page's linkUrl and name extras.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"messageType\":801,\"messageBody\":"
                        + "\"{\\\"smsUrl\\\":\\\"http://example.invalid/a\\\",\\\"title\\\":\\\"活动\\\"}\"}")
                .setPackage(app.getPackageName());
        app.sendBroadcast(opened);
        idle(100);
        // Started from the Application rather than an activity, so it is read from the
        // application's shadow.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("ad_link_jpush", page.getStringExtra("intent_key_for_web_view"));
        assertEquals("http://example.invalid/a", page.getStringExtra("linkUrl"));
        assertEquals("活动", page.getStringExtra("name"));
    }

    // ------------------------------------------------------------------ the trip map

    /** Records what the event bus's subscribers threw. */
    public static class FailureRecorder {
        final List<Throwable> failures = new ArrayList<>();

        @Subscribe
        public void on(SubscriberExceptionEvent event) {
            failures.add(event.throwable);
        }
    }

    /**
     * The map takes the order states as the trip presenters post them. With no route set up, a
     * finished trip on a record still at status 2 clears the map, and a state posted before the
     * presenter has a record goes on with the last one.
     */
    @Test
    public void mapStatesWithoutARouteGoOnWithTheLastRecord() {
        OrderRequestInfo order = placeOrder();
        MainActivity activity = TripTest.launchMain();
        OrderInfo info = new OrderInfo();
        info.setOrderStatus(2);
        info.setStartLatitude(String.valueOf(order.getStartLatitude()));
        info.setStartLongitude(String.valueOf(order.getStartLongitude()));
        info.setEndLatitude(String.valueOf(order.getEndLatitude()));
        info.setEndLongitude(String.valueOf(order.getEndLongitude()));
        OrderRecordResponse booked = new OrderRecordResponse();
        booked.setOrderInfo(info);
        FailureRecorder bus = new FailureRecorder();
        // EventBus posts a SubscriberExceptionEvent when a subscriber throws, so an empty list
        // means the map's handlers ran without an exception.
        EventBus.getDefault().register(bus);
        try {
            EventBus.getDefault().post(new EventChangeMap(order.getOrderId(), "204", booked));
            EventBus.getDefault().post(new EventChangeMap(order.getOrderId(), "201", null));
        } finally {
            // Unregistered in finally so that a failing post leaves no recorder behind for later
            // tests.
            EventBus.getDefault().unregister(bus);
        }
        assertEquals(Collections.emptyList(), bus.failures);
        // After both posts, including the one with no record, the trip delegate still holds a
        // route manager.
        assertNotNull(TripTest.field(TripTest.field(activity, "tripDelegate"), "routeManager"));
    }
}
