package com.fendabex.passengercab;

import android.view.View;
import android.widget.TextView;

import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.callcar.ServiceStateContract;
import com.fendabex.passengercab.presenter.OrderStatusPresenter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The home screen's badge of unfinished and unpaid orders, as OrderStatusPresenter sets
 * it on MainActivity for the call-car panel: the count of the passenger's orders in progress or
 * waiting for payment at the server, hidden when there are none and when the panel pauses.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeTest {

    @After
    public void releaseActivities() {
        BackendSteps.releaseActivities();
    }

    @Test
    public void badgeCountsUnfinishedAndUnpaidOrders() {
        BackendSteps.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OrderStatusPresenter presenter = new OrderStatusPresenter(new ServiceStateContract.ServiceStateView() {
            @Override
            public void setServiceState(int state) {
            }

            @Override
            public void setPresenter(ServiceStateContract.ServiceStatePresenter p) {
            }
        }, main);
        presenter.start();
        View badge = main.findViewById(R.id.rl_unpay_order_num);
        TextView count = main.findViewById(R.id.tv_unpay_order_num);

        // an order in progress
        String orderId = BackendSteps.placeOrder();
        presenter.onStart();
        BackendSteps.await("the badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", count.getText().toString());

        // the panel pausing hides it; the trip over and not yet paid still counts
        presenter.onPause();
        assertEquals(View.GONE, badge.getVisibility());
        TripFixtures.endUnpaid(orderId);
        presenter.onStart();
        BackendSteps.await("the unpaid order's badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", count.getText().toString());

        // paid from the balance: nothing left, so the badge goes
        JsonObject pay = new JsonObject();
        pay.addProperty("orderId", orderId);
        assertEquals(0, BackendSteps.post("/user/order/pay", pay).get("code").getAsInt());
        presenter.onStart();
        BackendSteps.await("the badge to go", () -> badge.getVisibility() == View.GONE);
    }
}
