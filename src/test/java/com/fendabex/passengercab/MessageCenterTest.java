/*
 * Robolectric tests that open the message centre from MainActivity's drawer item and drive its two
 * lists against the backend set up by BackendSteps. List loads, paging and read marks all finish
 * off the calling code, so every check polls with BackendSteps.await. items reports -1 while a
 * list or its adapter is missing, so an await can start before the tab's list exists. The last two
 * tests link the home screen's unread flag (AppState.enabled, set by
 * OrderStatusPresenter.onResume) to the server's unread value, which unreadFlag reads.
 */
package com.fendabex.passengercab;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.activity.MessageCenterActivity;
import com.fendabex.passengercab.activity.WebViewActivity;
import com.fendabex.passengercab.callcar.ServiceStateContract;
import com.fendabex.passengercab.data.AppState;
import com.fendabex.passengercab.presenter.OrderStatusPresenter;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's message centre lists order messages and activity messages in two tabs;
 * an order message opens its order on the home screen and an activity message opens its link.
 * Then the rules it rests on: paging with refresh and load-more, and unread activity messages
 * marked read when their tab opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @After
    public void releaseActivities() {
        BackendSteps.releaseActivities();
    }

    @Before
    public void framesFollowTheClock() {
        // the list footer's spinner animates without end while it loads
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Goes through the drawer item so each test also checks that it starts MessageCenterActivity,
     * and builds the centre from the exact intent the drawer sent.
     */
    private static MessageCenterActivity openFromDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_message).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageCenterActivity.class.getName(), opened.getComponent().getClassName());
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class, opened).setup().get();
        // the tabs take clicks once a frame has run and the drawer row's debounce has passed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return center;
    }

    private static int items(MessageCenterActivity center, int listId) {
        RecyclerView list = center.findViewById(listId);
        // -1 is kept apart from an empty adapter's 0, so an await for a count cannot pass on a
        // list that has not been created yet.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void orderAndActivityMessagesOpenTheirTargets() {
        BackendSteps.login();
        String orderId = BackendSteps.placeOrder();
        BackendSteps.cancelOrder(orderId);

        MessageCenterActivity center = openFromDrawer();
        BackendSteps.await("the order messages", () -> items(center, R.id.rv_order_msg_list) == 2);
        RecyclerView orders = center.findViewById(R.id.rv_order_msg_list);
        // getChildAt reads laid-out rows, which come after the adapter's data, so the row count is
        // awaited separately from the adapter count.
        BackendSteps.await("the rows", () -> orders.getChildCount() == 2);
        assertEquals("订单已取消", ((TextView) orders.getChildAt(0).findViewById(R.id.tv_message_content)).getText().toString());
        assertEquals("订单已提交，正在为您派车", ((TextView) orders.getChildAt(1).findViewById(R.id.tv_message_content)).getText().toString());
        orders.getChildAt(0).performClick();
        Intent order = shadowOf(center).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), order.getComponent().getClassName());
        // Masking keeps the check to the single-top bit, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, order.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP);
        assertEquals("from_message_list", order.getStringExtra("key_from"));
        assertEquals(orderId, order.getStringExtra("key_change_state"));

        center.findViewById(R.id.btn_view_activity_msg).performClick();
        BackendSteps.await("the activity messages", () -> items(center, R.id.rv_activity_msg_list) == 2);
        RecyclerView activities = center.findViewById(R.id.rv_activity_msg_list);
        BackendSteps.await("the rows", () -> activities.getChildCount() == 2);
        assertEquals("机场接送服务全面上线", ((TextView) activities.getChildAt(0).findViewById(R.id.tv_message_content)).getText().toString());
        activities.getChildAt(0).performClick();
        Intent link = shadowOf(center).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("ad_link", link.getStringExtra("intent_key_for_web_view"));
        assertEquals(TestApplication.backend.url() + "/pages/airport", link.getStringExtra("linkUrl"));
    }

    @Test
    public void orderMessagesPageByTenWithRefreshAndLoadMore() {
        BackendSteps.login();
        for (int i = 0; i < 6; i++) {
            BackendSteps.cancelOrder(BackendSteps.placeOrder());
        }
        MessageCenterActivity center = openFromDrawer();
        BackendSteps.await("the first page", () -> items(center, R.id.rv_order_msg_list) == 10);
        SmartRefreshLayout refresh = (SmartRefreshLayout) center.findViewById(R.id.rv_order_msg_list).getParent();

        refresh.autoLoadMore();
        BackendSteps.await("the second page", () -> items(center, R.id.rv_order_msg_list) == 12);
        // Waits until the layout is idle again so the next autoLoadMore starts from the None
        // state.
        BackendSteps.await("load-more to settle", () -> refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        refresh.autoLoadMore();
        // No new item is expected, so the await ends on the idle state alone and the assert
        // confirms the count stayed at 12.
        BackendSteps.await("the end of the messages", () -> refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        assertEquals(12, items(center, R.id.rv_order_msg_list));

        // a new message comes first after a pull-down refresh, which starts again at page 1
        BackendSteps.cancelOrder(BackendSteps.placeOrder());
        refresh.autoRefresh();
        BackendSteps.await("the refreshed first page", () -> items(center, R.id.rv_order_msg_list) == 10
                && refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        RecyclerView orders = center.findViewById(R.id.rv_order_msg_list);
        BackendSteps.await("the rows", () -> orders.getChildCount() > 0);
        assertEquals("订单已取消", ((TextView) orders.getChildAt(0).findViewById(R.id.tv_message_content)).getText().toString());
        refresh.autoLoadMore();
        BackendSteps.await("all fourteen", () -> items(center, R.id.rv_order_msg_list) == 14);
    }

    @Test
    public void activityMessagesAreMarkedReadWhenTheirTabOpens() {
        BackendSteps.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Integer> states = new ArrayList<>();
        // The presenter gets a view that only records states, so the test can call onResume itself
        // and watch AppState.enabled change.
        OrderStatusPresenter presenter = new OrderStatusPresenter(new ServiceStateContract.ServiceStateView() {
            @Override
            public void setServiceState(int state) {
                states.add(state);
            }

            @Override
            public void setPresenter(ServiceStateContract.ServiceStatePresenter p) {
            }
        }, main);
        presenter.start();

        // a new passenger has unread activity messages: the home's unread count says so
        AppState.getInstance().enabled = false;
        presenter.onResume();
        BackendSteps.await("the unread count", () -> AppState.getInstance().enabled);

        MessageCenterActivity center = openFromDrawer();
        TextView activityTab = center.findViewById(R.id.tv_text_activity_msg);
        // Index 2 of getCompoundDrawables is the right-hand drawable, the tab's unread marker.
        assertNotNull(activityTab.getCompoundDrawables()[2]);
        center.findViewById(R.id.btn_view_activity_msg).performClick();
        BackendSteps.await("the activity messages", () -> items(center, R.id.rv_activity_msg_list) == 2);
        assertNull(activityTab.getCompoundDrawables()[2]);
        // The marker goes before the server has recorded the read, so the server flag is awaited
        // on its own.
        BackendSteps.await("the messages read at the server", () -> unreadFlag() == 0);

        presenter.onResume();
        BackendSteps.await("the home to see none unread", () -> !AppState.getInstance().enabled);
    }

    @Test
    public void nothingIsMarkedReadWithoutUnreadMessages() {
        BackendSteps.login();
        AppState.getInstance().enabled = false;
        // opened as nav_message opens it, without the home screen, whose own unread count would
        // set the flag again
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(((TextView) center.findViewById(R.id.tv_text_activity_msg)).getCompoundDrawables()[2]);
        center.findViewById(R.id.btn_view_activity_msg).performClick();
        BackendSteps.await("the activity messages", () -> items(center, R.id.rv_activity_msg_list) == 2);
        // time enough for a request the tab might have sent with its list
        BackendSteps.await("half a second", new java.util.function.BooleanSupplier() {
            final long end = System.currentTimeMillis() + 500;

            @Override
            public boolean getAsBoolean() {
                return System.currentTimeMillis() > end;
            }
        });
        assertEquals(1, unreadFlag());
    }

    private static int unreadFlag() {
        // Reads the logged-in passenger's unread value from the server; these tests treat 1 as
        // unread and 0 as none.
        JsonObject reply = BackendSteps.post("/user/message/unread-num", new JsonObject());
        return reply.getAsJsonObject("data").get("Unreads").getAsInt();
    }
}
