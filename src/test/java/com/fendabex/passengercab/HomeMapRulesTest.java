/*
 * Checks home-map rules through MainActivity and the AMap search module under Robolectric, with
 * HomeMapSupport giving the fresh device, the GPS fix and the looper waits. Some tests post
 * EventAddressPoint on the default EventBus the way a place choice would. One test registers this
 * class itself to record the start places the map names. tearDown unregisters it whenever it is
 * registered, so a failed test does not leave this subscriber on the shared bus.
 */
package com.fendabex.passengercab;

import android.view.View;
import android.widget.Toast;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.poisearch.searchmodule.CityChoosePresenter;
import com.amap.poisearch.searchmodule.CityChooseWidget;
import com.amap.poisearch.searchmodule.DistanceUtils;
import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.bean.EventAddressPoint;
import com.fendabex.passengercab.utils.CityModel;
import com.fendabex.passengercab.utils.LocationUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.fendabex.passengercab.HomeMapSupport.launchHome;
import static com.fendabex.passengercab.HomeMapSupport.launchLocated;
import static com.fendabex.passengercab.HomeMapSupport.map;
import static com.fendabex.passengercab.HomeMapSupport.mapComesToRest;
import static com.fendabex.passengercab.HomeMapSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the home map and the place choice rest on: the 260 km limit of a trip, the open
 * cities grouped under their initials, the answer of an older reverse geocoding dropped for a
 * newer one, and the pick-up text where the service is not open.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMapRulesTest {

    private ActivityController<MainActivity> controller;
    /**
     * Titles of named start points in order of arrival; filled only after a test registers this
     * class.
     */
    private final List<String> named = new ArrayList<>();

    @Before
    public void setUp() {
        HomeMapSupport.newDevice();
    }

    @After
    public void tearDown() {
        // Only the reverse-geocoding test registers, so the check comes before unregistering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Subscribe
    public void onAddressPoint(EventAddressPoint event) {
        // Records only state-0 events that carry a PoiItem, the kind that also sets the start text
        // in the pick-up test below.
        if (event.getState() == 0 && event.getPoiItem() != null) {
            named.add(event.getPoiItem().getTitle());
        }
    }

    @Test
    public void destinationFartherThan260KmIsRefused() {
        controller = launchLocated();
        MainActivity activity = controller.get();
        PoiItem hongqiao = new PoiItem("T2", new LatLonPoint(31.1946, 121.3273), "上海虹桥国际机场T2航站楼", "");
        LatLonPoint start = activity.getPoiItem().getLatLonPoint();
        // Hongqiao is about 1070 km from the located start near 天安门, allowed off by 20 km, so it
        // is far past the 260 km limit.
        assertEquals(1_070_000, DistanceUtils.getDistance(start.getLatitude(), start.getLongitude(), 31.1946, 121.3273), 20_000);

        // Posted as the chooser would post a destination.
        EventBus.getDefault().post(new EventAddressPoint(EventAddressPoint.DEST_POI_TYPE, hongqiao, hongqiao.getTitle()));

        // The refused destination leaves the field empty and, as checked below, the centre pin
        // still showing.
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_ent_point)).getText().toString());
        waitFor("centred message", () -> centredMessage(activity) != null);
        assertEquals("您的行程已超260公里，如需用车请联系客服", centredMessage(activity));
        assertTrue(map(activity).getScreenMarker().isVisible());
    }

    /** Text of the last centred message (CommonUtils.showCenteredMessage) shown, or null. */
    private static String centredMessage(MainActivity activity) {
        // Searched newest first so the latest centred message wins; plain toasts without a
        // toast_text view are skipped.
        List<Toast> toasts = shadowOf(activity.getApplication()).getShownToasts();
        for (int i = toasts.size() - 1; i >= 0; i--) {
            View view = toasts.get(i).getView();
            if (view != null && view.findViewById(R.id.toast_text) != null) {
                return ((TextView) view.findViewById(R.id.toast_text)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void openCitiesAreGroupedUnderTheirInitials() {
        controller = launchHome();
        waitFor("cities", () -> LocationUtils.cityList.size() == 5);
        // Built straight from the presenter, so the city list is checked without opening the
        // chooser.
        CityChooseWidget widget = (CityChooseWidget) new CityChoosePresenter().createView(controller.get(), 0);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < widget.getListView().getCount(); i++) {
            names.add(((CityModel) widget.getListView().getItemAtPosition(i)).getCity());
        }
        // Sorted by initial: B, C, G, then the two under S.
        assertEquals(Arrays.asList("北京市", "成都市", "广州市", "上海市", "深圳市"), names);
        assertEquals(Arrays.asList("B", "C", "G", "S"), new ArrayList<>(LocationUtils.getQuickBarItems()));
        // A section maps to its first row: S gives 3 (上海市). Row 4 (深圳市) opens no section and has
        // no header, and A, which has no cities, gives -1.
        assertEquals(3, widget.getPositionForSection("S"));
        assertEquals("S", widget.getSectionHeader(3));
        assertNull(widget.getSectionHeader(4));
        assertEquals(-1, widget.getPositionForSection("A"));
        // Charter (5) is open in Beijing and Shanghai only; the bar then has their initials.
        assertEquals(2, LocationUtils.getCityListByType(5).size());
        assertEquals(Arrays.asList("B", "S"), new ArrayList<>(LocationUtils.getQuickBarItems()));
        // "sh" matches two cities by pinyin, and a Chinese character such as 广 matches by name.
        assertEquals(2, LocationUtils.searchCities(controller.get(), "sh").size());
        assertEquals("广州市", LocationUtils.searchCities(controller.get(), "广").get(0).getCity());
    }

    @Test
    public void olderReverseGeocodingAnswerIsDropped() {
        controller = launchLocated();
        MainActivity activity = controller.get();
        // Registered after launch, so the naming of the first fix is not recorded; only the two
        // moves below count.
        EventBus.getDefault().register(this);
        // Two moves in a row, far from every recommended spot; the first answer may come last.
        // About 440 m north of 北京大学, then about 330 m north of 三里屯太古里.
        mapComesToRest(activity, 39.99694, 116.310316);
        // Advances the clock 10 ms so the second move is strictly later than the first.
        ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        // The second move is given directly rather than through mapComesToRest, so no 2.2 s pass
        // between the two moves.
        map(activity).onCameraChangeFinish(new CameraPosition(new LatLng(39.938984, 116.454983), 17f, 0f, 0f));

        TextView start = activity.findViewById(R.id.tv_start_point);
        waitFor("second point named", () -> "三里屯太古里附近".equals(start.getText().toString()));
        // One more second lets a late answer to the first move arrive; it must still not be
        // recorded or change the text.
        HomeMapSupport.idle(1000);
        // The message shows what was recorded; only the newer answer may appear.
        assertEquals(named.toString(), Arrays.asList("三里屯太古里附近"), named);
        assertEquals("三里屯太古里附近", start.getText().toString());
    }

    @Test
    public void pickUpTextTellsWhereTheServiceIsNotOpen() {
        controller = launchLocated();
        MainActivity activity = controller.get();
        waitFor("cities", () -> LocationUtils.cityList.size() == 5);
        PoiItem hangzhou = new PoiItem("H", new LatLonPoint(30.2741, 120.1551), "西湖", "");
        // Hangzhou is not among the five open cities listed above, so the start text becomes the
        // not-open notice.
        hangzhou.setCityCode("0571");

        EventBus.getDefault().post(new EventAddressPoint(0, hangzhou, ""));

        assertEquals("当前城市暂未开通服务", ((TextView) activity.findViewById(R.id.tv_start_point)).getText().toString());
        assertEquals("当前城市暂未开通服务", map(activity).getBubbleText().toString());
        PoiItem chengdu = new PoiItem("C", new LatLonPoint(30.5728, 104.0668), "天府广场", "");
        chengdu.setCityCode("028");
        // For Chengdu, an open city, the text depends on the service state: 5 gives the
        // position-not-open notice, 1 the normal pick-up text.
        activity.setServiceState(5);
        assertEquals("当前位置暂未开通服务", LocationUtils.getPoiDisplayText(activity, chengdu));
        activity.setServiceState(1);
        assertEquals("我在这里上车", LocationUtils.getPoiDisplayText(activity, chengdu));
        // The bubble stays visible whichever text it shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_map_bubble).getVisibility());
    }
}
