/*
 * Covers the travel-safety screen and the emergency-contact form against the backend replacement,
 * mixing UI clicks with direct HTTP calls that set up or check the server's state. The static
 * helpers are shared with other tests. newPhone gives a fresh passenger number, and login stores a
 * session as the login screen does. post and contacts talk to the replacement, and waitFor polls
 * while the app runs. PhoneContacts is registered as the contacts provider for the pick test. Each
 * test logs in first, so UserPreferences and the stored loginInfo hold a session for the screens.
 */
package com.fendabex.passengercab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendabex.passengercab.activity.AddContactsActivity;
import com.fendabex.passengercab.activity.TravelSafetyActivity;
import com.fendabex.passengercab.application.LKMApplication;
import com.fendabex.passengercab.net.bean.GetTokenResponse;
import com.fendabex.passengercab.ui.view.weelview.WheelView;
import com.fendabex.passengercab.utils.ConfigPrefs;
import com.fendabex.passengercab.utils.UserPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Travel safety (emergency contacts, automatic trip sharing, its time window) and the
 * rules it rests on: the contact form's own checks, the phone-contact pick and the share window.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelSafetyTest {

    // ------------------------------------------------------------------ helpers

    static String newPhone() {
        // Builds an 11-digit number from 139 and the low eight decimal digits of System.nanoTime,
        // zero-padded. For example, a reading ending in ...01234567 gives 13901234567. The value
        // changes with the clock, so each call most likely yields a passenger the replacement has
        // not seen.
        return String.format("139%08d", Math.abs(System.nanoTime()) % 100000000L);
    }

    /** POSTs a JSON body to the backend replacement and returns its whole reply. */
    static JsonObject post(String path, JsonObject body) {
        // Any failure, including an HTTP error status that makes getInputStream throw, becomes an
        // AssertionError, so the calling test fails at this point.
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestApplication.backend.url() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] b = new byte[4096];
                // Copies the reply in 4 KB chunks until read reports end of stream, then parses
                // the whole UTF-8 text as one JSON object. A reply that is not an object throws
                // and turns into the same AssertionError.
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            return new JsonParser().parse(new String(buf.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts a request body holding only the token, which is how the replacement's signed-in
     * endpoints are called here.
     */
    static JsonObject tokenBody(String token) {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        return body;
    }

    /**
     * An SMS login against the replacement, stored as the login screen stores it: phone and
     * token in UserPreferences, the whole answer as "loginInfo".
     */
    static GetTokenResponse login(String phone) {
        // The SMS code is not taken from the reply; it is read from the replacement through
        // lastSmsCode, so the login uses whatever code was just issued.
        JsonObject sms = new JsonObject();
        sms.addProperty("mobile", phone);
        post("/service/auth/send-sms", sms);
        JsonObject login = new JsonObject();
        login.addProperty("phoneNum", phone);
        login.addProperty("verifyCode", TestApplication.backend.lastSmsCode(phone));
        JsonObject data = post("/service/user/login", login).getAsJsonObject("data");
        // The login data goes through GetTokenResponse and is written back with Gson, so loginInfo
        // keeps only the fields that class declares.
        GetTokenResponse response = new Gson().fromJson(data, GetTokenResponse.class);
        UserPreferences.getInstance().setPhoneNumber(phone);
        UserPreferences.getInstance().setToken(response.getAccessToken());
        ConfigPrefs.putValue("loginInfo", new Gson().toJson(response));
        return response;
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Polls for up to 10 s of wall-clock time, calling AppTest.idle(70) between checks, and
        // fails with the awaited thing named. The condition is checked once before any idling.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            AppTest.idle(70);
        }
    }

    /**
     * Lists the account's contacts as the replacement stores them, so the tests can compare count
     * and names with what the screens did.
     */
    static JsonArray contacts(String token) {
        return post("/user/security/list-contact", tokenBody(token)).getAsJsonArray("data");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static AddContactsActivity openAddContacts(Intent intent) {
        return Robolectric.buildActivity(AddContactsActivity.class, intent).setup().get();
    }

    private static void fillAndSave(AddContactsActivity activity, String name, String phone) {
        ((EditText) activity.findViewById(R.id.et_contacts_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_contacts_phone)).setText(phone);
        // clickMenuItem returns true when the save item exists and was handled. The form's checks
        // then either show a toast or send the contact.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_save_contact));
    }

    /**
     * Adds a contact directly on the replacement, without the form, and requires envelope code 0.
     */
    private static void addContactOnServer(String token, String name, String phone) {
        JsonObject body = tokenBody(token);
        body.addProperty("name", name);
        body.addProperty("phone", phone);
        assertEquals(0, post("/user/security/add-contact", body).get("code").getAsInt());
    }

    /** The phone's address book: one contact with a formatted number. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Queries on the phone-data URI get a NUMBER cursor that has a row only for the
            // selection contact_id=7, so contact 8 comes back with no number.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                if ((ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=7").equals(selection)) {
                    c.addRow(new Object[]{"+86 138-0013-8000"});
                }
                return c;
            }
            // Any other URI is read as a contact lookup: one row with the id from the last path
            // segment and a name chosen by that id.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.PhoneLookup.DISPLAY_NAME});
            // contact 7 has a phone number, contact 8 has none
            String id = uri.getLastPathSegment();
            c.addRow(new Object[]{id, "7".equals(id) ? "王小明" : "李四"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ travel safety

    @Test
    public void emergencyContactAndAutoSharing() {
        String phone = newPhone();
        String token = login(phone).getAccessToken();
        // Opened as the safe-trip sheet and Settings open it: no extras.
        TravelSafetyActivity safety = Robolectric.buildActivity(TravelSafetyActivity.class).setup().get();
        assertEquals("出行安全", text(safety, R.id.toolbar_title));
        // Before the contact switch is turned on, the contacts block is hidden while the bottom
        // area shows.
        assertEquals(View.GONE, safety.findViewById(R.id.re_content_contacts).getVisibility());
        assertEquals(View.VISIBLE, safety.findViewById(R.id.ll_bottom).getVisibility());

        // Turning on the contact switch reveals the contacts block, and also checks the sharing
        // box and shows the share-time row.
        safety.findViewById(R.id.cb_star_ca).performClick();
        assertEquals(View.VISIBLE, safety.findViewById(R.id.re_content_contacts).getVisibility());
        assertTrue(((CheckBox) safety.findViewById(R.id.cb_share)).isChecked());
        assertEquals(View.VISIBLE, safety.findViewById(R.id.ll_share_trip).getVisibility());

        safety.findViewById(R.id.btn_add_contacts).performClick();
        Intent started = shadowOf(safety).getNextStartedActivity();
        assertEquals(AddContactsActivity.class.getName(), started.getComponent().getClassName());
        // No "id" extra means the form adds a new contact instead of editing one.
        assertFalse(started.hasExtra("id"));
        AddContactsActivity add = openAddContacts(started);
        fillAndSave(add, "李四", "13912345678");
        // Saving goes over the network, so the test waits for the form to finish before reading
        // the server's list.
        waitFor("the contact saved", add::isFinishing);

        JsonArray onServer = contacts(token);
        assertEquals(1, onServer.size());
        assertEquals("李四", onServer.get(0).getAsJsonObject().get("name").getAsString());
        LinearLayout rows = safety.findViewById(R.id.ll_contacts);
        // The open safety screen refreshes its list by itself after the save. Each row is numbered
        // and shows name and phone joined by a space.
        waitFor("the list refreshed", () -> rows.getChildCount() == 1);
        assertEquals("紧急联系人1", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_contacts)).getText().toString());
        assertEquals("李四 13912345678", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_contacts_phone)).getText().toString());

        // The replacement recorded both switches (a fresh login reports them).
        GetTokenResponse again = login(phone);
        assertEquals(1, again.getIsContact());
        assertEquals(1, again.getIsShare());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void contactFormRefusesEmptyNameAndBadPhoneAndEditsAnExistingContact() {
        String token = login(newPhone()).getAccessToken();
        AddContactsActivity add = openAddContacts(new Intent(LKMApplication.getInstance(), AddContactsActivity.class));
        fillAndSave(add, "", "13912345678");
        // Each local check refuses with its own toast: an empty name first, then an empty phone,
        // then a number the format check rejects.
        assertEquals("联系人姓名不能为空", ShadowToast.getTextOfLatestToast());
        fillAndSave(add, "张三", "");
        assertEquals("联系人手机号码不能为空", ShadowToast.getTextOfLatestToast());
        fillAndSave(add, "张三", "12345678901");
        assertEquals("联系人手机号码格式错误", ShadowToast.getTextOfLatestToast());
        // After the three refusals the app runs 300 ms more. The form must still be open and the
        // replacement must hold no contact, showing that nothing was sent.
        AppTest.idle(300);
        assertFalse(add.isFinishing());
        assertEquals(0, contacts(token).size());

        // The replacement's own refusal comes back as a toast and the form stays open.
        fillAndSave(add, "张三", UserPreferences.getInstance().getPhoneNumber());
        waitFor("the server's answer", () -> "不能添加本人为紧急联系人".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());

        // A row of the list opens the form with that contact, and saving edits it.
        addContactOnServer(token, "张三", "13700001111");
        TravelSafetyActivity safety = Robolectric.buildActivity(TravelSafetyActivity.class).setup().get();
        LinearLayout rows = safety.findViewById(R.id.ll_contacts);
        waitFor("the list", () -> rows.getChildCount() == 1);
        // Clicking a row's phone text starts the form with that contact's extras, checked here
        // through the name. The form then shows the stored phone.
        rows.getChildAt(0).findViewById(R.id.tv_contacts_phone).performClick();
        Intent edit = shadowOf(safety).getNextStartedActivity();
        assertEquals("张三", edit.getStringExtra("name"));
        AddContactsActivity editing = openAddContacts(edit);
        assertEquals("13700001111", text(editing, R.id.et_contacts_phone));
        // Saving an opened contact edits it in place. The replacement still holds one contact, now
        // under the new name, and the open safety screen's row follows.
        fillAndSave(editing, "张三丰", "13700001111");
        waitFor("the edit saved", editing::isFinishing);
        JsonArray onServer = contacts(token);
        assertEquals(1, onServer.size());
        assertEquals("张三丰", onServer.get(0).getAsJsonObject().get("name").getAsString());
        waitFor("the list refreshed", () -> rows.getChildCount() == 1
                && ((TextView) rows.getChildAt(0).findViewById(R.id.tv_contacts_phone)).getText().toString().startsWith("张三丰"));
    }

    @Test
    public void pickedPhoneContactFillsTheFormWithItsLastElevenDigits() {
        login(newPhone());
        // Registers PhoneContacts under the contacts authority, so the URIs in the pick results
        // are answered by it.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        AddContactsActivity add = openAddContacts(new Intent(LKMApplication.getInstance(), AddContactsActivity.class));
        add.findViewById(R.id.tv_add_contacts).performClick();
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // the contacts permission was refused once: its reason shows and it is asked for again
        shadowOf(add.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        // The first result arrives while the permission is missing and its rationale is due, so
        // the form shows the reason dialog. Its positive button requests READ_CONTACTS.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        android.app.AlertDialog why = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("读取联系人需要通讯录权限", shadowOf(why).getMessage().toString());
        TripFixtures.click(why.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(add).getLastRequestedPermission().requestedPermissions[0]);

        // With the permission granted, the same result fills the form. "+86 138-0013-8000" has the
        // digits 8613800138000, and its last eleven, 13800138000, become the phone.
        shadowOf(LKMApplication.getInstance()).grantPermissions(Manifest.permission.READ_CONTACTS);
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals("王小明", text(add, R.id.et_contacts_name));
        assertEquals("13800138000", text(add, R.id.et_contacts_phone));

        // Contact 8 has no phone row, so only the name is filled and the phone field, which held
        // the previous number, is emptied.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "8")));
        assertEquals("李四", text(add, R.id.et_contacts_name));
        assertEquals("", text(add, R.id.et_contacts_phone));
    }

    @Test
    public void shareWindowRunsFromTheEveningToTheNextMorning() {
        String phone = newPhone();
        GetTokenResponse info = login(phone);
        // Both switches are set in the stored loginInfo before the screen opens, so the share-time
        // row shows from the start.
        info.setIsContact(1);
        info.setIsShare(1);
        ConfigPrefs.putValue("loginInfo", new Gson().toJson(info));
        TravelSafetyActivity safety = Robolectric.buildActivity(TravelSafetyActivity.class).setup().get();
        assertEquals(View.VISIBLE, safety.findViewById(R.id.ll_share_trip).getVisibility());

        safety.findViewById(R.id.ll_share_trip).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        WheelView start = picker.findViewById(R.id.wl_start);
        WheelView end = picker.findViewById(R.id.wl_end);
        // The defaults are 21:00 and the next day's 08:00.
        assertEquals(9, start.getCurrentItem());
        assertEquals(8, end.getCurrentItem());
        // Wheel indices map to hours. The start wheel gives its index plus 12 (9 is 21:00, 10 is
        // 22:00). The end wheel gives its index itself (8 is 08:00, 6 is 06:00).
        start.setCurrentItem(10);
        end.setCurrentItem(6);
        picker.findViewById(R.id.tv_confirm).performClick();
        waitFor("the window saved", () -> !picker.isShowing());
        // The screen marks the end as falling on the next day. The stored and server forms are
        // plain HH:mm-HH:mm, checked both in loginInfo and through a fresh login.
        assertEquals("22:00- 次日06:00", text(safety, R.id.tv_period));
        assertEquals("22:00-06:00", new Gson().fromJson(ConfigPrefs.getString(safety, "loginInfo", ""),
                GetTokenResponse.class).getSharingTime());
        assertEquals("22:00-06:00", login(phone).getSharingTime());

        // The stored window is what the screen shows next time.
        TravelSafetyActivity reopened = Robolectric.buildActivity(TravelSafetyActivity.class).setup().get();
        assertEquals("22:00- 次日06:00", text(reopened, R.id.tv_period));
    }
}
