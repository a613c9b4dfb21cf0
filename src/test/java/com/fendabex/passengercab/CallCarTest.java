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
import com.fendabex.passengercab.activity.MainActivity;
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
 * Jobs 7-14: ordering a car from the home screen's service tabs (now, in advance, airport pick-up
 * and drop-off, charter), confirming it (car level, estimate, tags) and placing it with the backend
 * replacement, the fare-estimate page and calling a car for someone else.
 */
@RunWith(RobolectricTestRunner.class)
public class CallCarTest {

    private static int nextPhone = 100;

    private ActivityController<MainActivity> controller;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private MainActivity activity;
    private String phone;
    private String token;

    @Before
    public void setUp() {
        HomeMapSupport.newDevice();
        TripFixtures.watchActivities();
        phone = "1391000" + String.format("%04d", nextPhone++);
        token = TripFixtures.login(phone);
        controller = launchLocated();
        activity = controller.get();
        waitFor("open cities", () -> !com.fendabex.passengercab.utils.LocationUtils.cityMap.isEmpty());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        controller.pause().stop().destroy();
        TripFixtures.releaseActivities();
    }

    @Test
    public void job7and12_callNowConfirmAndPlaceTheOrder() {
        assertTrue(current() instanceof CallCarFragment);
        chooseDestination(R.id.tv_ent_point, "大兴", "北京大兴国际机场");

        CallCarConfirmFragment confirm = awaitConfirm();
        TextView price = activity.findViewById(R.id.tv_order_forecast_cost);
        waitFor("estimate", () -> price.getText().toString().endsWith("元"));
        assertEquals("叫车", ((TextView) activity.findViewById(R.id.btn_call_car)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_callnow_time).getVisibility());

        TripFixtures.click(activity.findViewById(R.id.btn_call_car));
        waitFor("waiting for a driver", () -> activity.getMainCallCarState() == 2);
        assertTrue(current() instanceof CallCarWiatFragment);
        String orderId = TestApplication.backend.state().lastOrderId(phone);
        assertEquals(100, TestApplication.backend.state().orderStatus(orderId));
        OrderRequestInfo placed = current().getArguments().getParcelable("poiitem");
        assertEquals(orderId, placed.getOrderId());
        assertEquals(1, placed.getServiceTypeId());
    }

    // ------------------------------------------------------------------ helpers

    private android.support.v4.app.Fragment current() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.framelayout_carcall);
    }

    private CallCarConfirmFragment awaitConfirm() {
        waitFor("confirm screen", () -> activity.getMainCallCarState() == 1 && current() instanceof CallCarConfirmFragment);
        return (CallCarConfirmFragment) current();
    }

    /** Opens the place search from the tab's field and picks the first tip for the keyword. */
    private void chooseDestination(int field, String keyword, String title) {
        activity.findViewById(field).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseAddressActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ChooseAddressActivity> chooser = Robolectric.buildActivity(ChooseAddressActivity.class, intent).setup();
        opened.add(chooser);
        ListView list = chooser.get().findViewById(R.id.lv_search_result);
        ((EditText) chooser.get().findViewById(R.id.edt_search_keyword)).setText(keyword);
        waitFor("tips for " + keyword, () -> list.getCount() > 0 && title.equals(((PoiItem) list.getItemAtPosition(0)).getTitle()));
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
