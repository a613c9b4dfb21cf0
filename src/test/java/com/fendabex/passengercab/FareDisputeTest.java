/*
 * Opens WebViewActivity directly on the cost-detail page of a paid order, opens the dispute dialog
 * from its auxiliary button, and checks one dispute that is submitted and one empty choice that is
 * refused. Logins, orders and backend posts come from TripFixtures. Whether a dispute reached the
 * backend is read from the user's order messages.
 */
package com.fendabex.passengercab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fendabex.passengercab.activity.WebViewActivity;
import com.fendabex.passengercab.ui.view.flowlayout.TagFlowLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * On the cost-detail page the auxiliary button disputes the fare: DoubtBillDialog shows
 * the backend's dispute types as tags, and the chosen one is submitted with DoubtOrderRequest.
 */
@RunWith(RobolectricTestRunner.class)
public class FareDisputeTest {

    @Before
    public void setUp() {
        // Must run before any activity is built, so that TripFixtures can release them in
        // tearDown.
        TripFixtures.watchActivities();
    }

    @After
    public void tearDown() {
        TripFixtures.releaseActivities();
    }

    private static WebViewActivity openCostPage(String orderId) {
        // The extras select the cost-detail page and its order, with the keys given as literals.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("intent_key_for_web_view", "cost_detail");
        intent.putExtra("param_key_order_id", orderId);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private static Dialog openDisputeDialog(WebViewActivity activity) {
        TextView tool = activity.findViewById(R.id.tv_auxiliary_tool);
        assertEquals("费用疑问", tool.getText().toString());
        TripFixtures.click(tool);
        // The dialog counts as open only once its tag layout exists, not merely when some dialog
        // is showing.
        TripFixtures.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tag_doubt_bill_layout) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Fetches the first page of up to 30 order messages and looks for the text anywhere in the raw
     * reply.
     */
    private static boolean messaged(String token, String text) {
        JsonObject page = new JsonObject();
        page.addProperty("page", 1);
        page.addProperty("pageSize", 30);
        return TripFixtures.post(token, "/user/message/get-order-message-list", page).toString().contains(text);
    }

    @Test
    public void disputeTheFareOfATrip() {
        String token = TripFixtures.login("13900000241");
        String orderId = TripFixtures.paidOrder(token, "天安门", "望京SOHO");
        Dialog dialog = openDisputeDialog(openCostPage(orderId));

        TagFlowLayout tags = dialog.findViewById(R.id.tag_doubt_bill_layout);
        // Four dispute types are shown as tags; index 1 must be 多收费用.
        assertEquals(4, tags.getChildCount());
        TextView overcharged = (TextView) tags.getChildAt(1);
        assertEquals("多收费用", overcharged.getText().toString());
        TripFixtures.click(overcharged);
        // The selection is applied within the click, without idling.
        assertTrue(overcharged.isSelected());

        TripFixtures.click(dialog.findViewById(R.id.btn_confirm));
        // Success closes the dispute dialog and opens a tip dialog, so the latest dialog is now
        // the tip.
        TripFixtures.await(() -> !dialog.isShowing());
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals("提交成功\n\n工作人员会在3个工作日内联系您",
                ((TextView) tip.findViewById(R.id.alert_dlg_content)).getText().toString());
        // The backend also sends the user an order message once the dispute is stored.
        assertTrue(messaged(token, "疑问已提交"));
    }

    @Test
    public void oneTypeAtATimeAndNoneIsRefused() {
        String token = TripFixtures.login("13900000242");
        String orderId = TripFixtures.paidOrder(token, "天安门", "望京SOHO");
        Dialog dialog = openDisputeDialog(openCostPage(orderId));
        TagFlowLayout tags = dialog.findViewById(R.id.tag_doubt_bill_layout);

        View first = tags.getChildAt(0);
        View second = tags.getChildAt(2);
        TripFixtures.click(first);
        TripFixtures.click(second);
        // Single choice: selecting the second tag clears the first, and clicking it again clears
        // it too.
        assertTrue(second.isSelected());
        assertTrue(!first.isSelected());
        TripFixtures.click(second);
        assertTrue(!second.isSelected());

        // nothing chosen: the backend refuses and the dialog stays
        TripFixtures.click(dialog.findViewById(R.id.btn_confirm));
        // The refusal comes back as this toast, and the dialog stays open for another choice.
        TripFixtures.await(() -> "请选择疑问类型".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        // No confirmation message means nothing was stored for the empty choice.
        assertTrue(!messaged(token, "疑问已提交"));

        // Cancel closes the dialog within the click.
        TripFixtures.click(dialog.findViewById(R.id.btn_cancel));
        assertTrue(!dialog.isShowing());
    }
}
