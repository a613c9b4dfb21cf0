/*
 * Robolectric tests that drive MainActivity against the test application's backend. A release is
 * published through the backend state and the activity is then started. Helpers act for the
 * system: they set shadow connectivity or download state, send the matching broadcast and idle the
 * main looper, so receivers run before the assertions. The published release is backend state
 * shared by all tests, so the after-hook withdraws it. The download id that the app stores in
 * shared preferences links the clicked dialog to the shadow DownloadManager request that
 * finishDownload completes.
 */
package com.fendabex.passengercab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fendabex.passengercab.activity.LoginActivity;
import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.application.LKMApplication;
import com.fendabex.passengercab.utils.CommonUtils;
import com.fendabex.passengercab.utils.SharedPrefsUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The network bar follows connectivity, and the update check at start offers a release
 * published on the replacement, downloads it with DownloadManager and installs a valid APK. The
 * rules: only a newer version is offered, a broken download is not installed, a forced update
 * closes the app when refused.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndNetworkTest {

    /** An APK for the installer: the app's own packaged manifest and resources. */
    private static final File PACKAGE = new File("target/resources.ap_");

    @After
    public void withdrawRelease() {
        // Publishing version 0 with empty fields replaces this test's release, so a later test
        // does not start with a leftover offer.
        TestApplication.backend.state().publishVersion(0, "", false, "");
    }

    private static void setNetwork(NetworkInfo info, int type) {
        // The active network is set on the shadow before broadcasting, so a receiver that queries
        // the manager during the change sees the new state; null means no active network.
        ConnectivityManager manager = (ConnectivityManager) LKMApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(info);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        change.putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, type);
        LKMApplication.getInstance().sendBroadcast(change);
        // Idling the main looper delivers the broadcast before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NetworkInfo wifi() {
        // A connected, available Wi-Fi network with subtype 0.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
    }

    /** Publishes a release above the app's version and starts the app; returns the update dialog. */
    private static Dialog startWithRelease(String name, boolean forced) {
        // Using the app's version code plus one makes the release strictly newer; the message
        // becomes the dialog text, e.g. name 9.1.0 gives 发现新版本9.1.0.
        TestApplication.backend.state().publishVersion(CommonUtils.getVersionCode() + 1, name, forced, "发现新版本" + name);
        // The dialog shown before the start is remembered, so an older dialog is not mistaken for
        // the new one.
        Dialog before = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The check answers asynchronously, so this polls until a different latest dialog exists
        // that holds the alert content view.
        TravelSafetyTest.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_dlg_content) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String content(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.alert_dlg_content)).getText().toString();
    }

    private static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) LKMApplication.getInstance().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** The system's download service finishing a download with the given bytes. */
    private static void finishDownload(long id, File bytes) throws Exception {
        // The request is found by the id the app enqueued, and its destination is where the app
        // expects the file.
        DownloadManager.Request request = downloads().getRequest(id);
        File target = new File(shadowOf(request).getDestination().getPath());
        // Copies the given bytes over the destination as a finished download would leave them,
        // replacing any earlier file.
        Files.copy(bytes.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Status is set before the completion broadcast, so a receiver that queries the request
        // sees success.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        LKMApplication.getInstance().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void networkBarFollowsTheConnection() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View noLink = activity.findViewById(R.id.rl_network_nolink);
        try {
            setNetwork(wifi(), ConnectivityManager.TYPE_WIFI);
            assertEquals(View.GONE, noLink.getVisibility());
            // No active network simulates a lost connection, which must show the bar.
            setNetwork(null, ConnectivityManager.TYPE_WIFI);
            assertEquals(View.VISIBLE, noLink.getVisibility());
        } finally {
            // Restores Wi-Fi even when an assertion fails, so the final check and later tests
            // start connected.
            setNetwork(wifi(), ConnectivityManager.TYPE_WIFI);
        }
        assertEquals(View.GONE, noLink.getVisibility());
    }

    @Test
    public void publishedReleaseIsDownloadedAndInstalled() throws Exception {
        Dialog dialog = startWithRelease("9.1.0", false);
        assertEquals("发现新版本9.1.0", content(dialog));
        // The activity comes from the stack because startWithRelease returns only the dialog.
        MainActivity activity = (MainActivity) com.fendabex.passengercab.application.ActivityStackManager.getInstance().getTopActivity();
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());

        assertEquals(1, downloads().getRequestCount());
        // The app records the enqueued id under this preference key; 0 is the fallback when it is
        // absent.
        long id = SharedPrefsUtils.getLong(activity, "update_app_downloadId", 0);
        DownloadManager.Request request = downloads().getRequest(id);
        // The APK URL is built from the backend base URL and the release name.
        assertEquals(TestApplication.backend.url() + "/static/passenger-9.1.0.apk", shadowOf(request).getUri().toString());
        assertEquals(new File(activity.getExternalCacheDir(), "passenger-9.1.0.apk").getPath(),
                shadowOf(request).getDestination().getPath());

        // The packaged resources file serves as the valid APK, so the install path must start an
        // installer.
        finishDownload(id, PACKAGE);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK must be handed over as a content URI, not a file path.
        assertEquals("content", install.getData().getScheme());

        // Next start finds the downloaded APK and offers to install it at once.
        Dialog again = startWithRelease("9.1.0", false);
        // Publishing the same name again matches the file downloaded above, so the dialog offers
        // installing instead of downloading.
        assertEquals("新版本下载完成，是否立即安装？", content(again));
    }

    @Test
    public void onlyANewerVersionIsOfferedAndABrokenDownloadIsNotInstalled() throws Exception {
        // An equal version code is not newer, so no dialog may appear.
        TestApplication.backend.state().publishVersion(CommonUtils.getVersionCode(), "1.0", false, "同一版本");
        MainActivity current = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits 1500 ms so the check has time to answer before the absence of a dialog is
        // asserted.
        AppTest.idle(1500);
        assertNull(ShadowDialog.getLatestDialog());

        Dialog dialog = startWithRelease("9.2.0", false);
        dialog.findViewById(R.id.btn_confirm).performClick();
        long id = SharedPrefsUtils.getLong(current, "update_app_downloadId", 0);
        File broken = File.createTempFile("broken", ".apk");
        // Plain text in place of an APK makes the downloaded file unreadable as a package.
        Files.write(broken.toPath(), "not an apk".getBytes());
        // Clears earlier toasts so the check sees only this download's result.
        ShadowToast.reset();
        finishDownload(id, broken);
        AppTest.idle(200);
        assertTrue(ShadowToast.showedToast("下载失败，请稍后重试"));
        MainActivity top = (MainActivity) com.fendabex.passengercab.application.ActivityStackManager.getInstance().getTopActivity();
        // logged out, the start opened the login screen; no installer is started
        for (Intent next; (next = shadowOf(top).getNextStartedActivity()) != null; ) {
            // Every started activity must be the login screen; an installer intent would fail
            // here.
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void refusingAForcedUpdateClosesTheApp() {
        Dialog dialog = startWithRelease("10.0.0", true);
        MainActivity activity = (MainActivity) com.fendabex.passengercab.application.ActivityStackManager.getInstance().getTopActivity();
        // Cancel on a forced release must finish the activity instead of just closing the dialog.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
