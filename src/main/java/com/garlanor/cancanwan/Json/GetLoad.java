/*
 * Appends each map entry to the URL as an encoded query pair and opens a GET with 10-second
 * timeouts. The body is read through HttpPost.read. Any exception, including an HTTP error status,
 * yields "".
 */
package com.garlanor.cancanwan.Json;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A GET with the map as its query; returns the reply's body, or "" when the call fails.
 */
public class GetLoad {
    public static String get(String url, Map<String, String> params) {
        try {
            StringBuilder sb = new StringBuilder(url);
            // With url "a?x=1" and params {b: "c d"}, this builds "a?x=1&b=c+d". Keys go in
            // unencoded, and a null value becomes the text "null".
            String sep = url.contains("?") ? "&" : "?";
            for (Map.Entry<String, String> e : params.entrySet()) {
                sb.append(sep).append(e.getKey()).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                sep = "&";
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            return HttpPost.read(conn.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
