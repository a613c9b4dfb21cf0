/*
 * Produces lowercase hex MD5 signatures for requests. One path hashes a fixed
 * "token=…&phoneNumber=…&timestamp=…&secret=…" string. The other turns a JSONObject into a
 * key-sorted map with toSortedMap, serializes it with Gson (signMap) or org.json (signJson),
 * appends the stored loginSecret from ConfigPrefs and hashes the result. Callers share a lazily
 * created instance from getInstance.
 */
package com.fendabex.passengercab.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class RequestSigner {

    private static RequestSigner instance = null;

    public RequestSigner() {

    }

    public static RequestSigner getInstance() {
        if (instance == null) {
            synchronized (RequestSigner.class) {
                instance = new RequestSigner();
            }
        }

        return instance;
    }

    /**
     * Recursively turns a JSONArray into a List and a JSONObject into an insertion-ordered
     * LinkedHashMap, so serializers see plain collections. Other values return unchanged, and an
     * array element whose get fails is logged and left out.
     */
    private Object convertJsonValue(Object value) {
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            JSONArray array = (JSONArray) value;
            int count = array != null ? array.length() : 0;
            if (count > 0) {
                for (int index = 0; index < count; index++) {
                    try {
                        Object objValue = convertJsonValue(array.get(index));
                        list.add(objValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return list;
        }

        if (value instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            JSONObject object = (JSONObject) value;
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                map.put(key, convertJsonValue(object.opt(key)));
            }
            return map;
        }

        return value;
    }
    /**
     * Hex-encodes the 16-byte digest as two characters per byte, high nibble first, so byte 0xA3
     * becomes "a3". The text is encoded with the platform default charset, and any exception
     * yields null.
     */
    public String md5(String plainText) {
        String res = null;
        char hexDigits[] =
                { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
                        'c', 'd', 'e', 'f' };
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(plainText.getBytes());
            byte b[] = md.digest();
            int j = b.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte c = b[i];
                str[k++] = hexDigits[(c >>> 4) & 0xf];
                str[k++] = hexDigits[c & 0xf];
            }
            res = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
    // 签名原文中的字段名
    private final String tokenKey = "token";
    private final String phoneKey= "phoneNumber";
    private final String timestampKey = "timestamp";
    private final String secretKey = "secret";
    public String sign(String token, String phone, long timestamp) {
        return sign(token, phone, timestamp, "YOUR_SIGN_SECRET");
    }
    /**
     * Returns "" when any input is empty or the timestamp is not positive. Otherwise the fields
     * are joined in a fixed order: token t, phone p, timestamp 5 and secret s hash
     * "token=t&phoneNumber=p&timestamp=5&secret=s".
     */
    public String sign(String token, String phone, long timestamp, String secret) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(phone)
                || timestamp <= 0 || TextUtils.isEmpty(secret))
            return "";
        StringBuilder src = new StringBuilder();
        src.append(tokenKey);
        src.append('=');
        src.append(token);
        src.append('&');
        src.append(phoneKey);
        src.append('=');
        src.append(phone);
        src.append('&');
        src.append(timestampKey);
        src.append('=');
        src.append(String.valueOf(timestamp));
        src.append('&');
        src.append(secretKey);
        src.append('=');
        src.append(secret);
        return md5(src.toString());
    }
    // 请求签名：Gson 序列化参数后追加 loginSecret 取 MD5
    public String signMap(SortedMap<String, Object> params) {
        // A SortedMap makes the key order in the Gson JSON alphabetical, so the same parameters
        // always give the same text. An unset loginSecret reads as "" and appends nothing.
        StringBuilder srcJson = new StringBuilder();
        Gson gson = new Gson();
        srcJson.append(gson.toJson(params));
        srcJson.append(ConfigPrefs.getValue("loginSecret", ""));
        return md5(srcJson.toString());
    }
    /**
     * The TreeMap sorts only the top-level keys; nested objects keep their JSON iteration order
     * through convertJsonValue.
     */
    public SortedMap<String, Object> toSortedMap(JSONObject object) {
        Iterator<String> iterator = object.keys();
        SortedMap<String, Object> map = new TreeMap<>();
        while (iterator.hasNext()) {
            String key = iterator.next();
            map.put(key, convertJsonValue(object.opt(key)));
        }
        return map;
    }
    // 请求签名：JSONObject 序列化参数后追加 loginSecret 取 MD5
    public String signJson(SortedMap<String, Object> map) {
        JSONObject json = new JSONObject(map);
        // org.json escapes each "/" as "\/", so undoing it keeps URLs in the signed text as
        // written. The text is logged before the secret is appended and the result hashed.
        String signSource = json.toString().replace("\\/", "/");
        LogUtils.logError("SignCrypt", "原始报文 :" + signSource);
        return md5(signSource + ConfigPrefs.getValue("loginSecret", ""));
    }

}
