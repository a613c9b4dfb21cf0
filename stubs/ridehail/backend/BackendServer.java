/*
 * Stand-in for the app's backend server (not reachable here): a small HTTP server on a free
 * loopback port that answers every passenger API path of ref/api.md §2 at its root (the app joins
 * AppConfig.getServerUrl() + "/service/..."; a "/passengerServer" prefix is accepted too), plus
 * AMap's web services (/v3/..., in proxy form with an absolute URI or as a plain path), AMap's
 * track service (/v1/traffic/track/..., TrackService; the setting amap.trackServer points at it), OSS
 * uploads for the token it issues, the share-trip page, the small images its replies name, and the
 * push channel of the JPush stand-in (GET /jpush/pull?alias=..: the pushes queued for the alias).
 * Wire format as api.md §1: POST with a JSON body, reply {"code":..,"message":..,"data":..} in
 * HTTP 200; 401/402/901 inside it for a missing, expired or kicked login.
 * Tests start it in-process with start(); main() starts it and prints its URL.
 */
package ridehail.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    /** One API path: whether it needs a login, and the Backend method that answers it. */
    private interface Api {
        JsonObject call(Backend.User user, JsonObject params);
    }

    private static final class Route {
        final boolean login;
        final Api api;

        Route(boolean login, Api api) {
            this.login = login;
            this.api = api;
        }
    }

    private static final int MAX_BODY = 8 * 1024 * 1024;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static volatile boolean quiet = Boolean.getBoolean("ridehail.backend.quiet");

    private final Backend state = new Backend();
    private final AmapService amap = new AmapService();
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;
    private ExecutorService executor;

    private BackendServer() {
        Backend b = state;
        // Public: no login needed (api.md §3).
        route("/service/auth/send-sms", false, b::sendSms);
        route("/service/user/login", false, b::login);
        route("/service/auth/check-version", false, b::checkVersion);
        route("/service/info/city-list", false, b::cityList);
        route("/service/info/timestamp", false, b::timestamp);
        route("/service/info/find-flight", false, b::findFlight);
        route("/service/ad/get", false, b::adList);
        route("/order/init/get-car-level", false, b::carLevels);
        route("/order/init/get-user-tag", false, b::userTags);
        route("/order/init/get-charter-car-time-phase", false, b::charterTimes);
        route("/order/flight-service/get-airport-terminal", false, b::terminals);
        route("/order/flight-service/query-flight", false, b::findFlight);
        // Logged in.
        route("/service/auth/activate-jpush", true, b::activateJpush);
        route("/service/info/add-flight", true, b::addFlight);
        route("/site/getOssToken", true, b::ossToken);
        route("/order/init/forecast-fee", true, b::forecast);
        route("/order/init/calc-forecast-cost-detail", true, b::costDetail);
        route("/order/init/get-history-car-person", true, b::historyRiders);
        route("/order/init/get-history-place", true, b::historyPlaces);
        route("/order/init/get-order-count", true, b::orderCount);
        route("/order/place-order/calling-car", true, b::callCar);
        route("/order/place-order/cancel-order", true, b::cancel);
        route("/order/place-order/pre-cancel-order", true, b::preCancel);
        route("/order/place-order/share-trip", true, b::shareTrip);
        route("/order/place-order/get-charter-real-time-status", true, b::charterStatus);
        route("/order/process-order/get-order-detail", true, b::orderDetail);
        route("/order/process-order/get-doubt-type", true, b::doubtTypes);
        route("/order/process-order/doubt-order", true, b::doubtOrder);
        route("/order/process-order/eval-driver", true, b::evalDriver);
        route("/order/process-order/delete-history-place", true, b::deletePlace);
        route("/order/process-order/delete-history-rider", true, b::deleteRider);
        route("/user/info/get", true, b::userInfo);
        route("/user/info/edit", true, b::editUser);
        route("/user/info/get-address", true, b::addresses);
        route("/user/info/edit-address", true, b::editAddress);
        route("/user/order/get-trip-list", true, b::tripList);
        route("/user/order/get-trip-list-drawabill", true, b::invoiceTrips);
        route("/user/order/pay", true, b::balancePay);
        route("/user/balance/get-wallet-info", true, b::wallet);
        route("/user/balance/get-payment-list", true, b::rechargeList);
        route("/user/balance/alipay-payment", true, b::aliPay);
        route("/user/balance/weixin-payment", true, b::weixinPay);
        route("/activities/charge/notify", true, b::paymentNotify);
        route("/user/invoice/add", true, b::addInvoice);
        route("/user/message/get-order-message-list", true, b::orderMessages);
        route("/user/message/get-active-message-list", true, b::activityMessages);
        route("/user/message/unread-num", true, b::unread);
        route("/user/message/update-read", true, b::updateRead);
        route("/user/control/passenger-logout", true, b::logout);
        route("/user/security/add-contact", true, b::addContact);
        route("/user/security/edit-contact", true, b::editContact);
        route("/user/security/list-contact", true, b::listContacts);
        route("/user/security/edit-sharetime", true, b::editShareTime);
        route("/user/security/enable-contact", true, b::enableContact);
        route("/user/security/enable-share", true, b::enableShare);
    }

    private void route(String path, boolean login, Api api) {
        routes.put(path, new Route(login, api));
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static BackendServer start() {
        return start(0);
    }

    public static BackendServer start(int port) {
        BackendServer s = new BackendServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        s.executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "ridehail-backend");
            t.setDaemon(true);
            return t;
        });
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        s.state.setBaseUrl(s.url());
        Long step = Long.getLong("ridehail.backend.dispatchStepMs");
        if (step != null) {
            s.state.setDispatchStep(step);
        }
        log("listening on " + s.url());
        return s;
    }

    /** Base URL without a trailing slash, e.g. http://127.0.0.1:PORT (the app appends "/service/..."). */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        log("stopped");
    }

    /** The in-memory state with the hooks for tests (dispatch, wallet, payments, logins). */
    public Backend state() {
        return state;
    }

    /** The last SMS code "sent" to the phone and not yet used, or null. */
    public String lastSmsCode(String phone) {
        return state.lastSmsCode(phone);
    }

    public static void setQuiet(boolean value) {
        quiet = value;
    }

    static void log(String line) {
        if (!quiet) {
            System.out.println("[backend] " + line);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            boolean absolute = uri.getScheme() != null;
            // "//service/x" (a base URL ending in "/" joined with "/service/x") parses as an authority
            String path = (!absolute && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "")
                    + (uri.getPath() == null ? "/" : uri.getPath());
            path = path.replaceAll("/{2,}", "/");
            String host = absolute ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).split(":")[0];
            String method = ex.getRequestMethod();
            byte[] body = read(ex.getRequestBody());
            if (path.startsWith("/v1/traffic/track/")) {
                JsonObject reply = state.trackService(path, form(uri.getRawQuery()));
                log("track " + path + " -> " + reply.get("errcode"));
                send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/v3/") || host.endsWith("amap.com")) {
                Map<String, String> params = form(uri.getRawQuery());
                params.putAll(form(new String(body, StandardCharsets.UTF_8)));
                JsonObject reply = amap.handle(path, params);
                log("AMap " + path + " " + params.get("keywords") + " -> " + reply.get("status"));
                send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/" + Data.OSS_BUCKET + "/")) {
                oss(ex, method, path.substring(Data.OSS_BUCKET.length() + 2), body);
            } else if ("PUT".equals(method)) {
                // the OSS token's endpoint is a host name, which the OSS SDK treats as a domain
                // bound to the bucket: its objects sit at the root
                oss(ex, method, path.substring(1), body);
            } else if ("GET".equals(method) && path.startsWith("/static/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", Base64.getDecoder().decode(Data.PNG_BASE64));
            } else if ("GET".equals(method) && path.equals("/jpush/pull")) {
                // The push channel the JPush stand-in keeps (JPush's own servers can't be had).
                send(ex, 200, "application/json;charset=UTF-8",
                        GSON.toJson(state.pullPushes(form(uri.getRawQuery()).get("alias"))).getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) && path.startsWith("/pages/")) {
                Object[] page = H5Pages.page(state, path.substring("/pages/".length()), form(uri.getRawQuery()),
                        ex.getRequestHeaders().getFirst("Authorization"));
                send(ex, page == null ? 404 : (Integer) page[0], "text/html;charset=UTF-8",
                        (page == null ? "<html><body>页面不存在</body></html>" : (String) page[1]).getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) && path.equals("/share/trip")) {
                String page = state.sharePage(form(uri.getRawQuery()).get("c"));
                send(ex, page == null ? 404 : 200, "text/html;charset=UTF-8",
                        (page == null ? "<html><body>行程不存在</body></html>" : page).getBytes(StandardCharsets.UTF_8));
            } else {
                api(ex, method, path.startsWith("/passengerServer/") ? path.substring("/passengerServer".length()) : path, body);
            }
        } catch (RuntimeException e) {
            log("error: " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String method, String path, byte[] body) throws IOException {
        Route route = routes.get(path);
        JsonObject reply;
        if (route == null) {
            reply = Backend.fail(404, "接口不存在: " + path);
        } else if (!"POST".equals(method)) {
            reply = Backend.fail(405, "请使用POST");
        } else {
            JsonObject params;
            try {
                params = Backend.parseObject(new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                params = null;
            }
            String token = params == null || Backend.text(params, "token").isEmpty()
                    ? ex.getRequestHeaders().getFirst("Authorization") : Backend.text(params, "token");
            Backend.User user = state.userFor(token);
            if (params == null) {
                reply = Backend.fail(400, "请求格式错误");
            } else if (route.login && user == null) {
                reply = state.authFailure(token);
            } else {
                reply = route.api.call(user, params);
            }
        }
        log("POST " + path + " -> " + reply.get("code") + (reply.get("code").getAsInt() != 0 ? " " + reply.get("message") : ""));
        send(ex, route == null ? 404 : 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** Path-style OSS object access for the bucket the OSS token names (the SDK uses it for an IP endpoint). */
    private void oss(HttpExchange ex, String method, String key, byte[] body) throws IOException {
        if ("PUT".equals(method)) {
            // Only the x-oss-security-token header decides whether a PUT is stored; the request's
            // Authorization signature is never read. OSS itself rejects a PUT whose signature does
            // not match, with SignatureDoesNotMatch.
            if (!state.storeObject(ex.getRequestHeaders().getFirst("x-oss-security-token"), key, body)) {
                send(ex, 403, "application/xml", ossError("AccessDenied", key));
                return;
            }
            ex.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
            ex.getResponseHeaders().add("x-oss-request-id", Long.toHexString(System.nanoTime()));
            log("OSS stored " + key + " (" + body.length + " bytes)");
            send(ex, 200, "application/xml", new byte[0]);
        } else if ("GET".equals(method) || "HEAD".equals(method)) {
            byte[] object = state.storedObject(key);
            if (object == null) {
                send(ex, 404, "application/xml", ossError("NoSuchKey", key));
            } else {
                ex.getResponseHeaders().add("ETag", "\"" + md5(object) + "\"");
                // A HEAD gets no Content-Length for the object here, because send turns a null
                // body into a length of -1. OSS answers a HEAD with the object's size in
                // Content-Length.
                send(ex, 200, key.endsWith(".png") ? "image/png" : "application/octet-stream", "HEAD".equals(method) ? null : object);
            }
        } else {
            send(ex, 405, "application/xml", ossError("MethodNotAllowed", key));
        }
    }

    /**
     * The Message element repeats the code, and the body has no RequestId or HostId. OSS error
     * replies give a readable message and both ids.
     */
    private static byte[] ossError(String code, String key) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + code
                + "</Message><Key>" + key + "</Key></Error>").getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            if (out.size() + n > MAX_BODY) {
                throw new IllegalArgumentException("request body over " + MAX_BODY + " bytes");
            }
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Decodes an application/x-www-form-urlencoded text (or a raw query) into a map. */
    private static Map<String, String> form(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } else if (!pair.isEmpty()) {
                    map.put(URLDecoder.decode(pair, "UTF-8"), "");
                }
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // a malformed pair is skipped
            }
        }
        return map;
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
