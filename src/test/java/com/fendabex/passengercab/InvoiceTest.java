/*
 * Robolectric tests that drive the invoice screens against the test backend reached through
 * TripFixtures. Each test logs in a passenger with its own phone number and creates paid orders.
 * It then launches MakeoutInvoiceActivity and, when needed, EditInvoiceInfoActivity from the
 * intent the first one started. Finally it checks the screen text and the invoices the backend
 * stored for that phone. Every activity goes through launch, which records its controller so
 * tearDown can pause, stop and destroy it. Expected totals come from the backend's own listed
 * prices through price and PhoneUtils.formatNumber, so no fare is written into the tests.
 */
package com.fendabex.passengercab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fendabex.passengercab.activity.EditInvoiceInfoActivity;
import com.fendabex.passengercab.activity.MakeoutInvoiceActivity;
import com.fendabex.passengercab.activity.WebViewActivity;
import com.fendabex.passengercab.utils.PhoneUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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

import java.util.ArrayList;
import java.util.List;

/**
 * Invoices. MakeoutInvoiceActivity lists the trips that can be invoiced and totals the
 * chosen ones, EditInvoiceInfoActivity takes the details (district picker, width-limited name,
 * title and email checks), InvoiceInfoConfirmDialog submits them and opens the invoice history.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

    /**
     * Holds every controller that launch builds, including ones started partway through a test
     * (make-out, then edit, then the web page), so tearDown can take all of them down.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        // Paired with TripFixtures.releaseActivities in tearDown.
        TripFixtures.watchActivities();
    }

    @After
    public void tearDown() {
        // Controllers are taken down in launch order; an activity that has already finished still
        // goes through pause, stop and destroy here.
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        TripFixtures.releaseActivities();
    }

    /**
     * setup runs the activity through create, start and resume before it is returned. The
     * controller is registered for tearDown. A null intent, as the wallet-style launch in
     * invoiceChosenTrips passes, starts the screen with no extras.
     */
    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private static String text(Activity activity, int id) {
        // A view that is not a TextView throws ClassCastException; an id missing from the layout
        // throws NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The price the backend lists a trip with for invoicing. */
    private static double price(String token, String orderId) {
        // Asks for page 1 of the invoiceable trip list, up to 30 rows, filtered by orderId, and
        // reads the first row's price. An empty list makes get(0) throw IndexOutOfBoundsException.
        JsonObject query = new JsonObject();
        query.addProperty("page", 1);
        query.addProperty("pageSize", 30);
        query.addProperty("orderId", orderId);
        JsonArray list = TripFixtures.post(token, "/user/order/get-trip-list-drawabill", query)
                .getAsJsonObject("data").getAsJsonArray("list");
        return list.get(0).getAsJsonObject().get("price").getAsDouble();
    }

    /**
     * Passes only orderIds[0] as the current order; an empty array throws
     * ArrayIndexOutOfBoundsException. The current order starts chosen, as
     * theFinishedTripStartsChosen shows, so the next button becomes enabled without a row click.
     */
    private EditInvoiceInfoActivity editFor(String... orderIds) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeoutInvoiceActivity.class);
        intent.putExtra("invoice_key_current_order", orderIds[0]);
        MakeoutInvoiceActivity makeout = launch(MakeoutInvoiceActivity.class, intent);
        RecyclerView rows = makeout.findViewById(R.id.rv_trip_record_list);
        // Waits for both the single row and the enabled button so the click below starts the edit
        // screen and getNextStartedActivity has an intent to return.
        TripFixtures.await(() -> rows.getChildCount() == 1 && makeout.findViewById(R.id.btn_next_to_makeout_invoice).isEnabled());
        TripFixtures.click(makeout.findViewById(R.id.btn_next_to_makeout_invoice));
        return launch(EditInvoiceInfoActivity.class, shadowOf(makeout).getNextStartedActivity());
    }

    @Test
    public void invoiceChosenTrips() {
        String phone = "13900000261";
        String token = TripFixtures.login(phone);
        String first = TripFixtures.paidOrder(token, "天安门", "望京SOHO");
        String second = TripFixtures.paidOrder(token, "国贸", "首都机场T3");
        // Worked example: if the two trips are listed at 30.5 and 42, the expected text is
        // formatNumber(72.5). The same string, followed by 元, must show on both screens, and it
        // must also be stored as invoicePrice.
        String total = PhoneUtils.formatNumber(price(token, first) + price(token, second));

        // the wallet opens it without an order
        MakeoutInvoiceActivity makeout = launch(MakeoutInvoiceActivity.class, null);
        RecyclerView rows = makeout.findViewById(R.id.rv_trip_record_list);
        // With no current order passed, both paid trips are listed and neither starts chosen, so
        // the count reads 0 and next stays disabled.
        TripFixtures.await(() -> rows.getChildCount() == 2);
        assertEquals("已选0个行程", text(makeout, R.id.tv_chosen_invoice_num_tips));
        assertFalse(makeout.findViewById(R.id.btn_next_to_makeout_invoice).isEnabled());
        // Each click toggles a row's choice; a second click on the same row unchooses it, as the
        // test below checks.
        TripFixtures.click(rows.getChildAt(0));
        TripFixtures.click(rows.getChildAt(1));
        assertEquals("已选2个行程", text(makeout, R.id.tv_chosen_invoice_num_tips));
        assertEquals(total + "元", text(makeout, R.id.tv_invoice_total_amount));

        TripFixtures.click(makeout.findViewById(R.id.btn_next_to_makeout_invoice));
        Intent next = shadowOf(makeout).getNextStartedActivity();
        assertEquals(EditInvoiceInfoActivity.class.getName(), next.getComponent().getClassName());
        EditInvoiceInfoActivity edit = launch(EditInvoiceInfoActivity.class, next);
        assertEquals(total + "元", text(edit, R.id.tv_invoice_amount));

        // The company body goes with the visible taxpayer row in the confirm dialog and the
        // invoiceBody of 2 checked below.
        TripFixtures.click(edit.findViewById(R.id.rb_invoice_body_company));
        ((EditText) edit.findViewById(R.id.edit_invoice_title)).setText("北京出行科技有限公司");
        ((EditText) edit.findViewById(R.id.edit_taxpayer_id)).setText("91110000000000000X");
        ((EditText) edit.findViewById(R.id.edit_recipient_name)).setText("张三");
        ((EditText) edit.findViewById(R.id.edit_tel_phone)).setText("13900000261");
        ((EditText) edit.findViewById(R.id.edit_detail_address)).setText("长安街1号");
        ((EditText) edit.findViewById(R.id.edit_email)).setText("rider@example.com");

        // the district picker, filled from the district data file
        AppTest.idle(300);
        TripFixtures.click(edit.findViewById(R.id.edit_select_district));
        View content = edit.findViewById(android.R.id.content);
        // Polls until the picker's submit view exists instead of assuming it shows on the click;
        // the picker is placed in the activity's content view and found by its tag.
        TripFixtures.await(() -> content.findViewWithTag("submit") != null);
        TripFixtures.click(content.findViewWithTag("submit"));
        // Submitting the picker's initial selection fills the district field with 北京市东城区.
        assertEquals("北京市东城区", text(edit, R.id.edit_select_district));

        // Submitting opens a confirm dialog first; the invoice is posted only from that dialog's
        // confirm button.
        TripFixtures.click(edit.findViewById(R.id.btn_submit_invoice_info));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("北京出行科技有限公司", ((TextView) confirm.findViewById(R.id.tv_invoice_info_title)).getText().toString());
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.ll_invoice_info_taxpayer).getVisibility());
        // The dialog joins the district and the detail address with no separator.
        assertEquals("北京市东城区长安街1号", ((TextView) confirm.findViewById(R.id.tv_invoice_info_rec_addr)).getText().toString());
        TripFixtures.click(confirm.findViewById(R.id.btn_confirm));

        // Posting happens off the click, so the test polls the backend state for this phone until
        // one invoice is stored.
        TripFixtures.await(() -> TestApplication.backend.state().invoices(phone).size() == 1);
        JsonObject invoice = TestApplication.backend.state().invoices(phone).get(0);
        // The stored invoice carries both order ids, body 2 for a company, and the exact price
        // string shown on screen.
        assertEquals(2, invoice.getAsJsonArray("orderIdList").size());
        assertTrue(invoice.toString().contains(first) && invoice.toString().contains(second));
        assertEquals(2, invoice.get("invoiceBody").getAsInt());
        assertEquals(total, invoice.get("invoicePrice").getAsString());

        // with an email the passenger is told first, then the invoice history opens
        TripFixtures.await(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing());
        // With an email entered, a second dialog tells the passenger first. Its confirm starts the
        // history page and finishes the edit screen. The make-out screen finishes too, but later,
        // so it is awaited rather than asserted.
        Dialog sent = ShadowDialog.getLatestDialog();
        assertEquals("电子行程单已发送到您的邮箱", ((TextView) sent.findViewById(R.id.alert_dlg_content)).getText().toString());
        TripFixtures.click(sent.findViewById(R.id.btn_confirm));
        Intent history = shadowOf(edit).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("ticket_history", history.getStringExtra("intent_key_for_web_view"));
        assertTrue(edit.isFinishing());
        TripFixtures.await(makeout::isFinishing);
        WebViewActivity page = launch(WebViewActivity.class, history);
        android.webkit.WebView web = page.findViewById(R.id.web_view);
        // The page's URL and extra headers are replayed through TripFixtures.fetch, and the second
        // element of the result is checked as the page body, which must list the new invoice
        // title.
        String[] html = TripFixtures.fetch("GET", shadowOf(web).getLastLoadedUrl(),
                shadowOf(web).getLastAdditionalHttpHeaders(), null);
        assertTrue(html[1], html[1].contains("北京出行科技有限公司"));
    }

    @Test
    public void theFinishedTripStartsChosen() {
        String token = TripFixtures.login("13900000262");
        TripFixtures.paidOrder(token, "天安门", "望京SOHO");
        String current = TripFixtures.paidOrder(token, "国贸", "首都机场T3");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeoutInvoiceActivity.class);
        intent.putExtra("invoice_key_current_order", current);
        MakeoutInvoiceActivity makeout = launch(MakeoutInvoiceActivity.class, intent);
        RecyclerView rows = makeout.findViewById(R.id.rv_trip_record_list);
        TripFixtures.await(() -> rows.getChildCount() == 1 && "已选1个行程".equals(text(makeout, R.id.tv_chosen_invoice_num_tips)));
        assertEquals(PhoneUtils.formatNumber(price(token, current)) + "元", text(makeout, R.id.tv_invoice_total_amount));

        TripFixtures.click(rows.getChildAt(0));
        assertEquals("已选0个行程", text(makeout, R.id.tv_chosen_invoice_num_tips));
        assertEquals("0元", text(makeout, R.id.tv_invoice_total_amount));
        assertFalse(makeout.findViewById(R.id.btn_next_to_makeout_invoice).isEnabled());
    }

    @Test
    public void aMissingTitleOrABadEmailIsRefused() {
        String phone = "13900000263";
        String token = TripFixtures.login(phone);
        EditInvoiceInfoActivity edit = editFor(TripFixtures.paidOrder(token, "天安门", "望京SOHO"));

        TripFixtures.click(edit.findViewById(R.id.btn_submit_invoice_info));
        AppTest.idle(100);
        assertEquals("请填写发票抬头", ShadowToast.getTextOfLatestToast());
        // Robolectric resets its dialog record between tests, so null means no dialog has been
        // shown in this test at all.
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) edit.findViewById(R.id.edit_invoice_title)).setText("张三");
        ((EditText) edit.findViewById(R.id.edit_email)).setText("rider@example");
        // An address with no dot after the @ is refused like a missing title.
        TripFixtures.click(edit.findViewById(R.id.btn_submit_invoice_info));
        AppTest.idle(100);
        assertEquals("请填写正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // without an email the history opens straight away
        ((EditText) edit.findViewById(R.id.edit_email)).setText("");
        TripFixtures.click(edit.findViewById(R.id.btn_submit_invoice_info));
        // The confirm dialog is the latest one because neither refusal showed a dialog.
        TripFixtures.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        TripFixtures.await(edit::isFinishing);
        assertEquals(1, TestApplication.backend.state().invoices(phone).size());
        assertEquals("ticket_history", shadowOf(edit).getNextStartedActivity().getStringExtra("intent_key_for_web_view"));
    }

    @Test
    public void theNameIsLimitedToThirtyWidthUnits() {
        String token = TripFixtures.login("13900000264");
        EditInvoiceInfoActivity edit = editFor(TripFixtures.paidOrder(token, "天安门", "望京SOHO"));
        EditText name = edit.findViewById(R.id.edit_recipient_name);

        name.setText("一二三四五六七八九十一二三四五六");
        assertEquals("一二三四五六七八九十一二三四五", name.getText().toString());
        // Ten Chinese characters use 20 units, so only ten of the eleven letters fit.
        name.setText("一二三四五六七八九十abcdefghijk");
        assertEquals("一二三四五六七八九十abcdefghij", name.getText().toString());
        name.setText("一二三四五六七八九十一二三四");
        // Fourteen characters use 28 units, so only the first of the two appended characters fits.
        name.getText().append("五六");
        assertEquals("一二三四五六七八九十一二三四五", name.getText().toString());
        name.setText("abcdefghijklmnopqrstuvwxyz1234");
        name.getText().append("5");
        // Thirty ASCII characters already use all 30 units, so the appended 5 is dropped.
        assertEquals(30, name.getText().length());
        // a full field takes a character typed over a selected one
        name.getText().replace(0, 1, "z");
        assertEquals("zbcdefghijklmnopqrstuvwxyz1234", name.getText().toString());
    }
}
