/*
 * Exercises the frequent-address list and its edit page in a minimal host activity with a
 * logged-in passenger. Each test first sends AMap's web requests to the test backend, so place
 * searches get fixed answers. The tests then click through rows and the save button, step the main
 * looper until the expected screen appears, and read the backend's stored addresses to confirm
 * what was saved or not saved.
 */
package com.fendabex.passengercab;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.fendabex.passengercab.base.BaseActivity;
import com.fendabex.passengercab.fragment.CommonAddressListFragment;
import com.fendabex.passengercab.fragment.EditCommonAddressFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The frequent addresses (home, company) listed from the server; a row opens its edit
 * page, the typed place is found as the home screen's search finds it, and the saved address is
 * listed. Hosted as SettingsActivity's address row hosts them (BaseActivity.changeFragment into
 * the common frame).
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @After
    public void releaseActivities() {
        // Clears the activity stack's lifecycle watcher so the next test's Application can
        // register it again.
        BackendSteps.releaseActivities();
    }

    /** SettingsActivity's btn_address_manage, as far as this job goes. */
    public static class SettingsHost extends BaseActivity {
        @Override
        protected void initView() {
            // Puts the address list into the center_common frame as soon as the host builds its
            // views.
            changeFragment(R.id.center_common, CommonAddressListFragment.newInstance(), "");
        }
    }

    @Before
    public void routeSearches() {
        // Runs before each test so AMap searches made by the edit page reach the test backend.
        BackendSteps.routeAmapToBackend();
    }

    @Test
    public void homeAddressChosenAndSaved() {
        BackendSteps.login();
        SettingsHost host = Robolectric.buildActivity(SettingsHost.class).setup().get();
        RecyclerView list = host.findViewById(R.id.recycler_view);
        // A passenger who has just logged in is given two rows, home first and company second.
        BackendSteps.await("the home and company rows", () -> list.getChildCount() == 2);
        assertEquals("家", ((TextView) list.getChildAt(0).findViewById(R.id.txt_label)).getText().toString());
        assertEquals("公司", ((TextView) list.getChildAt(1).findViewById(R.id.txt_label)).getText().toString());

        list.getChildAt(0).performClick();
        BackendSteps.await("the edit page", () -> host.findViewById(R.id.edt_address) != null);
        // The edit page opens already labelled with the row that was clicked.
        assertEquals("家", ((EditText) host.findViewById(R.id.edt_address_label)).getText().toString());
        ((EditText) host.findViewById(R.id.edt_address)).setText("北京站");
        host.findViewById(R.id.btn_save_address).performClick();

        // The list is back only when the edit field is gone and the recycler again holds both
        // rows.
        BackendSteps.await("the list again", () -> host.findViewById(R.id.edt_address) == null
                && host.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) host.findViewById(R.id.recycler_view)).getChildCount() == 2);
        RecyclerView again = host.findViewById(R.id.recycler_view);
        // The detailed address shown comes from the search result for the typed place, not from
        // the typed text.
        BackendSteps.await("the saved address", () -> "毛家湾胡同甲13号".equals(
                ((TextView) again.getChildAt(0).findViewById(R.id.txt_spec_address)).getText().toString()));

        // Reads the stored list straight from the backend with the passenger's token; index 0 is
        // the home entry.
        JsonObject home = BackendSteps.post("/user/info/get-address", new JsonObject())
                .getAsJsonObject("data").getAsJsonArray("passengerAddressList").get(0).getAsJsonObject();
        assertEquals(1, home.get("type").getAsInt());
        // Coordinates are checked to within 1e-4 degrees of the place the search found.
        assertEquals(39.902976, home.get("latitude").getAsDouble(), 1e-4);
        assertEquals(116.427287, home.get("longitude").getAsDouble(), 1e-4);
    }

    @Test
    public void placeNotFoundSavesNothing() {
        BackendSteps.login();
        SettingsHost host = Robolectric.buildActivity(SettingsHost.class).setup().get();
        RecyclerView list = host.findViewById(R.id.recycler_view);
        BackendSteps.await("the rows", () -> list.getChildCount() == 2);
        // Uses the second row, the company address.
        list.getChildAt(1).performClick();
        BackendSteps.await("the edit page", () -> host.findViewById(R.id.edt_address) != null);
        ((EditText) host.findViewById(R.id.edt_address)).setText("不存在的地方xyz");
        host.findViewById(R.id.btn_save_address).performClick();
        BackendSteps.await("the refusal", () -> "未找到该地点".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the edit fragment stays in the frame instead of returning to the list.
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.center_common) instanceof EditCommonAddressFragment);
        JsonObject company = BackendSteps.post("/user/info/get-address", new JsonObject())
                .getAsJsonObject("data").getAsJsonArray("passengerAddressList").get(1).getAsJsonObject();
        // The company entry's description is still empty, so nothing was saved.
        assertEquals("", company.get("addressDesc").getAsString());
    }
}
