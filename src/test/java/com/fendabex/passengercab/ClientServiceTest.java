/*
 * Walks from MainActivity's drawer to ClientServiceActivity, then from each of its three rows to
 * WebViewActivity, checking the title and the loaded URL. Finally it checks that the call row
 * first asks for CALL_PHONE and dials only once the grant is delivered. Each activity is built
 * from the intent its parent's click recorded, and BackendSteps releases them after the test.
 */
package com.fendabex.passengercab;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendabex.passengercab.activity.ClientServiceActivity;
import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.activity.WebViewActivity;
import com.fendabex.passengercab.config.H5Urls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's customer service opens the help centre, the user agreement and the about
 * page in WebViewActivity, and its call row dials customer service once the phone permission is
 * granted.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientServiceTest {

    @After
    public void releaseActivities() {
        // Runs even when an assertion fails, so the activities built here do not outlive the test.
        BackendSteps.releaseActivities();
    }

    @Test
    public void pagesOpenAndCustomerServiceIsDialled() {
        // Neither a login nor a located point is needed to reach the drawer's service entry.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_service).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ClientServiceActivity.class.getName(), opened.getComponent().getClassName());
        ClientServiceActivity service = Robolectric.buildActivity(ClientServiceActivity.class, opened).setup().get();

        // The three arrays are parallel: row i must open page i under title i.
        int[] rows = {R.id.ll_help_center, R.id.ll_user_protocol, R.id.ll_about_lkmotion};
        String[] pages = {"help_center.html", "user_protocol.html", "about.html"};
        String[] titles = {"帮助中心", "用户协议", "关于我们"};
        for (int i = 0; i < rows.length; i++) {
            service.findViewById(rows[i]).performClick();
            Intent page = shadowOf(service).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
            assertEquals(titles[i], ((TextView) web.findViewById(R.id.tv_page_title)).getText().toString());
            // The expected URL is H5Urls.getPagesUrl() followed by the page file, for example
            // help_center.html for the first row.
            assertEquals(H5Urls.getPagesUrl() + pages[i], shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        }

        // without the phone permission the call asks for it first, and dials once it is granted
        service.findViewById(R.id.btn_call_service).performClick();
        // The permission request is recorded as a started activity with this action, so no dial
        // intent has been started yet.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(service).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(service).getLastRequestedPermission().requestedPermissions[0]);
        // Granting alone does not dial; the result callback must also be delivered by hand, which
        // the next call does.
        shadowOf(service.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Passes the recorded request code back, so the activity matches the answer to its own
        // request.
        service.onRequestPermissionsResult(shadowOf(service).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number dialled is the customer_phone_number string resource, with the tel: scheme.
        assertEquals("tel:" + service.getString(R.string.customer_phone_number), dial.getDataString());
    }
}
