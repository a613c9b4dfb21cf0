package com.amap.api.col.track;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * HTTP request of AMap's track service (tsapi.amap.com): the subclass gives the URL, the headers,
 * for a POST the body and the signed parameters, and parses the reply. The setting
 * amap.trackServer (a system property) replaces the service's host, for example with a local
 * replacement of the service.
 */
public abstract class BaseRequest {
    static final String HOST = "https://tsapi.amap.com";

    protected Context context;
    protected Object query;
    protected boolean isPost;
    protected boolean isPostRequest;

    public BaseRequest(Context context, Object query) {
        this.context = context;
        this.query = query;
    }

    protected abstract Object parseResponse(String content) throws AmapException;

    public abstract String getURL();

    public byte[] getEntityBytes() {
        return null;
    }

    public Map<String, String> getParams() {
        return null;
    }

    public Map<String, String> getRequestHead() {
        return null;
    }

    /** The text the signature covers: the parameters of the query text, sorted by name. */
    protected String buildSignData(String queryText) {
        String[] pairs = queryText.split("&");
        Arrays.sort(pairs);
        StringBuilder sb = new StringBuilder();
        for (String pair : pairs) {
            sb.append(sb.length() > 0 ? "&" : "").append(pair);
        }
        return sb.toString();
    }

    protected String buildSignContent(String queryText) {
        return buildSignData(queryText);
    }

    /**
     * Sends the request on the calling thread (not the main one), checks the reply's error code
     * with ApiResponseChecker and returns what parseResponse makes of it.
     */
    public Object request() throws AmapException {
        boolean post = isPost || isPostRequest;
        String url = getURL();
        String server = System.getProperty("amap.trackServer");
        if (server != null && url.startsWith(HOST)) {
            url = server + url.substring(HOST.length());
        }
        Map<String, String> params = post ? getParams() : null;
        if (params != null) {
            StringBuilder sb = new StringBuilder(url.contains("?") ? "&" : "?");
            for (Map.Entry<String, String> e : params.entrySet()) {
                sb.append(sb.length() > 1 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
            url += sb;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(post ? "POST" : "GET");
            Map<String, String> headers = getRequestHead();
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    connection.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (post) {
                byte[] body = getEntityBytes();
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body == null ? new byte[0] : body);
                out.close();
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new AmapException(code, "http " + code + " " + connection.getResponseMessage());
            }
            InputStream in = connection.getInputStream();
            if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                content.write(buffer, 0, n);
            }
            in.close();
            String text = content.toString("UTF-8");
            ApiResponseChecker.checkResponse(text, null);
            return parseResponse(text);
        } catch (AmapException e) {
            throw e;
        } catch (Exception e) {
            throw new AmapException(e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
