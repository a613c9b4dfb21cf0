/*
 * Stand-in for the app's H5 web pages (the host of config/H5Urls, not reachable here): the backend
 * replacement answers GET /pages/<name> for the pages WebViewActivity opens (cost detail, cancel
 * rules, invoice history, help centre, user agreement, about) and for the ad and activity links
 * its replies name. The pages that belong to a passenger read the login from the Authorization
 * header the app sends with the page.
 */
package ridehail.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class H5Pages {

    /** The H5 host the data's links and the app's default setting name. */
    static final String HOST = "https://h5.ridehail.example/pages/";

    private H5Pages() {
    }

    /** A link on the H5 host, moved to the replacement's own /pages/. */
    static String link(String baseUrl, String link) {
        return link != null && link.startsWith(HOST) ? baseUrl + "/pages/" + link.substring(HOST.length()) : link;
    }

    /** HTTP status and HTML of the page, or null for an unknown page. */
    static Object[] page(Backend b, String name, Map<String, String> query, String token) {
        switch (name) {
            case "cost_detail.html":
                return costDetail(b, query.get("orderId"), token);
            case "cancel_rule.html":
                return ok("取消规则", "<p>司机接单后、到达上车地点前取消订单，不收取费用。</p>"
                        + "<p>司机到达上车地点后取消订单，需支付取消费" + Backend.money(Data.CANCEL_FEE) + "元。</p>"
                        + "<p>行程开始后不能取消订单。</p>");
            case "ticket_history.html":
                return ticketHistory(b, token);
            case "help_center.html":
                return ok("帮助中心", "<h2>如何叫车</h2><p>在首页选择上车地点和目的地，确认车型后点击呼叫。</p>"
                        + "<h2>如何支付</h2><p>行程结束后车费从账户余额扣除，余额不足时可用微信或支付宝支付。</p>"
                        + "<h2>如何开发票</h2><p>在钱包或行程结束页选择行程，填写发票信息后提交。</p>");
            case "user_protocol.html":
                return ok("用户协议", "<p>欢迎使用本出行服务。使用本服务即表示您同意遵守本协议。</p>"
                        + "<p>您应提供真实的手机号码，并妥善保管登录验证码。</p>"
                        + "<p>行程费用以行程结束时的结算为准。</p>");
            case "about.html":
                return ok("关于我们", "<p>为乘客提供即时用车、预约用车、接送机和包车服务。</p>");
            default:
                for (String[] ad : Data.ADS) {
                    if (ad[4].equals(HOST + name)) {
                        return ok(ad[2], "<p>" + esc(ad[2]) + "</p>");
                    }
                }
                for (String[] m : Data.ACTIVITY_MESSAGES) {
                    if (m[3].equals(HOST + name)) {
                        return ok(m[1], "<p>" + esc(m[1]) + "</p>");
                    }
                }
                return null;
        }
    }

    private static Object[] costDetail(Backend b, String orderId, String token) {
        Backend.User u = b.userFor(token);
        if (u == null) {
            return new Object[]{401, html("费用明细", "<p>请先登录</p>")};
        }
        JsonObject p = new JsonObject();
        p.addProperty("orderId", orderId == null ? "" : orderId);
        JsonObject reply = b.costDetail(u, p);
        if (Backend.integer(reply, "code", 1) != 0) {
            return new Object[]{404, html("费用明细", "<p>订单不存在</p>")};
        }
        JsonObject d = reply.getAsJsonObject("data");
        StringBuilder rows = new StringBuilder();
        rows.append(row("起步价", d, "basePrice"))
                .append(row("里程费（" + Backend.text(d, "path") + "公里）", d, "pathPrice"))
                .append(row("时长费（" + Backend.text(d, "duration") + "分钟）", d, "durationPrice"))
                .append(row("远途费", d, "beyondPrice"))
                .append(row("夜间费", d, "nightPrice"))
                .append(row("低消补足", d, "supplementPrice"));
        JsonElement tags = d.get("tagRule");
        if (tags != null && tags.isJsonArray()) {
            for (JsonElement t : (JsonArray) tags) {
                rows.append(row(Backend.text(t.getAsJsonObject(), "tagName"), t.getAsJsonObject(), "tagPrice"));
            }
        }
        return ok("费用明细", "<p>订单 " + esc(orderId) + "</p><table>" + rows + "</table>"
                + "<p id=\"total\">合计 " + Backend.money(Backend.number(d, "totalPrice", 0)) + " 元</p>");
    }

    private static Object[] ticketHistory(Backend b, String token) {
        Backend.User u = b.userFor(token);
        if (u == null) {
            return new Object[]{401, html("开票历史", "<p>请先登录</p>")};
        }
        StringBuilder items = new StringBuilder();
        synchronized (b) {
            for (int k = u.invoices.size() - 1; k >= 0; k--) {
                JsonObject inv = u.invoices.get(k);
                JsonElement ids = inv.get("orderIdList");
                int count = ids != null && ids.isJsonArray() ? ids.getAsJsonArray().size() : 0;
                items.append("<li>").append(esc(Backend.text(inv, "invoiceTitle"))).append("，")
                        .append(esc(Backend.text(inv, "invoicePrice"))).append("元，").append(count).append("个行程</li>");
            }
        }
        return ok("开票历史", items.length() == 0 ? "<p>暂无开票记录</p>" : "<ul>" + items + "</ul>");
    }

    private static String row(String label, JsonObject d, String key) {
        return "<tr><td>" + esc(label) + "</td><td>" + Backend.money(Backend.number(d, key, 0)) + "元</td></tr>";
    }

    private static Object[] ok(String title, String body) {
        return new Object[]{200, html(title, body)};
    }

    private static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
