package com.fendabex.passengercab;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fendabex.passengercab.ad.AuthRepository;
import com.fendabex.passengercab.application.ActivityStackManager;
import com.fendabex.passengercab.utils.UserPreferences;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.Stack;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import ridehail.backend.Backend;

/**
 * Test set-up for the trip-record, invoice and dispute tests: a logged-in passenger stored as the
 * app stores it, and orders made on the backend replacement through its own API (estimate, call,
 * then the dispatch hooks and a balance payment), as the app would have made them.
 */
final class TripFixtures {

    private TripFixtures() {
    }

    /**
     * ActivityStackManager is a process-wide singleton that registers its lifecycle watcher once,
     * on the first Application; under Robolectric every test has an Application of its own, so
     * the watcher is moved to this test's one (and released after it for the next test's).
     */
    static void watchActivities() {
        releaseActivities();
        ActivityStackManager.getInstance().registerLifecycle(RuntimeEnvironment.getApplication());
    }

    static void releaseActivities() {
        try {
            Field watcher = ActivityStackManager.class.getDeclaredField("lifecycleWatcher");
            watcher.setAccessible(true);
            watcher.set(ActivityStackManager.getInstance(), null);
            Field activities = ActivityStackManager.class.getDeclaredField("activities");
            activities.setAccessible(true);
            ((Stack<?>) activities.get(ActivityStackManager.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs the phone in as LoginActivity would leave it; returns the token. */
    static String login(String phone) {
        TestApplication.backend.state().setDispatchStep(-1);
        String token = TestApplication.backend.state().issueToken(phone);
        new AuthRepository().saveAccount(phone, token);
        TestApplication.backend.state().credit(phone, 10000, 0);
        return token;
    }

    /** A placed order of the service type, waiting for a driver (status 100). */
    static String placeOrder(String token, int serviceType, String start, String end) {
        JsonObject forecast = new JsonObject();
        forecast.addProperty("serviceTypeId", serviceType);
        forecast.addProperty("carLevelId", "1");
        forecast.addProperty("cityCode", "010");
        forecast.addProperty("startAddress", start);
        forecast.addProperty("startLatitude", 39.9087);
        forecast.addProperty("startLongitude", 116.3975);
        forecast.addProperty("endAddress", end);
        forecast.addProperty("endLatitude", 39.9990);
        forecast.addProperty("endLongitude", 116.4800);
        String orderId = post(token, "/order/init/forecast-fee", forecast).getAsJsonObject("data").get("orderId").getAsString();
        JsonObject call = new JsonObject();
        call.addProperty("orderId", orderId);
        JsonObject reply = post(token, "/order/place-order/calling-car", call);
        if (reply.get("code").getAsInt() != 0) {
            throw new IllegalStateException(reply.toString());
        }
        return orderId;
    }

    /** A trip that has ended and is not paid yet (status 400): it ends while the wallet is empty. */
    static String unpaidOrder(String token, String start, String end) {
        String orderId = placeOrder(token, 1, start, end);
        endUnpaid(orderId);
        return orderId;
    }

    /** Ends the logged-in passenger's trip (400) with the wallet empty, then gives the balance back. */
    static void endUnpaid(String orderId) {
        Backend backend = TestApplication.backend.state();
        String phone = UserPreferences.getInstance().getPhoneNumber();
        double balance = backend.balance(phone);
        backend.credit(phone, -balance, 0);
        backend.setOrderStatus(orderId, 400);
        backend.credit(phone, balance, 0);
    }

    /** A trip that has ended and was paid from the balance (status 502) by the server at its end. */
    static String paidOrder(String token, String start, String end) {
        String orderId = placeOrder(token, 1, start, end);
        TestApplication.backend.state().setOrderStatus(orderId, 400);
        return orderId;
    }

    static JsonObject post(String token, String path, JsonObject body) {
        return new JsonParser().parse(fetch("POST", TestApplication.backend.url() + path,
                java.util.Collections.singletonMap("Authorization", token), body.toString())[1]).getAsJsonObject();
    }

    /** The HTTP status and body of a request. */
    static String[] fetch(String method, String url, Map<String, String> headers, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            for (Map.Entry<String, String> h : headers.entrySet()) {
                c.setRequestProperty(h.getKey(), h.getValue());
            }
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                byte[] buf = new byte[4096];
                for (int n; in != null && (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
            }
            return new String[]{String.valueOf(status), bytes.toString("UTF-8")};
        } catch (Exception e) {
            throw new IllegalStateException(url, e);
        }
    }

    /**
     * Clicks the view and runs what the click posted: ButterKnife's debouncing listener takes
     * further clicks only after its re-enable has run on the main looper.
     */
    static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while the backend answers, until the condition holds (or 10 s). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
