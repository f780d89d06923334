/*
 * Sends a form-encoded POST and returns the whole reply decoded as UTF-8. The parameters are
 * URL-encoded into the request body, and the output stream, input stream and connection are each
 * released in finally blocks, even when a step throws.
 */
package com.melrafen.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网关请求: 表单 POST (UTF-8), 返回应答正文.
 */
public class WebUtils {

	private static final String CHARSET = "UTF-8";

	public static String doPost(String url, Map<String, String> params, int connectTimeout,
			int readTimeout) throws IOException {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// An entry with a null key or null value is left out of the body entirely rather
				// than sent as empty.
				if (entry.getKey() == null || entry.getValue() == null) {
					continue;
				}
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
						.append(URLEncoder.encode(entry.getValue(), CHARSET));
			}
		}
		byte[] body = query.toString().getBytes(CHARSET);

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			// Both timeouts are in milliseconds, and 0 means no limit.
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=" + CHARSET);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			// For HTTP error statuses, getInputStream throws an IOException, so the caller gets an
			// exception instead of the error body.
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) != -1) {
					buf.write(b, 0, n);
				}
				// The reply is always decoded as UTF-8, whatever charset the server declares.
				return new String(buf.toByteArray(), CHARSET);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
