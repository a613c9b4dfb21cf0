/*
 * Drives MainActivity's start and destination fields into ChooseAddressActivity under Robolectric,
 * then checks the rows the chooser lists and what a chosen row writes back to the home screen.
 * Each test resets the device through HomeMapSupport. One test first places an earlier trip over
 * HTTP against TestApplication.backend so the chooser has remembered places, and the other relies
 * on the open cities loaded at launch. Only one chooser controller is kept alive at a time, and
 * tearDown destroys it before the main activity, then closes the shared loading dialog.
 */
package com.fendabex.passengercab;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.poisearch.searchmodule.CityChooseWidget;
import com.fendabex.passengercab.activity.ChooseAddressActivity;
import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.utils.LocationUtils;
import com.fendabex.passengercab.utils.UserPreferences;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static com.fendabex.passengercab.HomeMapSupport.launchHome;
import static com.fendabex.passengercab.HomeMapSupport.launchLocated;
import static com.fendabex.passengercab.HomeMapSupport.tripWidget;
import static com.fendabex.passengercab.HomeMapSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing the start and the destination through the place search that the call-car tab
 * opens (MainActivity.startChooseCity): places of earlier trips from the backend, input tips of
 * AMap's search (the backend replacement) in the chosen city, and the city chooser over the open
 * cities.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseAddressTest {

    /**
     * The home activity under test; each test sets it, and tearDown destroys it only when a test
     * got that far.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The chooser opened most recently; openChooser destroys the previous one before replacing it.
     */
    private ActivityController<ChooseAddressActivity> chooser;

    @Before
    public void setUp() {
        // Clears the stored user, token and cities, so one test's login or city list cannot leak
        // into the next.
        HomeMapSupport.newDevice();
    }

    @After
    public void tearDown() {
        // Null when a test failed before opening any chooser.
        if (chooser != null) {
            // The chooser is destroyed before the main activity that started it, the reverse of
            // the order they were built in.
            chooser.pause().stop().destroy();
        }
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Runs after both activities are gone, because the process-wide loading dialog may still
        // be attached to their window.
        HomeMapSupport.closeLoading();
    }

    @Test
    public void choosesStartFromEarlierTripAndDestinationBySearch() throws Exception {
        String phone = "13800000061";
        // The token is issued straight from the backend's state, so the user is logged in without
        // going through the login screens.
        String token = TestApplication.backend.state().issueToken(phone);
        // Placing this order first makes the backend hold one start and one destination for the
        // user, which the chooser later lists as earlier places.
        placeEarlierTrip(token, "国贸商城", 39.909466, 116.460987, "北京首都国际机场", 40.080525, 116.603039);
        UserPreferences.getInstance().setPhoneNumber(phone);
        UserPreferences.getInstance().setToken(token);
        // launchLocated returns only once the activity has a pick-up PoiItem, so the start field
        // is already named before the chooser opens.
        controller = launchLocated();
        MainActivity activity = controller.get();

        // The start: the earlier trip's start place.
        ListView list = openChooser(activity, R.id.tv_start_point, 2);
        // The earlier places arrive asynchronously; exactly one row means the start chooser lists
        // the earlier start and not the earlier destination.
        waitFor("earlier start places", () -> list.getCount() == 1);
        assertEquals("国贸商城", ((PoiItem) list.getItemAtPosition(0)).getTitle());
        // The assertions below run without idling the looper, so the chosen place must reach the
        // home screen within this click.
        list.performItemClick(null, 0, 0);
        assertTrue(chooser.get().isFinishing());
        assertEquals("国贸商城", ((TextView) activity.findViewById(R.id.tv_start_point)).getText().toString());
        // Besides the text, the activity's start PoiItem is replaced, and the start marker checked
        // later sits at this place.
        assertEquals("国贸商城", activity.getPoiItem().getTitle());

        // The destination: earlier ones first, then the tips for the keyword.
        ListView destList = openChooser(activity, R.id.tv_ent_point, 1);
        // The destination chooser lists only the earlier trip's destination.
        waitFor("earlier destinations", () -> destList.getCount() == 1
                && "北京首都国际机场".equals(((PoiItem) destList.getItemAtPosition(0)).getTitle()));
        // an earlier place swiped open and deleted: the row goes, here and at the backend
        View row = destList.getAdapter().getView(0, null, destList);
        // The row is built through the adapter rather than found on screen, so its delete view can
        // be clicked without a swipe.
        row.findViewById(R.id.tv_delete_item).performClick();
        // The count drops without idling, so the row leaves the adapter synchronously.
        assertEquals(0, destList.getCount());
        ((EditText) chooser.get().findViewById(R.id.edt_search_keyword)).setText("大兴");
        waitFor("tips", () -> destList.getCount() == 1
                && "北京大兴国际机场".equals(((PoiItem) destList.getItemAtPosition(0)).getTitle()));
        // Choosing the tip fills the destination field on the home screen.
        destList.performItemClick(null, 0, 0);
        assertEquals("北京大兴国际机场", ((TextView) activity.findViewById(R.id.tv_ent_point)).getText().toString());
        // Both points known: the map shows them instead of the pin.
        LatLng dest = tripWidget(activity).getDestMarker().getPosition();
        assertEquals(39.509066, dest.latitude, 1e-6);
        // The start longitude 116.460987 is that of 国贸商城 chosen above, not the GPS fix; both
        // positions are compared to within 1e-6 degrees.
        assertEquals(116.460987, tripWidget(activity).getStartMarker().getPosition().longitude, 1e-6);
        // With both markers placed, the centre pin is hidden.
        assertTrue(!tripWidget(activity).getHostMapWidget().getScreenMarker().isVisible());
        // A fresh destination chooser shows the deletion reached the backend, because its earlier
        // destinations come back empty.
        ListView again = openChooser(activity, R.id.tv_ent_point, 1);
        // A fixed wait rather than waitFor, since the expected outcome is that no rows arrive.
        HomeMapSupport.idle(500);
        assertEquals(0, again.getCount());
    }

    @Test
    public void cityChooserLimitsTheSearchToTheChosenCity() {
        controller = launchHome();
        MainActivity activity = controller.get();
        // Five open cities are expected; the city chooser's list is checked against the same count
        // below.
        waitFor("cities", () -> LocationUtils.cityList.size() == 5);

        ListView list = openChooser(activity, R.id.tv_ent_point, 1);
        TextView city = chooser.get().findViewById(R.id.tv_choose_city);
        EditText keyword = chooser.get().findViewById(R.id.edt_search_keyword);
        // Without a GPS fix the chooser still opens on Beijing.
        assertEquals("北京市", city.getText().toString());
        keyword.setText("机场");
        waitFor("airports of Beijing", () -> list.getCount() == 2);

        // Clicking the city label shows the city chooser inside this activity's container rather
        // than starting another activity.
        city.performClick();
        View container = chooser.get().findViewById(R.id.city_choose_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        CityChooseWidget cities = (CityChooseWidget) ((android.view.ViewGroup) container).getChildAt(0);
        assertEquals(5, cities.getListView().getCount());
        ((EditText) cities.findViewById(R.id.edt_city_search)).setText("shang");
        assertEquals(1, cities.getListView().getCount());
        // Choosing a city hides the container and reruns the same keyword search, now limited to
        // that city.
        cities.getListView().performItemClick(null, 0, 0);

        assertEquals(View.GONE, container.getVisibility());
        assertEquals("上海市", city.getText().toString());
        // The same keyword again, now limited to Shanghai, where the place file has no airport.
        waitFor("no airport in Shanghai", () -> list.getCount() == 0);
        // No keyword: the list stays empty for a user without earlier trips.
        keyword.setText("");
        // A fixed wait, since the expected outcome is that no rows appear.
        HomeMapSupport.idle(500);
        assertEquals(0, list.getCount());
    }

    /** Clicks the tab's field and opens the place search it starts, checking its type. */
    private ListView openChooser(MainActivity activity, int field, int type) {
        // Without this, a second call would leave two chooser activities alive.
        if (chooser != null) {
            chooser.pause().stop().destroy();
        }
        // The click only records the started intent; the chooser is then built from that intent.
        activity.findViewById(field).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseAddressActivity.class.getName(), intent.getComponent().getClassName());
        // The tests pass 2 for the start field and 1 for the destination; a missing extra reads as
        // 0 and fails the check.
        assertEquals(type, intent.getIntExtra(ChooseAddressActivity.KEY_TYPE, 0));
        // setup drives the activity to resumed, so the result list exists when it is looked up.
        chooser = Robolectric.buildActivity(ChooseAddressActivity.class, intent).setup();
        return chooser.get().findViewById(R.id.lv_search_result);
    }

    /** An order placed earlier by the user, so the backend remembers its places. */
    private static void placeEarlierTrip(String token, String from, double fromLat, double fromLng,
                                         String to, double toLat, double toLng) throws Exception {
        JsonObject forecast = new JsonObject();
        forecast.addProperty("token", token);
        forecast.addProperty("serviceTypeId", 1);
        forecast.addProperty("cityCode", "010");
        forecast.addProperty("startAddress", from);
        forecast.addProperty("startLatitude", fromLat);
        forecast.addProperty("startLongitude", fromLng);
        forecast.addProperty("endAddress", to);
        forecast.addProperty("endLatitude", toLat);
        forecast.addProperty("endLongitude", toLng);
        // An order needs two calls in this order: the fee forecast creates it and returns
        // data.orderId, then calling-car places it, with code 0 meaning it was accepted.
        String orderId = post("/order/init/forecast-fee", forecast).getAsJsonObject("data").get("orderId").getAsString();
        JsonObject call = new JsonObject();
        call.addProperty("token", token);
        call.addProperty("orderId", orderId);
        assertEquals(0, post("/order/place-order/calling-car", call).get("code").getAsInt());
    }

    /**
     * Posts JSON to the backend and parses the whole reply as one object; an error status makes
     * getInputStream throw, failing the test.
     */
    private static JsonObject post(String path, JsonObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(TestApplication.backend.url() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // The body is written and its stream closed before the reply is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes next() return the whole stream as one token; an empty reply
            // would throw NoSuchElementException.
            return new JsonParser().parse(scanner.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }
}
