/*
 * Drives MainActivity's call-car flow under Robolectric against the test backend reached through
 * TestApplication.backend. Each test logs in a new phone number, launches the home screen with a
 * location, and waits for the open-city list before acting. It then selects a service tab and
 * fills it through child activities started from MainActivity: address search, flight lookup,
 * terminal list, passenger settings and fare estimate. Robolectric does not run these on its own,
 * so the helpers build each one from the captured intent, record it in opened, and pass any result
 * back with receiveResult. Tests then check the request on the confirm screen and the order state
 * at the backend, where getMainCallCarState() reads 0 on the tab, 1 on confirm and 2 while waiting
 * for a driver.
 */
package com.fendabex.passengercab;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.fendabex.passengercab.activity.ChooseAddressActivity;
import com.fendabex.passengercab.activity.FareEstimateActivity;
import com.fendabex.passengercab.activity.FlightInfoActivity;
import com.fendabex.passengercab.activity.SettingPassengerActivity;
import com.fendabex.passengercab.activity.TerminalListActivity;
import com.fendabex.passengercab.fragment.WarpCarTimeBottomSheetFragment;
import com.fendabex.passengercab.net.bean.FlightInfo;
import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.activity.RechargeActivity;
import com.fendabex.passengercab.fragment.CallCarConfirmFragment;
import com.fendabex.passengercab.fragment.CallCarFragment;
import com.fendabex.passengercab.fragment.CallCarWiatFragment;
import com.fendabex.passengercab.net.bean.OrderRequestInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static com.fendabex.passengercab.HomeMapSupport.launchLocated;
import static com.fendabex.passengercab.HomeMapSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ordering a car from the home screen's service tabs (now, in advance, airport pick-up
 * and drop-off, charter), confirming it (car level, estimate, tags) and placing it with the backend
 * replacement, the fare-estimate page and calling a car for someone else.
 */
@RunWith(RobolectricTestRunner.class)
public class CallCarTest {

    /**
     * Static so that each test logs in with a number no earlier test has used: 100 gives
     * 13910000100, the next test 13910000101.
     */
    private static int nextPhone = 100;

    private ActivityController<MainActivity> controller;
    /**
     * Every child activity a test builds, so tearDown can run each one through pause, stop and
     * destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private MainActivity activity;
    private String phone;
    private String token;

    @Before
    public void setUp() {
        HomeMapSupport.newDevice();
        TripFixtures.watchActivities();
        // %04d pads the counter to four digits, so "1391000" + "0100" makes an eleven-digit
        // number.
        phone = "1391000" + String.format("%04d", nextPhone++);
        // The token is kept for direct backend calls later, such as the passenger-history check.
        token = TripFixtures.login(phone);
        controller = launchLocated();
        activity = controller.get();
        // The city list fills in asynchronously after launch; every test waits for it before
        // touching the tabs.
        waitFor("open cities", () -> !com.fendabex.passengercab.utils.LocationUtils.cityMap.isEmpty());
    }

    @After
    public void tearDown() {
        // Child activities are destroyed first, then the home screen that started them.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        controller.pause().stop().destroy();
        TripFixtures.releaseActivities();
        HomeMapSupport.closeLoading();
    }

    @Test
    public void callNowConfirmAndPlaceTheOrder() {
        assertTrue(current() instanceof CallCarFragment);
        chooseDestination(activity.findViewById(R.id.tv_ent_point), "大兴", "北京大兴国际机场");

        CallCarConfirmFragment confirm = awaitConfirm();
        TextView price = activity.findViewById(R.id.tv_order_forecast_cost);
        // The estimate arrives asynchronously; a trailing 元 shows that a price has been filled in.
        waitFor("estimate", () -> price.getText().toString().endsWith("元"));
        assertEquals("叫车", ((TextView) activity.findViewById(R.id.btn_call_car)).getText().toString());
        // Calling now shows no booking-time row on the confirm panel.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_callnow_time).getVisibility());

        TripFixtures.click(activity.findViewById(R.id.btn_call_car));
        // State 2 means the order was placed and the waiting fragment replaced the confirm screen.
        waitFor("waiting for a driver", () -> activity.getMainCallCarState() == 2);
        assertTrue(current() instanceof CallCarWiatFragment);
        String orderId = TestApplication.backend.state().lastOrderId(phone);
        // 100 is the backend status of a placed order; an order that is only estimated stays at 0
        // (see balanceTooLowOffersTopUp).
        assertEquals(100, TestApplication.backend.state().orderStatus(orderId));
        // The waiting fragment receives the placed request under the "poiitem" argument; service
        // type 1 is ordering now.
        OrderRequestInfo placed = current().getArguments().getParcelable("poiitem");
        assertEquals(orderId, placed.getOrderId());
        assertEquals(1, placed.getServiceTypeId());
    }

    @Test
    public void bookInAdvanceWithTheTimePicker() {
        // Tab 2 is booking in advance.
        View tab = selectTab(2);
        TripFixtures.click(tab.findViewById(R.id.tv_advance_time));
        // The picker only appears once the server's time has come back, so it is waited for.
        View submit = awaitPicker();
        // Reads the wheels' default items by their tags, so the expected text follows whatever the
        // picker offers first.
        String firstDay = pickerItem("options1");
        String hour = pickerItem("options2");
        String minute = pickerItem("options3");
        submit.performClick();
        // The field joins the three wheel texts, such as "3月5日 今天" + "10点" + "30分".
        assertEquals(firstDay + hour + minute, ((TextView) tab.findViewById(R.id.tv_advance_time)).getText().toString());

        chooseDestination(tab.findViewById(R.id.tv_advance_end), "大兴", "北京大兴国际机场");
        awaitConfirm();
        OrderRequestInfo request = current().getArguments().getParcelable("poiitem");
        assertEquals(2, request.getServiceTypeId());
        java.util.Calendar picked = java.util.Calendar.getInstance();
        // The chosen hour and minute must come back from orderStartTime read in local time.
        picked.setTimeInMillis(request.getOrderStartTime());
        assertEquals(hour, picked.get(java.util.Calendar.HOUR_OF_DAY) + "点");
        assertEquals(minute, picked.get(java.util.Calendar.MINUTE) + "分");
        assertTrue(request.getOrderStartTime() > System.currentTimeMillis());
        TextView button = activity.findViewById(R.id.btn_call_car);
        // The confirm button reads 预约 for a booking instead of 叫车, and the booking-time row is
        // shown.
        waitFor("reservation panel", () -> "预约".contentEquals(button.getText()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_callnow_time).getVisibility());
        // a booking for today reads "今天 HH:mm", another day "MM月dd日 HH:mm"
        boolean today = picked.get(java.util.Calendar.DAY_OF_YEAR) == java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_YEAR);
        assertEquals(new java.text.SimpleDateFormat(today ? "今天 HH:mm" : "MM月dd日 HH:mm").format(picked.getTime()),
                ((TextView) current().getView().findViewById(R.id.tv_advance_time)).getText().toString());
    }

    @Test
    public void airportPickUpWithAFlightNumber() {
        // Tab 3 is airport pick-up; its start field opens the flight lookup for a result, not the
        // address search.
        View tab = selectTab(3);
        TripFixtures.click(tab.findViewById(R.id.tv_advance_start));
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FlightInfoActivity.class.getName(), request.intent.getComponent().getClassName());
        ActivityController<FlightInfoActivity> flight = Robolectric.buildActivity(FlightInfoActivity.class, request.intent).setup();
        opened.add(flight);
        // Tomorrow is now plus 86400000 ms (one day), formatted yyyy-MM-dd as the date field
        // expects.
        String tomorrow = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 86400000L));
        ((EditText) flight.get().findViewById(R.id.edt_flight_time)).setText(tomorrow);
        EditText number = flight.get().findViewById(R.id.edt_flight_no);
        // Entered in lower case and submitted with the search IME action; the later asserts expect
        // MU5100 in upper case.
        number.setText("mu5100");
        number.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The lookup activity finishes with its result once one flight is found.
        waitFor("flight found", () -> flight.get().isFinishing());
        FlightInfo info = shadowOf(flight.get()).getResultIntent().getParcelableExtra("result");
        assertEquals("北京首都国际机场", info.getDestAirportName());
        // Hands the flight result to MainActivity as onActivityResult would receive it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(flight.get()).getResultIntent());

        // The pick-up point is the arrival terminal; the time is the flight's arrival.
        waitFor("arrival terminal", () -> tab.findViewById(R.id.ll_pickup_time).getVisibility() == View.VISIBLE);
        assertEquals("MU5100", ((TextView) tab.findViewById(R.id.txt_flight_no)).getText().toString());
        // The arrival line joins the flight date, the arrival time with 到达, the airport and the
        // terminal.
        assertEquals(tomorrow + " 09:15到达 北京首都国际机场T2", ((TextView) tab.findViewById(R.id.txt_flight_arrival_info)).getText().toString());
        chooseDestination(tab.findViewById(R.id.tv_advance_end), "国贸", "国贸商城");
        awaitConfirm();
        OrderRequestInfo order = current().getArguments().getParcelable("poiitem");
        assertEquals(3, order.getServiceTypeId());
        assertEquals("MU5100", order.getFlightInfo().getFlightNo());
        // The start address is the arrival airport and the start time is the flight's arrival,
        // tomorrow at 09:15.
        assertEquals("北京首都国际机场", order.getStartAddress());
        assertEquals(tomorrow + " 09:15", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(order.getOrderStartTime())));
    }

    @Test
    public void airportDropOffToATerminal() {
        // Tab 4 is airport drop-off; its end field opens the terminal list for a result.
        View tab = selectTab(4);
        TripFixtures.click(tab.findViewById(R.id.tv_advance_end));
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TerminalListActivity.class.getName(), request.intent.getComponent().getClassName());
        ActivityController<TerminalListActivity> terminals = Robolectric.buildActivity(TerminalListActivity.class, request.intent).setup();
        opened.add(terminals);
        android.support.v7.widget.RecyclerView list = terminals.get().findViewById(R.id.recycler_view);
        // Four terminals are expected for the located city, 北京市.
        waitFor("terminals of Beijing", () -> list.getAdapter().getItemCount() == 4);
        assertEquals("北京市", ((TextView) terminals.get().findViewById(R.id.txt_city)).getText().toString());
        // Laid out by hand so the RecyclerView creates view holders that can be clicked.
        layout(list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(terminals.get().isFinishing());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(terminals.get()).getResultIntent());
        assertEquals("北京首都国际机场T2航站楼", ((TextView) tab.findViewById(R.id.tv_advance_end)).getText().toString());
        // Without a time the order is not complete yet.
        assertEquals(0, activity.getMainCallCarState());

        TripFixtures.click(tab.findViewById(R.id.tv_advance_time));
        // Submits the picker's default time, which completes the order.
        awaitPicker().performClick();
        awaitConfirm();
        OrderRequestInfo order = current().getArguments().getParcelable("poiitem");
        assertEquals(4, order.getServiceTypeId());
        assertEquals("北京首都国际机场T2航站楼", order.getEndAddress());
        // The end point's coordinates come from the chosen terminal.
        assertEquals(40.076912, order.getEndLatitude(), 1e-6);
    }

    @Test
    public void charterAPackage() {
        // Tab 5 is charter, which shows a tips line on the home screen.
        View tab = selectTab(5);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_warp_tips).getVisibility());
        TripFixtures.click(tab.findViewById(R.id.et_usercar_time));
        // The package sheet is taken through getInstance(); its dialog and adapter exist only once
        // the packages have loaded.
        WarpCarTimeBottomSheetFragment sheet = WarpCarTimeBottomSheetFragment.getInstance();
        waitFor("charter packages", () -> sheet.getDialog() != null
                && ((android.support.v7.widget.RecyclerView) sheet.getDialog().findViewById(R.id.recycler_warpcar_list)).getAdapter() != null);
        android.support.v7.widget.RecyclerView packages = sheet.getDialog().findViewById(R.id.recycler_warpcar_list);
        assertEquals(2, packages.getAdapter().getItemCount());
        layout(packages);
        // Position 1 is the second package, expected to be the eight-hour charter.
        packages.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Idling runs the posted work so the chosen package reaches the tab's field.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("包车8小时", ((TextView) tab.findViewById(R.id.et_usercar_time)).getText().toString());
        assertEquals(0, activity.getMainCallCarState());

        TripFixtures.click(tab.findViewById(R.id.tv_advance_time));
        awaitPicker().performClick();
        awaitConfirm();
        OrderRequestInfo order = current().getArguments().getParcelable("poiitem");
        assertEquals(6, order.getServiceTypeId());
        // A charter has no destination: it ends where it starts.
        assertEquals(order.getStartLatitude(), order.getEndLatitude(), 0);
    }

    @Test
    public void fareEstimatePage() {
        chooseDestination(activity.findViewById(R.id.tv_ent_point), "大兴", "北京大兴国际机场");
        awaitConfirm();
        TextView price = activity.findViewById(R.id.tv_order_forecast_cost);
        waitFor("estimate", () -> price.getText().toString().endsWith("元"));
        TripFixtures.click(activity.findViewById(R.id.ll_order_price_details));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FareEstimateActivity.class.getName(), intent.getComponent().getClassName());
        // The fare page is opened for the order id stored in UserPreferences when the estimate was
        // made.
        assertEquals(com.fendabex.passengercab.utils.UserPreferences.getInstance().getOrderId(), intent.getStringExtra("ORDER_ID"));
        ActivityController<FareEstimateActivity> fare = Robolectric.buildActivity(FareEstimateActivity.class, intent).setup();
        opened.add(fare);
        ViewGroup rows = fare.get().findViewById(R.id.container);
        waitFor("fare rows", () -> rows.getChildCount() > 0);
        assertEquals("起步价", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_fare_name)).getText().toString());
        String total = ((TextView) fare.get().findViewById(R.id.txt_total_fare)).getText().toString();
        // The page's total must match the confirm screen's estimate to within one cent, after
        // dropping the 元 suffix.
        assertEquals(Double.parseDouble(price.getText().toString().replace("元", "")), Double.parseDouble(total.replace("元", "")), 0.01);

        TripFixtures.click(fare.get().findViewById(R.id.btn_view_price_rule));
        android.app.Dialog rule = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(rule.isShowing());
        // The price-rule dialog shows the per-kilometre rate.
        assertTrue(((TextView) rule.findViewById(R.id.alert_dlg_content)).getText().toString().contains("元/公里"));
    }

    @Test
    public void callACarForSomeoneElse() {
        chooseDestination(activity.findViewById(R.id.tv_ent_point), "大兴", "北京大兴国际机场");
        awaitConfirm();
        ActivityController<SettingPassengerActivity> riders = openPassengers();
        ((EditText) riders.get().findViewById(R.id.edit_user_phon_number)).setText("13912345678");
        ((EditText) riders.get().findViewById(R.id.edit_passenger_name)).setText("张三");
        // Confirming finishes the passenger screen, and the confirm panel then names the rider.
        TripFixtures.click(riders.get().findViewById(R.id.bt_call_car_ok));
        assertTrue(riders.get().isFinishing());
        assertEquals("张三乘车", ((TextView) activity.findViewById(R.id.tv_who_use)).getText().toString());

        TextView price = activity.findViewById(R.id.tv_order_forecast_cost);
        waitFor("estimate", () -> price.getText().toString().endsWith("元"));
        TripFixtures.click(activity.findViewById(R.id.btn_call_car));
        waitFor("waiting for a driver", () -> activity.getMainCallCarState() == 2);

        // The rider is remembered: the next time the list offers it, and a swipe deletes it.
        activity.setMainCallCarState(0, null);
        assertTrue(current() instanceof CallCarFragment);
        chooseDestination(activity.findViewById(R.id.tv_ent_point), "国贸", "国贸商城");
        awaitConfirm();
        ActivityController<SettingPassengerActivity> again = openPassengers();
        ListView history = again.get().findViewById(R.id.lv_historical_passenger);
        waitFor("history passengers", () -> history.getCount() == 1);
        // A history row reads the name, two spaces and the phone number.
        assertEquals("张三  13912345678", history.getItemAtPosition(0));
        layout(history);
        View row = history.getChildAt(0);
        // A leftward swipe uncovers the row's delete button; the click removes it from the list.
        swipeLeft(history, row);
        View delete = row.findViewById(R.id.tv_delete_item);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        assertEquals(0, history.getCount());
        // The deletion also reaches the backend, whose passenger history becomes empty.
        waitFor("deleted at the backend", () -> TripFixtures.post(token, "/order/init/get-history-car-person", new JsonObject())
                .getAsJsonArray("data").size() == 0);
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void aTabGoesToConfirmOnlyWhenItsOrderIsComplete() {
        // Reservation: a destination without a time stays on the tab.
        View tab = selectTab(2);
        // On the booking tab a destination alone leaves the state at 0 and stays in the field.
        chooseDestination(tab.findViewById(R.id.tv_advance_end), "大兴", "北京大兴国际机场");
        assertEquals(0, activity.getMainCallCarState());
        assertEquals("北京大兴国际机场", ((TextView) tab.findViewById(R.id.tv_advance_end)).getText().toString());
        // Pick-up: without a flight the time picker does not open.
        View pickUp = selectTab(3);
        // On the pick-up tab no flight is chosen yet, so clicking the time field must not open the
        // picker.
        TripFixtures.click(pickUp.findViewById(R.id.tv_advance_time));
        HomeMapSupport.idle(300);
        // The picker's submit button is found by its tag; none anywhere in the window means no
        // picker opened.
        assertEquals(null, activity.getWindow().getDecorView().findViewWithTag("submit"));
        // Back on the reservation tab its destination was cleared.
        assertEquals("", ((TextView) selectTab(2).findViewById(R.id.tv_advance_end)).getText().toString());
    }

    @Test
    public void checkedServiceTagGoesIntoTheEstimateAndTheOrder() {
        chooseDestination(activity.findViewById(R.id.tv_ent_point), "大兴", "北京大兴国际机场");
        awaitConfirm();
        ViewGroup tags = activity.findViewById(R.id.ll_checkbox);
        // Four service tags are loaded for the user; the second one is checked.
        waitFor("user tags", () -> tags.getChildCount() == 4);
        TextView price = activity.findViewById(R.id.tv_order_forecast_cost);
        waitFor("estimate", () -> price.getText().toString().endsWith("元"));
        double before = Double.parseDouble(price.getText().toString().replace("元", ""));
        android.widget.CheckBox pet = (android.widget.CheckBox) tags.getChildAt(1);
        assertEquals("携带宠物", pet.getText().toString());
        pet.setChecked(true);
        // Checking the pet tag raises the estimate by exactly 10, compared as a double.
        waitFor("estimate with the tag", () -> Double.parseDouble(price.getText().toString().replace("元", "")) == before + 10);

        TripFixtures.click(activity.findViewById(R.id.btn_call_car));
        waitFor("waiting for a driver", () -> activity.getMainCallCarState() == 2);
        JsonObject detail = new JsonObject();
        detail.addProperty("orderId", TestApplication.backend.state().lastOrderId(phone));
        // The backend's cost detail for the placed order lists the checked tag under tagRule.
        JsonObject cost = TripFixtures.post(token, "/order/init/calc-forecast-cost-detail", detail).getAsJsonObject("data");
        assertEquals("携带宠物", cost.getAsJsonArray("tagRule").get(0).getAsJsonObject().get("tagName").getAsString());
    }

    @Test
    public void balanceTooLowOffersTopUp() {
        // 1005: the balance is below the car level's minimum fare.
        TestApplication.backend.state().credit(phone, -TestApplication.backend.state().balance(phone), 0);
        chooseDestination(activity.findViewById(R.id.tv_ent_point), "大兴", "北京大兴国际机场");
        awaitConfirm();
        TextView price = activity.findViewById(R.id.tv_order_forecast_cost);
        waitFor("estimate", () -> price.getText().toString().endsWith("元"));
        TripFixtures.click(activity.findViewById(R.id.btn_call_car));
        waitFor("top-up dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.alert_dlg_content) != null);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.alert_dlg_content)).getText().toString().startsWith("账户余额不足"));
        // The screen stays on confirm (state 1) while the top-up dialog is shown.
        assertEquals(1, activity.getMainCallCarState());
        // Confirming opens RechargeActivity and closes the dialog.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!dialog.isShowing());
        // Not placed: the order is still the estimate.
        assertEquals(0, TestApplication.backend.state().orderStatus(TestApplication.backend.state().lastOrderId(phone)));
    }

    // ------------------------------------------------------------------ helpers

    private ActivityController<SettingPassengerActivity> openPassengers() {
        // The rider button opens the passenger screen with the logged-in phone number as
        // key_other_passenger_num.
        TripFixtures.click(activity.findViewById(R.id.btn_rider_select));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingPassengerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(phone, intent.getStringExtra("key_other_passenger_num"));
        ActivityController<SettingPassengerActivity> riders = Robolectric.buildActivity(SettingPassengerActivity.class, intent).setup();
        opened.add(riders);
        return riders;
    }

    /** The tab of the service state (1 now .. 5 charter) selected, and its fragment's view. */
    private View selectTab(int state) {
        android.support.design.widget.TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Tab positions are 0-based, so service state 1 (now) is tab 0.
        tabs.getTabAt(state - 1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity must report the service state that was selected.
        assertEquals(state, activity.getServiceState());
        CallCarFragment home = (CallCarFragment) current();
        // Each tab's child fragment is tagged with its service state as a string.
        return home.getChildFragmentManager().findFragmentByTag(String.valueOf(state)).getView();
    }

    /** The time picker, once the server's time has come back: its submit button. */
    private View awaitPicker() {
        View decor = activity.getWindow().getDecorView();
        // Looks for the tagged submit button in the whole window, where the picker is shown.
        waitFor("time picker", () -> decor.findViewWithTag("submit") != null);
        return decor.findViewWithTag("submit");
    }

    private String pickerItem(String wheel) {
        // The wheels are tagged options1, options2 and options3 for day, hour and minute.
        com.bigkoo.pickerview.view.OptionsPickerView.WheelView w =
                (com.bigkoo.pickerview.view.OptionsPickerView.WheelView) activity.getWindow().getDecorView().findViewWithTag(wheel);
        return w.getItemText(w.getCurrentItem());
    }

    private static void layout(View view) {
        // An exact 720 by 1200 measure and layout gives lists real children without a visible
        // window.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1200);
    }

    private static void swipeLeft(ListView list, View row) {
        // A horizontal drag from x 600 to 300 over 100 ms along the row's vertical middle.
        long t = android.os.SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 600, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 400, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 300, y, 0));
    }

    private android.support.v4.app.Fragment current() {
        // Idling first commits pending fragment transactions, so the fragment found is the one now
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.framelayout_carcall);
    }

    private CallCarConfirmFragment awaitConfirm() {
        // Both the state and the fragment are checked, since one can change before the other.
        waitFor("confirm screen", () -> activity.getMainCallCarState() == 1 && current() instanceof CallCarConfirmFragment);
        return (CallCarConfirmFragment) current();
    }

    /** Opens the place search from the tab's field and picks the first tip for the keyword. */
    private void chooseDestination(View field, String keyword, String title) {
        field.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseAddressActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ChooseAddressActivity> chooser = Robolectric.buildActivity(ChooseAddressActivity.class, intent).setup();
        opened.add(chooser);
        ListView list = chooser.get().findViewById(R.id.lv_search_result);
        ((EditText) chooser.get().findViewById(R.id.edt_search_keyword)).setText(keyword);
        // Waits until the first tip's title is the expected place, not just until any tip has
        // arrived.
        waitFor("tips for " + keyword, () -> list.getCount() > 0 && title.equals(((PoiItem) list.getItemAtPosition(0)).getTitle()));
        // A null view is passed, since only the position selects the tip.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
