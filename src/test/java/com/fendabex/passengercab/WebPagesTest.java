package com.fendabex.passengercab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendabex.passengercab.activity.WebViewActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/**
 * WebViewActivity opens the page each intent_key_for_web_view names, with the login
 * headers the code sends, and the backend replacement serves it by the same server setting.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Before
    public void setUp() {
        TripFixtures.watchActivities();
    }

    @After
    public void tearDown() {
        TripFixtures.releaseActivities();
    }

    private static WebViewActivity open(String key, String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("intent_key_for_web_view", key);
        intent.putExtra("param_key_order_id", orderId);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /** Checks the title and the loaded page, fetches it with the sent headers; returns its HTML. */
    private static String assertPage(WebViewActivity activity, String title, String url, String token) {
        assertEquals(title, ((TextView) activity.findViewById(R.id.tv_page_title)).getText().toString());
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.web_view));
        assertEquals(url, web.getLastLoadedUrl());
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        assertEquals(token, headers.get("Authorization"));
        String[] page = TripFixtures.fetch("GET", url, headers, null);
        assertEquals("200", page[0]);
        assertTrue(page[1], page[1].contains("<title>" + title + "</title>"));
        return page[1];
    }

    @Test
    public void eachKeyShowsItsPage() {
        String token = TripFixtures.login("13900000351");
        String orderId = TripFixtures.paidOrder(token, "天安门", "望京SOHO");
        String pages = TestApplication.backend.url() + "/pages/";

        WebViewActivity cost = open("cost_detail", orderId);
        String html = assertPage(cost, "费用明细", pages + "cost_detail.html?orderId=" + orderId, token);
        assertTrue(html.contains("合计"));
        assertEquals(View.VISIBLE, cost.findViewById(R.id.tv_auxiliary_tool).getVisibility());

        String[][] others = {
                {"cancel", "取消规则", "cancel_rule.html?orderId=" + orderId},
                {"ticket_history", "开票历史", "ticket_history.html"},
                {"help_center", "帮助中心", "help_center.html"},
                {"user_protocol", "用户协议", "user_protocol.html"},
                {"about", "关于我们", "about.html"},
        };
        for (String[] page : others) {
            WebViewActivity activity = open(page[0], orderId);
            assertPage(activity, page[1], pages + page[2], token);
            assertEquals(View.GONE, activity.findViewById(R.id.tv_auxiliary_tool).getVisibility());
        }
    }

    @Test
    public void adLinksComeFromTheBackend() {
        String token = TripFixtures.login("13900000352");
        JsonObject query = new JsonObject();
        query.addProperty("position_id", "201");
        query.addProperty("city_code", "010");
        JsonObject ad = TripFixtures.post(token, "/service/ad/get", query).getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject();
        String link = ad.get("linkUrl").getAsString();
        String name = ad.get("name").getAsString();
        assertTrue(link, link.startsWith(TestApplication.backend.url() + "/pages/"));

        for (String key : new String[]{"ad_link", "ad_link_jpush"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
            intent.putExtra("intent_key_for_web_view", key);
            intent.putExtra("linkUrl", link);
            intent.putExtra("name", name);
            WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            assertPage(activity, name, link, token);
        }
    }

    @Test
    public void pagesOfThePassengerNeedTheLogin() {
        String token = TripFixtures.login("13900000353");
        String orderId = TripFixtures.paidOrder(token, "天安门", "望京SOHO");
        String url = TestApplication.backend.url() + "/pages/cost_detail.html?orderId=" + orderId;
        assertEquals("401", TripFixtures.fetch("GET", url, java.util.Collections.emptyMap(), null)[0]);
        String other = TripFixtures.login("13900000354");
        assertEquals("404", TripFixtures.fetch("GET", url, java.util.Collections.singletonMap("Authorization", other), null)[0]);
    }
}
