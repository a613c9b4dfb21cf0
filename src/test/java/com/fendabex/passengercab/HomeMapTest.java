package com.fendabex.passengercab;

import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.utils.CityModel;
import com.fendabex.passengercab.utils.LocationUtils;
import com.fendabex.passengercab.utils.UserPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.fendabex.passengercab.HomeMapSupport.launchLocated;
import static com.fendabex.passengercab.HomeMapSupport.map;
import static com.fendabex.passengercab.HomeMapSupport.mapComesToRest;
import static com.fendabex.passengercab.HomeMapSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home map locates the passenger, names the pick-up point (AMap's reverse geocoding,
 * answered by the backend replacement) on the call-car tab and in the map bubble, loads the open
 * cities, names the point again when the map is moved, snaps the pin to a recommended spot, and
 * goes back to the user's position on re-locate.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMapTest {

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        HomeMapSupport.newDevice();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void locatesPassengerAndNamesPickUpPoint() {
        controller = launchLocated();
        MainActivity activity = controller.get();
        TextView start = activity.findViewById(R.id.tv_start_point);

        // The fix is named after the nearest place and placed where the user is.
        PoiItem pickUp = activity.getPoiItem();
        assertEquals("天安门", pickUp.getTitle());
        assertEquals("010", pickUp.getCityCode());
        assertEquals("天安门", start.getText().toString());
        LatLng me = map(activity).getLocationMarker().getPosition();
        assertEquals(39.9087, me.latitude, 0.0005);
        assertEquals(116.3975, me.longitude, 0.0005);
        assertEquals(me.latitude, pickUp.getLatLonPoint().getLatitude(), 1e-9);

        // The open cities came with CityListRequest; the user is in one of them.
        waitFor("cities", () -> LocationUtils.cityList.size() == 5);
        assertEquals("北京市", LocationUtils.getCityModel(activity).getCity());
        assertEquals("010", UserPreferences.getInstance().getCurrentCityCode());

        // The user moves the map about 55 m from 北京站: the point is being named, then it is the
        // station itself, the recommended spot within 200 m that the pin snaps to.
        mapComesToRest(activity, 39.903476, 116.427287);
        assertEquals("正在获取上车地点", start.getText().toString());
        waitFor("snapped to the station", () -> "北京站".equals(start.getText().toString()));
        assertEquals(39.902976, activity.getPoiItem().getLatLonPoint().getLatitude(), 1e-6);
        assertEquals(116.427287, activity.getPoiItem().getLatLonPoint().getLongitude(), 1e-6);
        assertEquals("我在这里上车", map(activity).getBubbleText().toString());

        // Re-locate: back to the user's own position and its name.
        activity.onReLocate();
        waitFor("back at the user", () -> "天安门".equals(start.getText().toString()));
        assertEquals(me.latitude, activity.getPoiItem().getLatLonPoint().getLatitude(), 1e-9);
    }
}
