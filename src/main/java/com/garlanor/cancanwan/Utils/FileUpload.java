/*
 * Sends one POST and returns what HttpPost.read makes of the response stream. With no files, the
 * params become a URL-encoded form body. Otherwise each param and then each file is written as a
 * multipart part under a random boundary, with file contents streamed in 4 KB chunks. params must
 * not be null in either branch, and a null value is sent as an empty string. Connecting waits up
 * to 10 s and reading up to 30 s.
 */
package com.garlanor.cancanwan.Utils;

import com.garlanor.cancanwan.Json.HttpPost;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

/**
 * Posts the params to the url, as a form, or as multipart with the files when there are any, and
 * returns the reply's body. Blocks, so callers run it off the main thread.
 */
public class FileUpload {
    public static String post(String url, Map<String, String> params, Map<String, File> files) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        conn.setDoOutput(true);
        // A null file map and an empty one both choose the plain form body.
        if (files == null || files.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Pairs are joined with & and each value is percent-encoded as UTF-8, so a value
                // of x y&z goes out as x+y%26z.
                sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.write(sb.toString().getBytes("UTF-8"));
            out.close();
        } else {
            // A random UUID as the boundary is unlikely to appear inside any part's content.
            String boundary = UUID.randomUUID().toString();
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Each part is the boundary line, its header, a blank line and the value, ended by
                // CRLF.
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                        + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
            }
            for (Map.Entry<String, File> e : files.entrySet()) {
                // Files are sent as application/octet-stream, with the file's own name as the
                // filename.
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                        + e.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(e.getValue());
                try {
                    byte[] buf = new byte[4096];
                    // read returns -1 at end of file, which ends the loop.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    // The file is closed even when a write fails, before the exception leaves.
                    in.close();
                }
                // This CRLF separates the file data from the next boundary line.
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The closing boundary carries two trailing dashes; without it the body is unfinished.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            } finally {
                // Closing the stream ends the request body, even when writing a part failed.
                out.close();
            }
        }
        // getInputStream waits for the reply and throws an IOException for 4xx and 5xx statuses
        // instead of returning their body.
        return HttpPost.read(conn.getInputStream());
    }
}
