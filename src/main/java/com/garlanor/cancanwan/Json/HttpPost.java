package com.garlanor.cancanwan.Json;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a form body ("a=1&b=2") and returns the reply's body, or "" when the call fails. Blocks,
 * so callers run it off the main thread.
 */
public class HttpPost {
    public static String sendPost(String url, String param) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(param.getBytes("UTF-8"));
            out.close();
            return read(conn.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The whole body, as UTF-8 text. */
    public static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
