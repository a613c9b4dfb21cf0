/*
 * Opens MainActivity's share dialog from the drawer and clicks each of its four rows. It checks
 * the toast for the two apps that are not installed, and the SMS intent with its body. The second
 * test builds a called-car order directly on the backend replacement over HTTP. It then drives
 * CallCarOrderPresenter with an empty view and follows the trip share to its SMS and to the page
 * the link points at. openShareDialog reopens the dialog for each target, since a choice closes
 * it, as the WeChat and SMS rows show.
 */
package com.fendabex.passengercab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.callcar.ShareTripContract;
import com.fendabex.passengercab.net.bean.OrderRecordResponse;
import com.fendabex.passengercab.presenter.CallCarOrderPresenter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sharing the app from the drawer and sharing the trip: ShareDialog's four targets
 * through ActionHandler. No QQ or WeChat app is installed here, so those two answer with the
 * app's own hint; SMS hands the text to the phone's SMS app.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** The drawer's "share with friends" row; the drawer is opened without its slide. */
    private static Dialog openShareDialog(MainActivity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        activity.findViewById(R.id.nav_share_to_friends).performClick();
        // ButterKnife takes clicks again once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void shareTheAppFromTheDrawer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);

        // Here the drawer is opened the way the user opens it, through the user-centre button.
        // Sixty drawn frames let its animation run before the share row is clicked.
        activity.findViewById(R.id.btn_user_center).performClick();
        AppTest.drawFrames(activity, 60);
        activity.findViewById(R.id.nav_share_to_friends).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Once the dialog shows, further frames let the drawer slide shut. The assert checks that
        // it is closed behind the dialog.
        AppTest.drawFrames(activity, 60);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Toasts are reset before each click, so showedToast can only match the toast this click
        // produced.
        ShadowToast.reset();
        dialog.findViewById(R.id.ll_share_item_wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("请安装微信客户端！"));
        assertFalse(dialog.isShowing());

        dialog = openShareDialog(activity);
        ShadowToast.reset();
        dialog.findViewById(R.id.ll_share_item_moments).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("请安装微信客户端！"));

        dialog = openShareDialog(activity);
        ShadowToast.reset();
        dialog.findViewById(R.id.ll_share_item_qq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("请安装QQ客户端！"));

        dialog = openShareDialog(activity);
        dialog.findViewById(R.id.ll_share_item_sms).performClick();
        // The SMS row closes the dialog at once, before any looper run, and starts the phone's SMS
        // app through an intent that the activity shadow records.
        assertFalse(dialog.isShowing());
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // smsto: with no number leaves the recipient to the user. The body is the bracketed app
        // prefix, the share_app_content string, a space, and the replacement's URL followed by
        // /pages/.
        assertEquals("smsto:", sms.getDataString());
        assertEquals("【示例约车】" + activity.getString(R.string.share_app_content) + " " + TestApplication.backend.url() + "/pages/",
                sms.getStringExtra("sms_body"));
    }

    /**
     * The trip screen's ll_service_share_trip calls CallCarOrderPresenter.onShareCancel; the
     * trip fragments are not in this tree yet, so the presenter is driven here as they drive it.
     */
    @Test
    public void shareTheTripBySms() throws Exception {
        // Order setup goes straight to the replacement over HTTP. A fare forecast between two
        // Beijing addresses returns the order id. The account is then credited through the
        // replacement's state before calling-car, which must answer code 0.
        String phone = TravelSafetyTest.newPhone();
        String token = TravelSafetyTest.login(phone).getAccessToken();
        JsonObject forecast = TravelSafetyTest.tokenBody(token);
        forecast.addProperty("serviceTypeId", 1);
        forecast.addProperty("cityCode", "010");
        forecast.addProperty("startAddress", "北京站");
        forecast.addProperty("startLatitude", 39.9027);
        forecast.addProperty("startLongitude", 116.4270);
        forecast.addProperty("endAddress", "首都机场T3");
        forecast.addProperty("endLatitude", 40.0525);
        forecast.addProperty("endLongitude", 116.6104);
        String orderId = TravelSafetyTest.post("/order/init/forecast-fee", forecast)
                .getAsJsonObject("data").get("orderId").getAsString();
        TestApplication.backend.state().credit(phone, 500, 0);
        JsonObject call = TravelSafetyTest.tokenBody(token);
        call.addProperty("orderId", orderId);
        assertEquals(0, TravelSafetyTest.post("/order/place-order/calling-car", call).get("code").getAsInt());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The view's callbacks are left empty; only the dialogs the presenter opens matter here.
        CallCarOrderPresenter presenter = new CallCarOrderPresenter(new ShareTripContract.ShareTripView() {
            @Override
            public void upDatePanel(int state, OrderRecordResponse record) {
            }

            @Override
            public void refleshWarpDT(String warpDis, int time) {
            }

            @Override
            public void DialogDismiss() {
            }

            @Override
            public void showDialog(int state, double totalPrice, int gasPrice) {
            }

            @Override
            public void setPresenter(ShareTripContract.ShareTripPresenter presenter) {
            }
        }, activity, orderId);
        presenter.start();
        // The dialog seen before onShareCancel, possibly null, lets the wait tell the share dialog
        // apart from any dialog that start() showed. The wait also requires the SMS row, so the
        // dialog it finds is the share dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        presenter.onShareCancel();
        TravelSafetyTest.waitFor("the share dialog", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_item_sms) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_item_sms).performClick();

        String body = shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body");
        assertTrue(body, body.startsWith("【示例约车】我正在叫车，从北京站前往首都机场T3，实时行程："));
        // The link runs from the first "http" to the end of the body. Fetching it checks that the
        // replacement serves the shared trip page with status 200.
        String link = body.substring(body.indexOf("http"));
        HttpURLConnection page = (HttpURLConnection) new URL(link).openConnection();
        assertEquals(200, page.getResponseCode());
        assertNotNull(link);
    }
}
