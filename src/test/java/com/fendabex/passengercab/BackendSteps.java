package com.fendabex.passengercab;

import android.os.Looper;

import com.fendabex.passengercab.ad.AuthRepository;
import com.fendabex.passengercab.application.ActivityStackManager;
import com.fendabex.passengercab.utils.UserPreferences;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the message, badge, profile, address and service tests: log in as the app
 * stores it, place or cancel an order at the backend replacement as another client would, and
 * run the main looper until a condition holds.
 */
final class BackendSteps {

    private BackendSteps() {
    }

    /**
     * AMap's web services reach the backend replacement through the JVM's proxy choice, as
     * GUIDE §5 describes; every other address goes as before.
     */
    static void routeAmapToBackend() {
        ProxySelector previous = ProxySelector.getDefault();
        if (previous instanceof AmapRoute) {
            return;
        }
        ProxySelector.setDefault(new AmapRoute(previous));
    }

    private static final class AmapRoute extends ProxySelector {
        private final ProxySelector previous;

        AmapRoute(ProxySelector previous) {
            this.previous = previous;
        }

        @Override
        public List<Proxy> select(URI uri) {
            if (uri.getHost() != null && uri.getHost().endsWith("amap.com")) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress("127.0.0.1", TestApplication.backend.port())));
            }
            return previous != null ? previous.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
        }
    }

    /**
     * The app's activity stack follows this test's Application: LKMApplication registers the
     * stack's lifecycle watcher once per process, while Robolectric makes a new Application for
     * each test in the same process.
     */
    static void trackActivities() {
        releaseActivities();
        ActivityStackManager.getInstance().registerLifecycle(RuntimeEnvironment.getApplication());
    }

    /** After a test: the next test's Application registers the stack's watcher again. */
    static void releaseActivities() {
        try {
            Field watcher = ActivityStackManager.class.getDeclaredField("lifecycleWatcher");
            watcher.setAccessible(true);
            watcher.set(ActivityStackManager.getInstance(), null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A fresh passenger logged in as LoginActivity leaves it (phone and token in UserPreferences). */
    static String login() {
        trackActivities();
        String phone = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
        new AuthRepository().saveAccount(phone, TestApplication.backend.state().issueToken(phone));
        UserPreferences.getInstance().setPassengerName("");
        UserPreferences.getInstance().setUserBirthday("");
        UserPreferences.getInstance().setUserGender(0);
        UserPreferences.getInstance().setHandIdCardLicenseCloudImg(null);
        return phone;
    }

    /** Runs the main looper (and lets the request threads work) until the condition holds. */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** An order placed and called at the backend by the logged-in passenger; returns its id. */
    static String placeOrder() {
        JsonObject forecast = new JsonObject();
        forecast.addProperty("serviceTypeId", 1);
        forecast.addProperty("carLevelId", "1");
        forecast.addProperty("cityCode", "010");
        forecast.addProperty("startAddress", "北京站");
        forecast.addProperty("startLatitude", 39.902976);
        forecast.addProperty("startLongitude", 116.427287);
        forecast.addProperty("endAddress", "国家体育场(鸟巢)");
        forecast.addProperty("endLatitude", 39.993049);
        forecast.addProperty("endLongitude", 116.396492);
        String orderId = post("/order/init/forecast-fee", forecast).getAsJsonObject("data").get("orderId").getAsString();
        JsonObject call = new JsonObject();
        call.addProperty("orderId", orderId);
        call.addProperty("orderType", 1);
        call.addProperty("carLevelId", "1");
        assertEquals(0, post("/order/place-order/calling-car", call).get("code").getAsInt());
        return orderId;
    }

    static void cancelOrder(String orderId) {
        JsonObject cancel = new JsonObject();
        cancel.addProperty("orderId", orderId);
        assertEquals(0, post("/order/place-order/cancel-order", cancel).get("code").getAsInt());
    }

    /** One API call with the stored token, as the app's requests carry it. */
    static JsonObject post(String path, JsonObject body) {
        body.addProperty("token", UserPreferences.getInstance().getToken());
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestApplication.backend.url() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    reply.write(buf, 0, n);
                }
            }
            return new JsonParser().parse(new String(reply.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
