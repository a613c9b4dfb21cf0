/*
 * Robolectric tests for the passenger profile against the backend set up by BackendSteps.
 * NumericAddressShadow is installed so the OSS SDK does not take a host name for a numeric
 * address. The first test is one path: the drawer shows the default name and its header starts
 * UserProfileActivity for a result. A picked photo is then uploaded under the key kept in
 * UserPreferences, and the form is saved and checked at the server. The result is then handed back
 * so MainActivity shows the new name and photo. The second test covers the checks that stop a
 * save, on the device or at the server.
 */
package com.fendabex.passengercab;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.activity.UserProfileActivity;
import com.fendabex.passengercab.utils.UserPreferences;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer header opens the profile; name, gender, birthday and a new photo are saved
 * (the photo through the Aliyun OSS SDK to the endpoint the OSS token names), and the drawer
 * shows the new name and photo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NumericAddressShadow.class)
public class ProfileTest {

    @After
    public void releaseActivities() {
        BackendSteps.releaseActivities();
    }

    @Test
    public void profileSavedWithPhotoShowsInDrawer() throws IOException {
        String phone = BackendSteps.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView drawerName = main.findViewById(R.id.tv_user_name);
        BackendSteps.await("the drawer name", () -> drawerName.getText().length() > 0);
        // login returns the phone number; the default name is 乘客 plus the digits from index 7 on,
        // the last four of an 11-digit number.
        assertEquals("乘客" + phone.substring(7), drawerName.getText().toString());

        main.findViewById(R.id.btn_user_profile).performClick();
        // The profile is started for a result, and the test later hands RESULT_OK back to main to
        // make the drawer reload.
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UserProfileActivity.class.getName(), opened.intent.getComponent().getClassName());
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, opened.intent).setup().get();

        // a photo from the gallery goes up to OSS as soon as it is picked
        byte[] png = pngBytes();
        // The PNG is written to a temp file so a file Uri to it can be returned as the gallery
        // pick.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(png);
        }
        profile.findViewById(R.id.img_user_photo).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning RESULT_OK with the file Uri for the pick request runs the profile's result
        // handling, which starts the upload.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        BackendSteps.await("the upload", () -> UserPreferences.getInstance().getHandIdCardLicenseCloudImg() != null);
        String key = UserPreferences.getInstance().getHandIdCardLicenseCloudImg();
        // The backend's stored object must equal the original bytes exactly, so the file reached
        // storage unchanged under the saved key.
        assertArrayEquals(png, TestApplication.backend.state().storedObject(key));

        ((EditText) profile.findViewById(R.id.edt_user_name)).setText("张小雨");
        profile.findViewById(R.id.btn_female).performClick();
        ((EditText) profile.findViewById(R.id.edt_birthday)).setText("1990-05-20");
        profile.findViewById(R.id.btn_update).performClick();
        // The screen finishes with RESULT_OK only once the save is answered, so isFinishing is
        // polled rather than read at once.
        BackendSteps.await("the save", profile::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());

        JsonObject info = BackendSteps.post("/user/info/get", new JsonObject()).getAsJsonObject("data").getAsJsonObject("passengerInfo");
        assertEquals("张小雨", info.get("passengerName").getAsString());
        // btn_female is stored as gender 2.
        assertEquals(2, info.get("gender").getAsInt());
        assertEquals("1990-05-20", info.get("birthday").getAsString());
        // Only the end of headImg is checked, the upload key after a slash; the part before it
        // depends on the endpoint.
        assertTrue(info.get("headImg").getAsString().endsWith("/" + key));

        // The result carries no data; the drawer's new name and photo are awaited below.
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, null);
        BackendSteps.await("the new name in the drawer", () -> "张小雨".equals(drawerName.getText().toString()));
        ImageView avatar = main.findViewById(R.id.iv_user_avatar);
        // The new photo counts as shown once the avatar holds a BitmapDrawable.
        BackendSteps.await("the new photo in the drawer", () -> avatar.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void profileFieldsAreCheckedBeforeSaving() {
        BackendSteps.login();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        EditText name = profile.findViewById(R.id.edt_user_name);

        // an empty name is refused before any request
        profile.findViewById(R.id.btn_update).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

        // the name field takes 30 width units, two for each Chinese character
        name.setText("一二三四五六七八九十一二三四五六七");
        assertEquals(15, name.getText().length());

        // the server refuses a birthday that is not a date, and the screen stays open
        name.setText("李雷");
        profile.findViewById(R.id.btn_male).performClick();
        ((EditText) profile.findViewById(R.id.edt_birthday)).setText("5月20日");
        profile.findViewById(R.id.btn_update).performClick();
        // The refusal text comes back from the server, so it is awaited rather than read straight
        // after the click.
        BackendSteps.await("the refusal", () -> "生日格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(profile.isFinishing());
        assertEquals("", UserPreferences.getInstance().getUserBirthday());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_update).getVisibility());
    }

    /** A small real PNG, 2x2 orange. */
    static byte[] pngBytes() {
        // A 2x2 ARGB bitmap filled with opaque orange and compressed as PNG, a lossless format, so
        // quality 100 changes nothing.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFF8A00);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        byte[] bytes = out.toByteArray();
        assertNotNull(bytes);
        // Arrays.toString puts the bytes into the failure message.
        assertTrue(Arrays.toString(bytes), bytes.length > 0);
        return bytes;
    }
}
