/*
 * Drives the trip record screens under Robolectric against the test backend. Each test logs a new
 * phone number in and seeds orders through TripFixtures. It starts activities through launch so
 * that tearDown can wind them down, then waits with TripFixtures.await until the list loads
 * settle. list finds a tab's fragment view in the activity's fragment manager, and rows and text
 * read that tab's RecyclerView and the labels in one row. The tests cover the entry points into
 * the records, the intent a row starts, the reload after that screen returns, a charter row,
 * recreation, and paging.
 */
package com.fendabex.passengercab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.activity.TripRecordActivity;
import com.fendabex.passengercab.fragment.FinishedTripRecordFragment;
import com.fendabex.passengercab.fragment.UnfinishedTripRecordFragment;
import com.fendabex.passengercab.ui.animation.ListRefreshFooter;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The trip records. MainActivity opens TripRecordActivity, whose two tabs list the
 * backend's finished and unfinished trips (30 a page); a row reopens MainActivity at its order
 * for request 100, and the lists load again when that screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class TripRecordTest {

    /**
     * Every controller a test starts, in start order. tearDown winds each one down so that no
     * activity stays resumed into the next test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        // Runs before any activity is built. releaseActivities in tearDown undoes it after the
        // controllers are destroyed.
        TripFixtures.watchActivities();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            // Takes each started activity through the usual teardown order: pause, then stop, then
            // destroy.
            controller.pause().stop().destroy();
        }
        TripFixtures.releaseActivities();
    }

    /**
     * setup() takes the activity through create, start and resume before it is returned. A null
     * intent is allowed here, and the controller is kept for tearDown.
     */
    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Returns the root view of the first fragment of the given tab type. If no such fragment is
     * held, the test fails here with the tab's name rather than with a NullPointerException later.
     */
    private static View list(TripRecordActivity activity, Class<? extends Fragment> tab) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }

    private static RecyclerView rows(View list) {
        // Both tab fragments are expected to use this list id, so the helper works on either tab's
        // root view.
        return list.findViewById(R.id.rv_trip_record_list);
    }

    private static String text(View row, int id) {
        // Casts without a check: the id must name a TextView inside the row. A missing id gives a
        // NullPointerException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void openTripRecordsAndReopenAnOrder() {
        // One paid order, expected in the finished tab, and one unpaid order, expected in the
        // unfinished tab. Only the unpaid id is kept, because the reopen intent must carry it.
        String token = TripFixtures.login("13900000251");
        TripFixtures.paidOrder(token, "天安门", "望京SOHO");
        String unpaid = TripFixtures.unpaidOrder(token, "国贸", "首都机场T3");

        // the drawer row, the trip icon and the unfinished-order count all open the records
        MainActivity main = launch(MainActivity.class, null);
        Intent next = null;
        // Each click must start TripRecordActivity. The intent kept after the loop is the one from
        // btn_trip, the last id.
        for (int id : new int[]{R.id.nav_trip_record, R.id.tv_unpay_order_num, R.id.btn_trip}) {
            TripFixtures.click(main.findViewById(id));
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass checks
            // the intent its own click started.
            next = shadowOf(main).getNextStartedActivity();
            assertEquals(TripRecordActivity.class.getName(), next.getComponent().getClassName());
        }
        TripRecordActivity records = launch(TripRecordActivity.class, next);

        View finished = list(records, FinishedTripRecordFragment.class);
        View unfinished = list(records, UnfinishedTripRecordFragment.class);
        // The unfinished tab is not on screen yet, so its rows are counted through the adapter
        // instead of through laid-out children.
        TripFixtures.await(() -> rows(finished).getChildCount() == 1 && rows(unfinished).getAdapter().getItemCount() == 1);
        assertEquals("待评价", text(rows(finished).getChildAt(0), R.id.tv_order_status));

        // Switches tabs. The wait below needs both visibilities to flip and the unfinished row to
        // be laid out before getChildAt can read it.
        TripFixtures.click(records.findViewById(R.id.btn_view_order_unfinished));
        TripFixtures.await(() -> unfinished.isShown() && !finished.isShown() && rows(unfinished).getChildCount() == 1);
        View row = rows(unfinished).getChildAt(0);
        assertEquals("实时单", text(row, R.id.tv_order_type_label));
        assertEquals("待支付", text(row, R.id.tv_order_status));
        assertEquals("国贸", text(row, R.id.tv_trip_start_addr));
        assertEquals("首都机场T3", text(row, R.id.tv_trip_dest_addr));

        // A row click starts MainActivity for a result. The extras checked below are the ones the
        // reopened screen needs to open this order.
        TripFixtures.click(row);
        ShadowActivity.IntentForResult reopen = shadowOf(records).getNextStartedActivityForResult();
        assertEquals(100, reopen.requestCode);
        assertEquals(MainActivity.class.getName(), reopen.intent.getComponent().getClassName());
        assertEquals(unpaid, reopen.intent.getStringExtra("key_change_state"));
        assertEquals("from_trip_record", reopen.intent.getStringExtra("key_from"));
        assertTrue(reopen.intent.getBooleanExtra("ISTRIP", false));
        assertEquals(400, reopen.intent.getIntExtra("ORDERSTATUS", 0));
        assertEquals("1", reopen.intent.getStringExtra("SERVICESTATE"));

        // at an unpaid order MainActivity settles the fare from the balance
        launch(MainActivity.class, reopen.intent);
        // Waits on the backend, not on the UI. The unpaid order reaches 502 once the balance has
        // paid it, the same status TripRulesTest expects after a balance payment.
        TripFixtures.await(() -> TestApplication.backend.state().orderStatus(unpaid) == 502);

        // back on the records, both lists load again: the trip has moved to the finished tab
        shadowOf(records).receiveResult(reopen.intent, Activity.RESULT_CANCELED, null);
        // RESULT_CANCELED with no data is enough to trigger the reload. The unfinished tab then
        // shows its empty placeholder, and the finished adapter holds both seeded orders.
        TripFixtures.await(() -> unfinished.findViewById(R.id.ll_empty_placeholder).getVisibility() == View.VISIBLE
                && rows(finished).getAdapter().getItemCount() == 2);
    }

    @Test
    public void aCharterInProgressReopensAsACharter() {
        String token = TripFixtures.login("13900000253");
        // Service type 6 is the value this test expects back as the charter label and as
        // SERVICESTATE "6".
        String charter = TripFixtures.placeOrder(token, 6, "天安门", "天安门");
        // With status 203 the charter appears in the unfinished list.
        TestApplication.backend.state().setOrderStatus(charter, 203);

        // No intent: the records open as they do from a plain start.
        TripRecordActivity records = launch(TripRecordActivity.class, null);
        View unfinished = list(records, UnfinishedTripRecordFragment.class);
        TripFixtures.click(records.findViewById(R.id.btn_view_order_unfinished));
        TripFixtures.await(() -> rows(unfinished).getChildCount() == 1);
        assertEquals("包车单", text(rows(unfinished).getChildAt(0), R.id.tv_order_type_label));
        TripFixtures.click(rows(unfinished).getChildAt(0));
        Intent reopen = shadowOf(records).getNextStartedActivityForResult().intent;
        assertEquals("6", reopen.getStringExtra("SERVICESTATE"));

        // the home fragment sets its first tab's service state first; the trip keeps the charter's
        MainActivity main = launch(MainActivity.class, reopen);
        // State 3 is the trip state in TripRulesTest's status mapping. The service text is the
        // charter form, with zero minutes used and nothing driven yet.
        TripFixtures.await(() -> main.getMainCallCarState() == 3
                && "已用车0分钟，已行驶.0公里".equals(((TextView) main.findViewById(R.id.tv_service_info)).getText().toString()));
        // The intent carried "6", yet the screen reports 5. Both are asserted, so a change to
        // either value fails here.
        assertEquals(5, main.getServiceState());
    }

    @Test
    public void recreatedRecordsKeepOneListOfEach() {
        TripFixtures.login("13900000254");
        // Built directly instead of through launch because recreate() is called on the controller.
        // The controller is still added for tearDown.
        ActivityController<TripRecordActivity> controller = Robolectric.buildActivity(TripRecordActivity.class).setup();
        controllers.add(controller);
        // recreate() destroys the activity and builds it again from saved state. Fragments
        // restored from that state plus fragments added again on creation would push the count
        // above two.
        controller.recreate();
        int lists = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            // Counts only the two list types and ignores any other fragment the manager holds.
            lists += fragment instanceof FinishedTripRecordFragment || fragment instanceof UnfinishedTripRecordFragment ? 1 : 0;
        }
        assertEquals(2, lists);
    }

    @Test
    public void finishedAndUnfinishedTripsPageByThirty() {
        // the list footer's spinner animates without end while it loads
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        String token = TripFixtures.login("13900000252");
        // 31 paid orders give a full first page of 30, then a second page of one row, then an
        // empty third page.
        for (int i = 0; i < 31; i++) {
            TripFixtures.paidOrder(token, "起点" + i, "终点" + i);
        }
        // A car-now order with no status change, expected in the unfinished list with the label
        // 实时单.
        TripFixtures.placeOrder(token, 1, "国贸", "首都机场T3");
        String reserved = TripFixtures.placeOrder(token, 2, "西单", "北京南站");
        // The reservation is moved to 101 so that it also appears as unfinished, labelled 预约单.
        TestApplication.backend.state().setOrderStatus(reserved, 101);

        TripRecordActivity records = launch(TripRecordActivity.class, null);
        View finished = list(records, FinishedTripRecordFragment.class);
        View unfinished = list(records, UnfinishedTripRecordFragment.class);
        // Both lists load when the screen opens, before any tab click, so adapter counts are used
        // here.
        TripFixtures.await(() -> rows(finished).getAdapter().getItemCount() == 30
                && rows(unfinished).getAdapter().getItemCount() == 2);

        SmartRefreshLayout refresh = finished.findViewById(R.id.layout_refresh);
        TextView footerTitle = null;
        // Looks for the footer among the refresh layout's children and takes its first child as
        // the title. footerTitle stays null if no footer is found, and the footer wait below then
        // fails.
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof ListRefreshFooter) {
                footerTitle = (TextView) ((ListRefreshFooter) refresh.getChildAt(i)).getChildAt(0);
            }
        }
        // Copied into an effectively final local so that the lambda below can read it.
        TextView footer = footerTitle;
        // autoLoadMore returns true when it starts a load. This first load brings the second page,
        // with its one row.
        assertTrue(refresh.autoLoadMore());
        TripFixtures.await(() -> rows(finished).getAdapter().getItemCount() == 31);
        // the third page is empty: paging ends
        TripFixtures.await(() -> refresh.getState() == RefreshState.None);
        // This load gets no rows back. The footer then shows the all-loaded text and the count
        // stays at 31.
        assertTrue(refresh.autoLoadMore());
        TripFixtures.await(() -> ListRefreshFooter.REFRESH_FOOTER_ALLLOADED.contentEquals(footer.getText()));
        assertEquals(31, rows(finished).getAdapter().getItemCount());

        // the unfinished tab holds the trip waiting for a driver and the reservation
        TripFixtures.click(records.findViewById(R.id.btn_view_order_unfinished));
        // Waits for both rows to be laid out in the unfinished tab now that it is shown.
        TripFixtures.await(() -> rows(unfinished).getChildCount() == 2);
        List<String> types = new ArrayList<>();
        // Joins each row's type label and start address so that the check does not depend on the
        // order of the rows.
        for (int i = 0; i < 2; i++) {
            types.add(text(rows(unfinished).getChildAt(i), R.id.tv_order_type_label)
                    + text(rows(unfinished).getChildAt(i), R.id.tv_trip_start_addr));
        }
        assertTrue(types.toString(), types.contains("实时单国贸") && types.contains("预约单西单"));
    }
}
