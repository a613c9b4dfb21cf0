/*
 * Exercises the trip end to end. Orders are estimated and placed through the app's own requests
 * against the test backend. MainActivity is then opened in the state the app would reach and moved
 * on by backend status changes, polls, pushes and clicks. The static helpers here (stack binding,
 * login, waitFor and idle, order placing, pushes) are also imported by TripRulesTest. Time runs on
 * the main looper: idle moves the virtual clock, and waitFor moves it up to a budget, then keeps
 * draining while replies arrive. tearDown clears the JPush server property and releases the stack,
 * destroying each MainActivity opened through openMain.
 */
package com.fendabex.passengercab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.col.track.RouteOverlayManager;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.activity.RatingActivity;
import com.fendabex.passengercab.activity.WebViewActivity;
import com.fendabex.passengercab.ad.AuthRepository;
import com.fendabex.passengercab.application.ActivityStackManager;
import com.fendabex.passengercab.data.AppState;
import com.fendabex.passengercab.database.LKMDatabase;
import com.fendabex.passengercab.fragment.EvaluateSuccesBottomSheetFragment;
import com.fendabex.passengercab.fragment.SafeTripBottomSheetFragment;
import com.fendabex.passengercab.net.bean.FlightInfo;
import com.fendabex.passengercab.net.bean.ForecastResponse;
import com.fendabex.passengercab.net.bean.OrderRequestInfo;
import com.fendabex.passengercab.net.bean.ProtocolResponse;
import com.fendabex.passengercab.net.request.CallCarRequest;
import com.fendabex.passengercab.net.request.ForecastRequest;
import com.fendabex.passengercab.utils.PhoneUtils;
import com.fendabex.passengercab.utils.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cn.jpush.android.api.JPushInterface;
import io.reactivex.schedulers.Schedulers;
import ridehail.backend.Backend;

/**
 * The trip after the order is placed, from MainActivity through
 * an order at the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class TripTest {

    /**
     * Starts at 1000 so that the numbers differ from TripRulesTest's, which start at 5000.
     */
    private static int nextPhone = 1000;

    String phone;
    Backend backend;

    @Before
    public void setUp() throws Exception {
        freshActivityStack();
        backend = TestApplication.backend.state();
        // The dispatch stand-in moves orders only when a test asks it to.
        backend.setDispatchStep(-1);
        // For example, the first test here logs in as 13700001000.
        phone = "1370000" + (nextPhone++);
        login(phone);
    }

    // ------------------------------------------------------------------ helpers

    /**
     * ActivityStackManager is a process-wide singleton that watches only the first Application
     * it is given; each Robolectric test has a new one, so the stack is emptied and bound to it,
     * and let go after the test so that the next test's Application binds it again.
     */
    static void freshActivityStack() throws Exception {
        // Releasing first clears any earlier binding and entries, because registerLifecycle only
        // binds while no watcher is set.
        releaseActivityStack();
        ActivityStackManager.getInstance().registerLifecycle(RuntimeEnvironment.getApplication());
    }

    /** The main screens the helpers opened; destroyed with the stack, so their trip maps stop polling. */
    static final List<ActivityController<MainActivity>> openedMains = new ArrayList<>();

    static MainActivity openMain(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Kept so that releaseActivityStack can destroy the screen after the test.
        openedMains.add(controller);
        return controller.get();
    }

    static void releaseActivityStack() throws Exception {
        for (ActivityController<MainActivity> controller : openedMains) {
            // Destroys each opened main screen before its list is cleared and the stack is
            // unbound.
            controller.pause().stop().destroy();
        }
        openedMains.clear();
        ActivityStackManager stack = ActivityStackManager.getInstance();
        // Reflection is used because the singleton offers no way to unbind. These names must match
        // ActivityStackManager's private fields, and a rename fails here with
        // NoSuchFieldException.
        Field watcher = ActivityStackManager.class.getDeclaredField("lifecycleWatcher");
        watcher.setAccessible(true);
        watcher.set(stack, null);
        Field activities = ActivityStackManager.class.getDeclaredField("activities");
        activities.setAccessible(true);
        ((Collection<?>) activities.get(stack)).clear();
    }

    /** Logs in without the login screen: a token from the backend, stored as the app stores it. */
    static void login(String phone) {
        // The token comes from the backend and saveAccount stores it with the phone. The credit of
        // 200 gives the balance that the balance-payment tests use.
        String token = TestApplication.backend.state().issueToken(phone);
        new AuthRepository().saveAccount(phone, token);
        TestApplication.backend.state().credit(phone, 200, 0);
    }

    /**
     * Runs the main looper until the condition holds: its clock moves on by up to virtualMillis,
     * then it keeps running without moving the clock while replies arrive (15 s at most).
     */
    static boolean waitFor(BooleanSupplier condition, long virtualMillis) {
        // A real-time deadline of 15 seconds, so a reply that never comes ends the wait instead of
        // hanging the test.
        long realEnd = System.currentTimeMillis() + 15_000;
        long advanced = 0;
        while (!condition.getAsBoolean()) {
            // Virtual time moves in steps of 100 ms until the budget is spent, so 1_000 gives ten
            // steps. After that idle() runs due tasks without moving the clock.
            if (advanced < virtualMillis) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                advanced += 100;
            } else if (System.currentTimeMillis() < realEnd) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                // Returns false instead of failing, so callers can add their own assertion
                // message.
                return false;
            }
            try {
                // A short real sleep between steps gives replies from other threads time to reach
                // the looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return true;
    }

    /** Lets the main looper's clock run on for the time. */
    static void idle(long virtualMillis) {
        // Steps of 250 ms, with a shorter last step: 600 runs as 250, 250 and 100. A value of 0 or
        // less does nothing.
        for (long t = 0; t < virtualMillis; t += 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(250, virtualMillis - t)));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    static PoiItem poi(String name, double lat, double lng) {
        // An empty poi id. The city fields are fixed and match the city code 010 that placeOrder
        // sets.
        PoiItem item = new PoiItem("", new LatLonPoint(lat, lng), name, name);
        item.setCityName("北京市");
        item.setCityCode("010");
        item.setAdCode("110105");
        return item;
    }

    /** Estimates and places a car-now order as CallCarPresenter does; returns the order request. */
    static OrderRequestInfo placeOrder() {
        return placeOrder(poi("北京南站", 39.8652, 116.3787));
    }

    static OrderRequestInfo placeOrder(PoiItem dest) {
        OrderRequestInfo info = new OrderRequestInfo();
        // Every order starts at 望京SOHO with these coordinates, which the route and cancel tests
        // check later.
        PoiItem start = poi("望京SOHO", 39.9965, 116.4806);
        info.setmStartPoi(start);
        info.setmDestPoi(dest);
        info.setServiceTypeId(1);
        info.setCarLevelId("1");
        info.setCityCode("010");
        info.setCityName("北京市");
        info.setStartAddress(start.getTitle());
        info.setEndAddress(dest.getTitle());
        info.setStartLatitude(39.9965);
        info.setStartLongitude(116.4806);
        info.setEndLatitude(dest.getLatLonPoint().getLatitude());
        info.setEndLongitude(dest.getLatLonPoint().getLongitude());
        // The forecast runs first, and its response supplies the order id that the call-car
        // request then places.
        AtomicReference<ForecastResponse> forecast = new AtomicReference<>();
        RequestLauncher.launch(new ForecastRequest(new Callback<ForecastResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, ForecastResponse response, RequestResult result) {
                forecast.set(response);
            }
        }, info));
        // Up to 10 virtual seconds, then up to 15 real seconds for the reply.
        assertTrue(waitFor(() -> forecast.get() != null, 10_000));
        assertEquals(0, forecast.get().getCode());
        info.setOrderId(forecast.get().getOrderId());
        AtomicReference<ProtocolResponse> placed = new AtomicReference<>();
        RequestLauncher.launch(new CallCarRequest(new Callback<ProtocolResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, ProtocolResponse response, RequestResult result) {
                placed.set(response);
            }
        }, info.getOrderId(), 1, "1", "", "", "", start, dest, null));
        assertTrue(waitFor(() -> placed.get() != null, 10_000));
        // If the code is not 0, the backend's message becomes the assertion text.
        assertEquals(placed.get().getMessage(), 0, placed.get().getCode());
        return info;
    }

    static MainActivity launchMain() {
        // idle(500) lets start-up work on the looper run before the test touches the screen.
        MainActivity activity = openMain(null);
        idle(500);
        return activity;
    }

    /** Opens the waiting screen as CallCarPresenter does once the order is placed. */
    static MainActivity waitingFor(OrderRequestInfo info) {
        MainActivity activity = launchMain();
        Bundle data = new Bundle();
        // The order request itself goes in under poiitem, and state 2 opens the waiting screen.
        data.putParcelable("poiitem", info);
        activity.setMainCallCarState(2, data);
        idle(200);
        return activity;
    }

    /** Opens MainActivity on an order as the trip record list does. */
    static MainActivity openOrder(String orderId) {
        // The extras match the ones a trip record row sends, without ORDERSTATUS or SERVICESTATE.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("key_change_state", orderId);
        intent.putExtra("key_from", "from_trip_record");
        intent.putExtra("ISTRIP", true);
        return openMain(intent);
    }

    static Object field(Object owner, String name) {
        // A null owner gives null, so a chained lookup does not throw on a null along the way.
        if (owner == null) {
            return null;
        }
        try {
            // getDeclaredField looks only at the object's own class, so a field declared in a
            // superclass fails the test.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Fragment current(MainActivity activity) {
        // The fragment now in the call-car container. It is replaced when the screen state
        // changes, which the adjustment test relies on.
        return activity.getSupportFragmentManager().findFragmentById(R.id.framelayout_carcall);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Dialog latestDialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog counts only while it is showing, so a closed dialog reads as none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.alert_dlg_content)).getText().toString();
    }

    // ------------------------------------------------------------------ the flight bar of a trip to an airport

    /** A trip now to the airport, its driver on the way: the flight bar shows. */
    MainActivity airportTrip(String orderId) {
        // Status 103 makes the screen open at the trip state. For an airport destination the
        // flight bar must then show within one virtual second.
        backend.setOrderStatus(orderId, 103);
        MainActivity activity = openOrder(orderId);
        assertTrue(waitFor(() -> activity.findViewById(R.id.flight_info_container).getVisibility() == View.VISIBLE, 1_000));
        return activity;
    }

    static void typeFlight(MainActivity activity, String flightNo) {
        ((EditText) activity.findViewById(R.id.edt_flight_info)).setText(flightNo);
        // Clicking the flight image submits what was typed.
        activity.findViewById(R.id.img_flight).performClick();
    }

    @Test
    public void flightTypedInTheBarIsSubscribedForTheTripAndStored() {
        String orderId = placeOrder(poi("北京首都国际机场T3航站楼", 40.05278, 116.61468)).getOrderId();
        MainActivity activity = airportTrip(orderId);
        typeFlight(activity, "ca1501");
        // The input is lower case but comes back as CA1501, both on the backend and at the start
        // of the bar text.
        assertTrue(waitFor(() -> "航班订阅成功".equals(ShadowToast.getTextOfLatestToast()), 1_000));
        assertEquals("CA1501", backend.orderFlight(orderId));
        assertTrue(text(activity, R.id.edt_flight_info).startsWith("CA1501 北京-上海"));
        AtomicReference<FlightInfo> stored = new AtomicReference<>();
        assertTrue(waitFor(() -> {
            // blockingGet throws while the DAO has no row for the order. That is taken as not
            // stored yet and retried.
            try {
                stored.set(LKMDatabase.getInstance().getFlightInfoDao().findByOrderId(orderId)
                        .subscribeOn(Schedulers.io()).blockingGet());
            } catch (RuntimeException notYet) {
                return false;
            }
            return true;
        }, 1_000));
        assertEquals("CA1501", stored.get().getFlightNo());
    }

    @Test
    public void unknownOrEmptyFlightNumberInTheBarSubscribesNothing() {
        String orderId = placeOrder(poi("北京首都国际机场T3航站楼", 40.05278, 116.61468)).getOrderId();
        MainActivity activity = airportTrip(orderId);
        // A blank number is refused at once with a toast, so no wait is needed.
        typeFlight(activity, " ");
        assertEquals("输入航班号", ShadowToast.getTextOfLatestToast());
        typeFlight(activity, "ZZ9999");
        assertTrue(waitFor(() -> "航班信息获取失败".equals(ShadowToast.getTextOfLatestToast()), 1_000));
        // Neither input subscribed a flight, and the bar stays editable.
        assertEquals(null, backend.orderFlight(orderId));
        assertTrue(activity.findViewById(R.id.edt_flight_info).isEnabled());
    }

    // ------------------------------------------------------------------ waiting for a driver

    @Test
    public void waitCountsDownPollsAndShowsDriverWhenDispatched() {
        OrderRequestInfo info = placeOrder();
        MainActivity activity = waitingFor(info);
        assertEquals(2, activity.getMainCallCarState());
        assertEquals("等待应答", text(activity, R.id.toolbar_title));

        // 115 is reached within 10 virtual seconds, with no driver yet, so the state is still 2.
        assertTrue(waitFor(() -> "115".equals(text(activity, R.id.tv_second_count)), 10_000));
        assertEquals(2, activity.getMainCallCarState());

        // The dispatch stand-in assigns a driver; the next poll (every fifth second) sees it.
        assertTrue(backend.advanceOrder(info.getOrderId()));
        assertEquals(103, backend.orderStatus(info.getOrderId()));
        assertTrue(waitFor(() -> activity.getMainCallCarState() == 3, 10_000));
        // The plate is checked with its own wait after the state change.
        assertTrue(waitFor(() -> text(activity, R.id.tv_car_plate).startsWith("京"), 5_000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_driver_pane).getVisibility());
        assertEquals("派车成功", text(activity, R.id.toolbar_title));
    }

    @Test
    public void cancelWhileWaiting() {
        OrderRequestInfo info = placeOrder();
        MainActivity activity = waitingFor(info);
        // Opens the cancel dialog of the waiting screen. Here btn_confirm keeps the order and
        // btn_cancel cancels it.
        activity.findViewById(R.id.ll_cost_parent).performClick();
        Dialog dialog = latestDialogShowing();
        assertNotNull(dialog);
        // "Keep waiting" closes the dialog and the order stays.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(100, backend.orderStatus(info.getOrderId()));

        idle(100);
        activity.findViewById(R.id.ll_cost_parent).performClick();
        Dialog again = latestDialogShowing();
        again.findViewById(R.id.btn_cancel).performClick();
        assertTrue(waitFor(() -> !again.isShowing(), 5_000));
        // 301 is also the status the cancel after dispatch leaves.
        assertEquals(301, backend.orderStatus(info.getOrderId()));
    }

    // ------------------------------------------------------------------ the trip

    @Test
    public void tripShowsDriverCarAndCallsDriverOrPolice() {
        String orderId = placeOrder().getOrderId();
        // At 203 the screen shows the trip in progress, with the police button and no cancel
        // button.
        backend.setOrderStatus(orderId, 203);
        MainActivity activity = openOrder(orderId);
        assertTrue(waitFor(() -> activity.getMainCallCarState() == 3
                && text(activity, R.id.tv_driver_name).endsWith("师傅"), 1_000));
        assertEquals("行程中", text(activity, R.id.toolbar_title));
        assertTrue(text(activity, R.id.tv_car_plate).startsWith("京"));
        assertFalse(text(activity, R.id.tv_car_model).isEmpty());
        assertTrue(text(activity, R.id.tv_service_info).startsWith("距终点"));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_cancel_order).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_call_police).getVisibility());

        // Granted before the clicks that start the dial intents.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.ll_service_call_phone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The driver's number is expected to begin with 139.
        assertTrue(dial.getData().toString().startsWith("tel:139"));
        activity.findViewById(R.id.ll_call_police).performClick();
        assertEquals("tel:110", shadowOf(activity).getNextStartedActivity().getData().toString());

        activity.findViewById(R.id.btn_safe_trip).performClick();
        idle(200);
        // Looked up in the manager that holds the current fragment. The rating sheet below is
        // found in that fragment's child manager instead.
        assertTrue(current(activity).getFragmentManager().findFragmentByTag("Dialog") instanceof SafeTripBottomSheetFragment);
    }

    /**
     * The driver's position comes from the track service (the backend's simulated driver is
     * halfway to the pick-up point at 201), and the distance shown is the route planned from it.
     */
    @Test
    public void driverOnTheWayShowsTheDistanceFromTheTrackedDriver() {
        MainActivity activity = tripAt(placeOrder().getOrderId(), 201);
        // the car stands where the track service put the driver
        boolean ok = waitFor(() -> text(activity, R.id.tv_service_info).startsWith("司机距您0.8公里")
                && isAt(car(activity), 40.0025, 116.4856), 3_000);
        // If the wait fails, the message shows the actual text and car position.
        assertTrue(text(activity, R.id.tv_service_info) + " " + car(activity), ok);
    }

    @Test
    public void charterInProgressShowsTheTimeUsedAndTheDistanceDriven() {
        // Placed through TripFixtures with the stored token and service type 5.
        String orderId = TripFixtures.placeOrder(UserPreferences.getInstance().getToken(), 5, "天安门", "天安门");
        backend.setOrderStatus(orderId, 203);
        // ordered on the charter tab, the home screen goes on to the trip
        MainActivity activity = launchMain();
        ((android.support.design.widget.TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(4).select();
        // changeState is called directly on the presenter once the charter tab, index 4, is
        // selected.
        activity.getIMainPresenter().changeState(orderId, "from_back");
        // just started: no minute used, no distance driven yet
        boolean shown = waitFor(() -> activity.getMainCallCarState() == 3
                && "已用车0分钟，已行驶.0公里".equals(text(activity, R.id.tv_service_info)), 1_000);
        assertTrue(text(activity, R.id.tv_service_info), shown);
    }

    static LatLng car(MainActivity activity) {
        // Three reflective hops: tripDelegate, its routeManager, then its overlay. A null on the
        // way gives null instead of an error.
        RouteOverlayManager overlay = (RouteOverlayManager) field(field(field(activity, "tripDelegate"), "routeManager"), "overlay");
        // Null until the focus overlay is placed, so isAt fails until then.
        return overlay == null || overlay.getFocusOverlay() == null ? null : overlay.getFocusOverlay().getPosition();
    }

    static boolean isAt(LatLng p, double latitude, double longitude) {
        // A tolerance of 1e-4 degrees, about 11 m of latitude.
        return p != null && Math.abs(p.latitude - latitude) < 1e-4 && Math.abs(p.longitude - longitude) < 1e-4;
    }

    // ------------------------------------------------------------------ cancelling

    /** Opens the trip screen of an order the dispatch stand-in has moved to the status. */
    MainActivity tripAt(String orderId, int status) {
        // The status is set before the screen opens, so its first lookup sees it. A driver name
        // ending in 师傅 shows that the driver's details have loaded.
        backend.setOrderStatus(orderId, status);
        MainActivity activity = openOrder(orderId);
        assertTrue(waitFor(() -> activity.getMainCallCarState() == 3
                && text(activity, R.id.tv_driver_name).endsWith("师傅"), 1_000));
        return activity;
    }

    @Test
    public void cancelAfterDispatchWithoutFeeShowsCancelledTrip() {
        String orderId = placeOrder().getOrderId();
        MainActivity activity = tripAt(orderId, 201);
        activity.findViewById(R.id.btn_cancel_order).performClick();
        assertTrue(waitFor(() -> latestDialogShowing() != null, 1_000));
        Dialog dialog = latestDialogShowing();
        assertEquals("已派单成功，是否取消本次用车？", dialogText(dialog));
        // Opening the dialog alone leaves the backend unchanged.
        assertEquals(201, backend.orderStatus(orderId));

        // btn_cancel confirms the cancel.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertTrue(waitFor(() -> activity.getMainCallCarState() == 6
                && "行程取消".equals(text(activity, R.id.toolbar_title)), 1_000));
        assertEquals(301, backend.orderStatus(orderId));
        assertEquals("望京SOHO", text(activity, R.id._tv_order_start));
        assertEquals("北京南站", text(activity, R.id._tv_order_end));
        // With no fee due, the cost details are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_cost_details).getVisibility());
        // A further dialog confirms the cancel.
        assertEquals("订单取消成功", dialogText(latestDialogShowing()));
    }

    @Test
    public void preCancelShowsTheFeeOnceTheDriverHasArrived() {
        String orderId = placeOrder().getOrderId();
        MainActivity activity = tripAt(orderId, 202);
        assertEquals("司机已到达", text(activity, R.id.toolbar_title));
        activity.findViewById(R.id.btn_cancel_order).performClick();
        assertTrue(waitFor(() -> latestDialogShowing() != null, 1_000));
        Dialog dialog = latestDialogShowing();
        assertEquals("取消订单将产生取消费用5元，确认需要吗？", dialogText(dialog));

        // "Keep the car" leaves the order as it is.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(202, backend.orderStatus(orderId));

        idle(100);
        activity.findViewById(R.id.btn_cancel_order).performClick();
        // Must be a new dialog rather than the first one, which was closed.
        assertTrue(waitFor(() -> latestDialogShowing() != null && latestDialogShowing() != dialog, 1_000));
        latestDialogShowing().findViewById(R.id.btn_cancel).performClick();
        // Cancelled with the fee due: the order waits for its payment.
        assertTrue(waitFor(() -> backend.orderStatus(orderId) == 303, 1_000));
    }

    // ------------------------------------------------------------------ the finished trip and its rating

    /** The trip screen when the server ends the trip and pays it from the balance (push 205): state 4. */
    MainActivity finishedTrip(String orderId) {
        MainActivity activity = tripAt(orderId, 203);
        // In the foreground, so the receiver passes push 205 to the screen instead of making a
        // notification.
        foreground(activity);
        // Status 400 while the balance from login is still in place.
        // finishedTripShowsTheFareDetailsAndCallsTheDriver then expects 502, because the app pays
        // from the balance.
        backend.setOrderStatus(orderId, 400);
        deliver("{\"messageType\":\"205\",\"orderId\":\"" + orderId + "\"}");
        assertTrue(waitFor(() -> activity.getMainCallCarState() == 4
                && !text(activity, R.id.tv_trip_cost).isEmpty(), 1_000));
        return activity;
    }

    @Test
    public void finishedTripShowsTheFareDetailsAndCallsTheDriver() {
        String orderId = placeOrder().getOrderId();
        double balanceBefore = backend.balance(phone);
        MainActivity activity = finishedTrip(orderId);
        assertEquals(502, backend.orderStatus(orderId));
        // The fare is the drop in balance rounded to cents. For example, 200 minus 163.5 gives
        // 36.5, and it must match the price text and the dialog text.
        double fare = Math.round((balanceBefore - backend.balance(phone)) * 100) / 100.0;
        assertTrue(fare > 0);
        assertEquals("行程结束", text(activity, R.id.toolbar_title));
        assertEquals(activity.getString(R.string.strike_text_price, fare), text(activity, R.id.tv_trip_cost));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_evaluate).getVisibility());
        // the map shows the route driven, from the start to the destination
        assertTrue(waitFor(() -> field(field(field(activity, "tripDelegate"), "routeOverlay"), "line") != null, 1_000));
        Polyline route = (Polyline) field(field(field(field(activity, "tripDelegate"), "routeOverlay"), "line"),
                "passedPolyline");
        // The first point has the start's latitude (39.9965) and the last point the destination's
        // (39.8652).
        assertEquals(39.9965, route.getPoints().get(0).latitude, 1e-6);
        assertEquals(39.8652, route.getPoints().get(route.getPoints().size() - 1).latitude, 1e-6);
        assertEquals("本次订单费用" + PhoneUtils.formatNumber(fare) + "元，已从余额扣除", dialogText(latestDialogShowing()));
        // The payment dialog is closed before the cost details are clicked.
        latestDialogShowing().findViewById(R.id.btn_confirm).performClick();

        activity.findViewById(R.id.ll_cost_details).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("cost_detail", details.getStringExtra("intent_key_for_web_view"));
        assertEquals(orderId, details.getStringExtra("param_key_order_id"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_call_phone).getVisibility());
        activity.findViewById(R.id.ll_call_phone).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().startsWith("tel:139"));
    }

    @Test
    public void ratingTheDriverReturnsTheStars() {
        String orderId = placeOrder().getOrderId();
        MainActivity activity = finishedTrip(orderId);
        // The payment dialog from finishedTrip is closed first.
        latestDialogShowing().findViewById(R.id.btn_confirm).performClick();
        activity.findViewById(R.id.btn_evaluate).performClick();
        // Started for a result, which is handed back to MainActivity below.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RatingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(orderId, started.getStringExtra("ORDER_ID"));

        // Robolectric records the started intent but does not start the activity, so
        // RatingActivity is built here from that intent.
        RatingActivity rating = Robolectric.buildActivity(RatingActivity.class, started).setup().get();
        ((RatingBar) rating.findViewById(R.id.rating_bar_driver)).setRating(4);
        ((CheckBox) rating.findViewById(R.id.chk_tag_2)).setChecked(true);
        ((EditText) rating.findViewById(R.id.edt_driver)).setText("很准时");
        ((RatingBar) rating.findViewById(R.id.rating_bar_big_screen)).setRating(5);
        rating.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitFor(rating::isFinishing, 1_000));
        assertEquals(Activity.RESULT_OK, shadowOf(rating).getResultCode());
        Intent result = shadowOf(rating).getResultIntent();
        assertEquals(4, result.getIntExtra("result", 0));
        // Submitting the rating moves the order from 502 to 501.
        assertEquals(501, backend.orderStatus(orderId));

        // Handing the result back is what shows the four stars, hides the rating button and opens
        // the success sheet.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        idle(200);
        assertEquals("已完成行程", text(activity, R.id.toolbar_title));
        RatingBar stars = activity.findViewById(R.id.rating_bar_driver);
        assertEquals(View.VISIBLE, stars.getVisibility());
        assertEquals(4f, stars.getRating(), 0.01);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_evaluate).getVisibility());
        assertTrue(current(activity).getChildFragmentManager().findFragmentByTag("Dialog") instanceof EvaluateSuccesBottomSheetFragment);
    }

    @Test
    public void ratingWithoutStarsIsRefusedAndStaysOpen() {
        String orderId = placeOrder().getOrderId();
        finishedTrip(orderId);
        // Opened directly with only ORDER_ID.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RatingActivity.class).putExtra("ORDER_ID", orderId);
        RatingActivity rating = Robolectric.buildActivity(RatingActivity.class, intent).setup().get();
        rating.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitFor(() -> "请选择评分".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 1_000));
        assertFalse(rating.isFinishing());
        // Nothing was submitted, so the status stays 502.
        assertEquals(502, backend.orderStatus(orderId));
    }

    // ------------------------------------------------------------------ pushes

    /** The app is on screen: the receiver's foreground check sees its task on top. */
    static void foreground(Activity activity) {
        // A single running task whose top activity is this one.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** The push channel on: the JPush stand-in asks the backend replacement for this device's alias. */
    void pushesOn(MainActivity activity) {
        // tearDown clears this property, and
        // paymentDueInTheBackgroundIsANotificationThatOpensTheOrder sets it the same way.
        System.setProperty("jpush.serverUrl", TestApplication.backend.url() + "/jpush");
        // As after a login (ActLoginPresenterImpl): the alias goes to JPush and to the backend.
        PhoneUtils.updateAlias(activity, "alias_" + phone);
        foreground(activity);
        // Lets the alias update and its requests run before the test goes on.
        idle(300);
    }

    @After
    public void tearDown() throws Exception {
        // Cleared so that a later test does not inherit the push endpoint.
        System.clearProperty("jpush.serverUrl");
        releaseActivityStack();
    }

    @Test
    public void orderPushesMoveTheTripOn() {
        OrderRequestInfo info = placeOrder();
        String orderId = info.getOrderId();
        MainActivity activity = waitingFor(info);
        pushesOn(activity);

        // Driver assigned: push 505 takes the waiting screen to the trip, without waiting for a poll.
        backend.advanceOrder(orderId);
        assertTrue(waitFor(() -> activity.getMainCallCarState() == 3, 0));
        assertTrue(waitFor(() -> "派车成功".equals(text(activity, R.id.toolbar_title)), 0));
        // Each advanceOrder moves the order one step, and the push shows it within a waitFor of 0.
        // The title goes 派车成功, 接驾途中, 司机已到达, then 行程中.
        backend.advanceOrder(orderId);
        assertTrue(waitFor(() -> "接驾途中".equals(text(activity, R.id.toolbar_title)), 0));
        backend.advanceOrder(orderId);
        assertTrue(waitFor(() -> "司机已到达".equals(text(activity, R.id.toolbar_title)), 0));
        backend.advanceOrder(orderId);
        assertTrue(waitFor(() -> "行程中".equals(text(activity, R.id.toolbar_title)), 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_call_police).getVisibility());
    }

    /** Delivers a push as the JPush SDK hands it to the app. */
    static void deliver(String message) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Sent to the app's own package. idle(100) then lets the receiver and whatever it posts
        // run.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        idle(100);
    }

    @Test
    public void activityMessagePublishedArrivesAsANotificationThatOpensItsPage() throws Exception {
        MainActivity activity = launchMain();
        pushesOn(activity);
        // Cleared so that the wait below shows the published message set the flag again.
        AppState.getInstance().enabled = false;
        backend.publishActivityMessage(phone, "周末特惠", "周末打车立减10元", "https://h5.ridehail.example/pages/airport");

        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The flag and the single notification both come from the one published message.
        assertTrue(waitFor(() -> AppState.getInstance().enabled && shadowOf(manager).size() == 1, 0));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("周末打车立减10元", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // opened: the ad page of the message, from the backend
        notification.contentIntent.send();
        idle(100);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("ad_link_jpush", page.getStringExtra("intent_key_for_web_view"));
        // The page opens at the backend's address with the message's path, /pages/airport.
        assertEquals(TestApplication.backend.url() + "/pages/airport", page.getStringExtra("linkUrl"));
        assertEquals("周末特惠", page.getStringExtra("name"));
    }

    @Test
    public void paidPushShowsTheCompletedTrip() {
        String orderId = placeOrder().getOrderId();
        MainActivity activity = tripAt(orderId, 203);
        foreground(activity);
        // The status is set to 502 before push 206 arrives, so the lookup it triggers sees the
        // trip as paid.
        backend.setOrderStatus(orderId, 502);
        deliver("{\"messageType\":\"206\",\"orderId\":\"" + orderId + "\"}");
        assertTrue(waitFor(() -> activity.getMainCallCarState() == 4
                && "行程结束".equals(text(activity, R.id.toolbar_title)), 0));
    }

    @Test
    public void adjustmentShowsASelfClosingNoticeThenTheOrderState() {
        String orderId = placeOrder().getOrderId();
        MainActivity activity = tripAt(orderId, 201);
        pushesOn(activity);
        backend.advanceOrder(orderId);
        assertTrue(waitFor(() -> "司机已到达".equals(text(activity, R.id.toolbar_title)), 0));

        assertTrue(backend.pushOrderNotice(orderId, 601, "您的订单已改派，新司机正在赶来"));
        assertTrue(waitFor(() -> latestDialogShowing() != null
                && "您的订单已改派，新司机正在赶来".equals(dialogText(latestDialogShowing())), 0));
        Dialog notice = latestDialogShowing();
        // The button counts down from 5 seconds. After 2 virtual seconds it reads 3s.
        assertEquals("我知道了（5s）", ((TextView) notice.findViewById(R.id.btn_confirm)).getText().toString());
        // Kept so the final wait can show that a new fragment replaced it.
        Fragment before = current(activity);
        idle(2_000);
        assertEquals("我知道了（3s）", ((TextView) notice.findViewById(R.id.btn_confirm)).getText().toString());
        // At 0 the notice closes itself and the order's state is fetched again.
        assertTrue(waitFor(() -> !notice.isShowing(), 4_000));
        assertTrue(waitFor(() -> current(activity) != before && activity.getMainCallCarState() == 3
                && "司机已到达".equals(text(activity, R.id.toolbar_title)), 0));
    }

    @Test
    public void paymentDueInTheBackgroundIsANotificationThatOpensTheOrder() {
        String orderId = placeOrder().getOrderId();
        backend.setOrderStatus(orderId, 203);
        MainActivity activity = launchMain();
        // The same setup as pushesOn, but without foreground, so the app counts as in the
        // background.
        System.setProperty("jpush.serverUrl", TestApplication.backend.url() + "/jpush");
        PhoneUtils.updateAlias(activity, "alias_" + phone);
        // No task of the app on top: in the background. The wallet is empty as the trip ends.
        double balance = backend.balance(phone);
        backend.credit(phone, -balance, 0);
        // One step from 203 ends the trip. With an empty wallet the payment push arrives as
        // notification id 1.
        backend.advanceOrder(orderId);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(waitFor(() -> shadowOf(manager).getNotification(1) != null, 0));
        Notification notification = shadowOf(manager).getNotification(1);
        String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // For example, 您有一笔36.5元的行程费用待支付 matches. A fare without a decimal part would not.
        assertTrue(text, text.matches("您有一笔[1-9][0-9]*\\.[0-9]+元的行程费用待支付"));

        // Topped up since, opening it: MainActivity looks the order up, pays from the balance and shows the trip.
        backend.credit(phone, balance, 0);
        // getSavedIntent gives the intent inside the PendingIntent, which is then opened directly
        // as MainActivity.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity opened = openMain(open);
        assertTrue(waitFor(() -> opened.getMainCallCarState() == 4, 0));
        // The balance restored above pays the order, moving it to 502.
        assertEquals(502, backend.orderStatus(orderId));
    }
}
