/*
 * Checks the track-service pieces the trip map uses, some against the backend replacement and some
 * with plain values. TrackQueryRequest is run for an order before and after a driver arrives, and
 * for an unknown order. ApiResponseChecker is fed success and error texts of two reply shapes.
 * MapUtils.calculateRouteInfo matches a car onto a three-point route. RouteOverlayManager is built
 * on a real MapView to read the glide distance it hands to its route line.
 */
package com.fendabex.passengercab;

import static com.fendabex.passengercab.TripTest.login;
import static com.fendabex.passengercab.TripTest.placeOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.amap.api.col.track.AmapException;
import com.amap.api.col.track.ApiResponseChecker;
import com.amap.api.col.track.MapUtils;
import com.amap.api.col.track.RouteInfo;
import com.amap.api.col.track.RouteOverlayManager;
import com.amap.api.col.track.RouteResponse;
import com.amap.api.col.track.RouteState;
import com.amap.api.col.track.TrackQuery;
import com.amap.api.col.track.TrackQueryRequest;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.sctx.c_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import ridehail.backend.Backend;

/**
 * Rules the trip map rests on: the track service's replies as the track query reads them, how
 * the car is matched onto the planned route, and the overlay's options.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackRulesTest {

    /**
     * Runs a track query for the order id alone, with the other TrackQuery fields left at 0 or
     * null, and casts the untyped result to RouteResponse. Service errors surface as
     * AmapException.
     */
    static RouteResponse query(String orderId) throws AmapException {
        return (RouteResponse) new TrackQueryRequest(RuntimeEnvironment.getApplication(),
                new TrackQuery(orderId, 0, null, null, 0)).request();
    }

    @Test
    public void trackQueryReadsTheDriverOrNoDataOrAServiceError() throws Exception {
        Backend backend = TestApplication.backend.state();
        // With the dispatch step set to -1, the first query below finds no driver on the newly
        // placed order.
        backend.setDispatchStep(-1);
        login("13711112222");
        String orderId = placeOrder().getOrderId();

        // no driver yet: a success without data is error 2001
        RouteResponse none = query(orderId);
        assertEquals(2001, none.errorCode);
        assertNull(none.result);

        // the driver has arrived: the position ("lng,lat") is the pick-up point
        backend.setOrderStatus(orderId, 202);
        RouteResponse arrived = query(orderId);
        assertEquals(0, arrived.errorCode);
        assertEquals(39.9965, arrived.result.position.latitude, 1e-6);
        assertEquals(116.4806, arrived.result.position.longitude, 1e-6);
        assertEquals(2, arrived.result.orderStatus);

        // an error code of the service is an exception with that code
        try {
            // An unknown order id makes the replacement answer service code 30001, which must
            // arrive as the exception's code. The fail() call catches a query that returns instead
            // of throwing.
            query("no-such-order");
            fail();
        } catch (AmapException e) {
            assertEquals(30001, e.getErrorCode());
        }
    }

    @Test
    public void responseCheckerPassesSuccessAndThrowsOnErrorsAndBadText() throws Exception {
        // Two success shapes pass: errcode 10000 alone, and status "1" with infocode 10000. A
        // status of "0" and a body that is not JSON must both throw with a non-empty message.
        ApiResponseChecker.checkResponse("{\"errcode\":10000,\"errmsg\":\"OK\"}", null);
        ApiResponseChecker.checkResponse("{\"status\":\"1\",\"infocode\":\"10000\",\"info\":\"OK\"}", null);
        for (String bad : new String[]{"{\"status\":\"0\",\"infocode\":\"10001\",\"info\":\"INVALID_USER_KEY\"}", "<html>"}) {
            try {
                ApiResponseChecker.checkResponse(bad, null);
                fail(bad);
            } catch (AmapException expected) {
                assertFalse(expected.getMessage().isEmpty());
            }
        }
    }

    @Test
    public void carIsMatchedOntoTheNearestRouteSegmentOnlyWhenClose() {
        // The route is an L: east along latitude 39.90 to 116.41, then north along longitude
        // 116.41. The near car is 0.0001° east of the second leg. It is projected onto segment
        // index 1 at (39.9051, 116.41), keeping its latitude and taking the leg's longitude.
        List<LatLng> route = Arrays.asList(new LatLng(39.90, 116.40), new LatLng(39.90, 116.41),
                new LatLng(39.91, 116.41));
        RouteState near = new RouteState();
        near.setLocation(new LatLng(39.9051, 116.4101));
        RouteInfo on = MapUtils.calculateRouteInfo(route, near, true, true);
        assertTrue(on.isMatched());
        assertEquals(1, on.getIndex());
        assertEquals(116.41, on.getPosition().longitude, 1e-9);
        assertEquals(39.9051, on.getPosition().latitude, 1e-9);

        // A car about 0.04° to 0.05° away from both legs is not matched and keeps its own location
        // as its position.
        RouteState far = new RouteState();
        far.setLocation(new LatLng(39.95, 116.45));
        RouteInfo off = MapUtils.calculateRouteInfo(route, far, true, true);
        assertFalse(off.isMatched());
        assertEquals(far.getLocation(), off.getPosition());
    }

    /** A glide distance in the overlay options reaches the car's overlay when the route is built. */
    @Test
    public void overlayTakesTheGlideDistanceOfItsOptions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapView map = new MapView(activity);
        map.onCreate(null);
        // The options override only x(), returning 300. The assertion reads that value as
        // maxDistance on the overlay's private routeLine field, so renaming either field breaks
        // this test.
        c_2 options = new c_2() {
            @Override
            public int x() {
                return 300;
            }
        };
        RouteOverlayManager overlay = new RouteOverlayManager(activity, map.getMap(), options,
                new LatLng(39.90, 116.40), new LatLng(39.91, 116.41));
        try {
            assertEquals(300, (int) ReflectionHelpers.getField(ReflectionHelpers.getField(overlay, "routeLine"), "maxDistance"));
        } finally {
            // destroy runs in finally, so the overlay is torn down even when the assertion fails.
            overlay.destroy();
        }
    }
}
