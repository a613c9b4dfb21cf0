/*
 * Stand-in for AMap's web services (restapi.amap.com, not reachable here), as far as the served
 * search SDK 6.9.2 calls them: POI keyword search (/v3/place/text), places around a point
 * (/v3/place/around, the home map's recommended pick-up spots), reverse geocoding
 * (/v3/geocode/regeo), input tips (/v3/assistant/inputtips) and driving routes
 * (/v3/direction/driving). Replies follow AMap's documented REST JSON format and are computed from
 * the POI set in Data: keyword and city match, nearest POI, and a straight three-point route
 * between the two points. BackendServer hands it every /v3/... request (proxy or plain form).
 */
package ridehail.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static ridehail.backend.Backend.distanceKm;
import static ridehail.backend.Backend.obj;

final class AmapService {

    JsonObject handle(String path, Map<String, String> q) {
        switch (path) {
            case "/v3/place/text":
                return placeText(q);
            case "/v3/place/around":
                return placeAround(q);
            case "/v3/geocode/regeo":
                return regeo(q);
            case "/v3/assistant/inputtips":
                return inputTips(q);
            case "/v3/direction/driving":
                return driving(q);
            case "/v3/iasdkauth":
                return status(null);
            default:
                return error("SERVICE_NOT_AVAILABLE", "10002");
        }
    }

    private JsonObject placeText(Map<String, String> q) {
        String keywords = get(q, "keywords"), types = get(q, "types"), city = get(q, "city");
        if (keywords.isEmpty() && types.isEmpty()) {
            return error("INVALID_PARAMS", "20000");
        }
        List<String[]> all = search(keywords, types);
        List<String[]> hits = inCity(all, city);
        int offset = Math.max(1, Math.min(50, num(q, "offset", 20))), page = Math.max(1, num(q, "page", 1));
        JsonArray pois = new JsonArray();
        for (int k = (page - 1) * offset; k < Math.min(hits.size(), page * offset); k++) {
            pois.add(poi(hits.get(k), null));
        }
        JsonArray cities = new JsonArray();
        if (hits.isEmpty() && !all.isEmpty() && !"true".equals(get(q, "citylimit"))) {
            String[] p = all.get(0);
            cities.add(obj("name", p[8], "num", String.valueOf(all.size()), "citycode", p[11],
                    "adcode", p[7].equals(p[8]) ? p[10].substring(0, 2) + "0000" : p[10].substring(0, 4) + "00"));
        }
        JsonObject r = status(String.valueOf(hits.size()));
        r.add("suggestion", obj("keywords", new JsonArray(), "cities", cities));
        r.add("pois", pois);
        return r;
    }

    /** POIs within the radius of the point, nearest first (the pick-up spots of the home map). */
    private JsonObject placeAround(Map<String, String> q) {
        double[] at = point(get(q, "location"));
        if (at == null) {
            return error("INVALID_PARAMS", "20000");
        }
        int radius = Math.max(0, Math.min(50000, num(q, "radius", 3000)));
        List<String[]> matching = search(get(q, "keywords"), get(q, "types")), hits = new ArrayList<>();
        for (String[] p : byDistance(at)) {
            if (matching.contains(p) && meters(at, p) <= radius) {
                hits.add(p);
            }
        }
        int offset = Math.max(1, Math.min(50, num(q, "offset", 20))), page = Math.max(1, num(q, "page", 1));
        JsonArray pois = new JsonArray();
        for (int k = (page - 1) * offset; k < Math.min(hits.size(), page * offset); k++) {
            pois.add(poi(hits.get(k), String.format("%.0f", meters(at, hits.get(k)))));
        }
        JsonObject r = status(String.valueOf(hits.size()));
        r.add("suggestion", obj("keywords", new JsonArray(), "cities", new JsonArray()));
        r.add("pois", pois);
        return r;
    }

    private JsonObject regeo(Map<String, String> q) {
        double[] at = point(get(q, "location").split("\\|")[0]);
        if (at == null) {
            return error("INVALID_PARAMS", "20000");
        }
        int radius = Math.max(0, Math.min(3000, num(q, "radius", 1000)));
        String[] nearest = nearest(at);
        JsonArray pois = new JsonArray();
        for (String[] p : byDistance(at)) {
            double m = meters(at, p);
            if (p == nearest || m <= radius) {
                pois.add(obj("id", p[0], "name", p[1], "type", p[2], "tel", p[13], "direction", direction(p, at),
                        "distance", String.format("%.1f", m), "location", p[5] + "," + p[6], "address", p[4],
                        "poiweight", "0.5", "businessarea", p[12]));
            }
        }
        String street = nearest[4].replaceAll("[0-9甲乙].*$", ""), number = nearest[4].substring(street.length());
        JsonObject component = obj("country", "中国", "province", nearest[7],
                "city", nearest[7].equals(nearest[8]) ? new JsonArray() : (Object) nearest[8], "citycode", nearest[11],
                "district", nearest[9], "adcode", nearest[10], "township", nearest[12], "towncode", nearest[10] + "001000",
                "neighborhood", obj("name", new JsonArray(), "type", new JsonArray()),
                "building", obj("name", new JsonArray(), "type", new JsonArray()),
                "streetNumber", obj("street", street, "number", number, "location", nearest[5] + "," + nearest[6],
                        "direction", direction(nearest, at), "distance", String.format("%.1f", meters(at, nearest))),
                "businessAreas", new JsonArray());
        JsonObject regeocode = obj("formatted_address", nearest[7] + nearest[9] + nearest[12] + nearest[1],
                "addressComponent", component, "pois", pois, "roads", new JsonArray(), "roadinters", new JsonArray(),
                "aois", new JsonArray());
        JsonObject r = status(null);
        r.add("regeocode", regeocode);
        return r;
    }

    private JsonObject inputTips(Map<String, String> q) {
        String keywords = get(q, "keywords");
        if (keywords.isEmpty()) {
            return error("INVALID_PARAMS", "20000");
        }
        List<String[]> all = search(keywords, get(q, "type")), hits = inCity(all, get(q, "city"));
        if (!"true".equals(get(q, "citylimit"))) {
            for (String[] p : all) {
                if (!hits.contains(p)) {
                    hits.add(p);
                }
            }
        }
        JsonArray tips = new JsonArray();
        for (String[] p : hits) {
            tips.add(obj("id", p[0], "name", p[1], "district", p[7] + p[9], "adcode", p[10], "location", p[5] + "," + p[6],
                    "address", p[4], "typecode", p[3]));
        }
        JsonObject r = status(String.valueOf(tips.size()));
        r.add("tips", tips);
        return r;
    }

    private JsonObject driving(Map<String, String> q) {
        double[] from = point(get(q, "origin")), to = point(get(q, "destination"));
        if (from == null || to == null) {
            return error("INVALID_PARAMS", "20000");
        }
        double km = distanceKm(from[1], from[0], to[1], to[0]);
        long distance = Math.round(km * 1000), duration = Math.round(km / Data.AVERAGE_SPEED_KMH * 3600);
        String o = lngLat(from), d = lngLat(to), m = lngLat(new double[]{(from[0] + to[0]) / 2, (from[1] + to[1]) / 2});
        String polyline = o + ";" + m + ";" + d;
        String[] city = nearest(new double[]{from[0], from[1]});
        JsonArray tmcs = new JsonArray(), cities = new JsonArray(), steps = new JsonArray(), paths = new JsonArray();
        tmcs.add(obj("lcode", new JsonArray(), "distance", String.valueOf(distance), "status", "畅通", "polyline", polyline));
        JsonArray districts = new JsonArray();
        districts.add(obj("name", city[9], "adcode", city[10]));
        cities.add(obj("name", city[8], "citycode", city[11], "adcode", city[10], "districts", districts));
        steps.add(obj("instruction", "向" + bearing(from, to) + "行驶" + distance + "米到达目的地", "orientation", bearing(from, to),
                "road", "", "distance", String.valueOf(distance), "tolls", "0", "toll_distance", "0", "toll_road", new JsonArray(),
                "duration", String.valueOf(duration), "polyline", polyline, "action", new JsonArray(),
                "assistant_action", "到达目的地", "tmcs", tmcs, "cities", cities));
        paths.add(obj("distance", String.valueOf(distance), "duration", String.valueOf(duration), "strategy", "速度最快",
                "tolls", "0", "toll_distance", "0", "restriction", "0", "traffic_lights", "0", "steps", steps));
        long taxi = Math.round(13 + 2.3 * Math.max(0, km - 3));
        JsonObject r = status("1");
        r.add("route", obj("origin", o, "destination", d, "taxi_cost", String.valueOf(taxi), "paths", paths));
        return r;
    }

    // ---------------------------------------------------------------- matching and geometry

    /** POIs whose name, address or type holds every keyword, and whose type matches the types filter. */
    private static List<String[]> search(String keywords, String types) {
        List<String[]> hits = new ArrayList<>();
        for (String[] p : Data.POIS) {
            String text = (p[1] + " " + p[4] + " " + p[2] + " " + p[9]).toLowerCase();
            boolean match = true;
            for (String k : keywords.toLowerCase().split("[\\s|]+")) {
                match &= k.isEmpty() || text.contains(k);
            }
            boolean typeMatch = types.isEmpty();
            for (String t : types.split("\\|")) {
                typeMatch |= !t.isEmpty() && (p[3].startsWith(t) || p[2].contains(t));
            }
            if (match && typeMatch) {
                hits.add(p);
            }
        }
        // Like AMap, a keyword that is more than a name still finds the place it names (the
        // pick-up tab searches an airport with its terminal, "北京首都国际机场T2").
        if (hits.isEmpty() && types.isEmpty()) {
            for (String[] p : Data.POIS) {
                if (p[1].length() > 1 && keywords.toLowerCase().contains(p[1].toLowerCase())) {
                    hits.add(p);
                }
            }
        }
        return hits;
    }

    /** The POIs in the city (citycode, adcode or name); all of them when no city is given. */
    private static List<String[]> inCity(List<String[]> pois, String city) {
        List<String[]> hits = new ArrayList<>();
        for (String[] p : pois) {
            if (city.isEmpty() || city.equals(p[11]) || city.equals(p[10]) || p[8].startsWith(city) || city.startsWith(p[8])
                    || (city.length() == 6 && p[10].startsWith(city.substring(0, 4)))) {
                hits.add(p);
            }
        }
        return hits;
    }

    private static String[] nearest(double[] at) {
        return byDistance(at).get(0);
    }

    private static List<String[]> byDistance(double[] at) {
        List<String[]> list = new ArrayList<>();
        for (String[] p : Data.POIS) {
            list.add(p);
        }
        list.sort((a, b) -> Double.compare(meters(at, a), meters(at, b)));
        return list;
    }

    private static double meters(double[] at, String[] p) {
        return distanceKm(at[1], at[0], Double.parseDouble(p[6]), Double.parseDouble(p[5])) * 1000;
    }

    /** Direction of the POI as seen from the point, in AMap's words. */
    private static String direction(String[] p, double[] at) {
        return bearing(at, new double[]{Double.parseDouble(p[5]), Double.parseDouble(p[6])});
    }

    private static String bearing(double[] from, double[] to) {
        double dx = (to[0] - from[0]) * Math.cos(Math.toRadians(from[1])), dy = to[1] - from[1];
        if (Math.abs(dx) < 1e-9 && Math.abs(dy) < 1e-9) {
            return "";
        }
        String[] names = {"东", "东北", "北", "西北", "西", "西南", "南", "东南"};
        int sector = (int) Math.round(Math.toDegrees(Math.atan2(dy, dx)) / 45.0);
        return names[(sector + 8) % 8];
    }

    /** A "lng,lat" text as {lng, lat}, or null. */
    private static double[] point(String text) {
        String[] parts = text.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String lngLat(double[] p) {
        return String.format("%.6f,%.6f", p[0], p[1]);
    }

    private static JsonObject poi(String[] p, String distance) {
        return obj("id", p[0], "parent", new JsonArray(), "name", p[1], "type", p[2], "typecode", p[3],
                "biz_type", new JsonArray(), "address", p[4], "location", p[5] + "," + p[6],
                "tel", p[13].isEmpty() ? new JsonArray() : (Object) p[13], "distance", distance == null ? new JsonArray() : (Object) distance,
                "pname", p[7], "pcode", p[10].substring(0, 2) + "0000", "cityname", p[8], "citycode", p[11],
                "adname", p[9], "adcode", p[10], "business_area", p[12], "entr_location", new JsonArray(),
                "exit_location", new JsonArray(), "navi_poiid", new JsonArray(), "gridcode", new JsonArray(),
                "alias", new JsonArray(), "shopinfo", "0", "importance", new JsonArray(), "poiweight", new JsonArray(),
                "biz_ext", new JsonObject(), "photos", new JsonArray());
    }

    private static JsonObject status(String count) {
        JsonObject r = obj("status", "1", "info", "OK", "infocode", "10000");
        if (count != null) {
            r.addProperty("count", count);
        }
        return r;
    }

    private static JsonObject error(String info, String infocode) {
        return obj("status", "0", "info", info, "infocode", infocode);
    }

    private static String get(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v.trim();
    }

    private static int num(Map<String, String> q, String key, int def) {
        try {
            return get(q, key).isEmpty() ? def : Integer.parseInt(get(q, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
