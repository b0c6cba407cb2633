/*
 * Appends each parameter to the url and opens the connection with a 10 s connect timeout and a 20
 * s read timeout. Any answer but 200 becomes an IOException naming the code and address; otherwise
 * the body is returned decoded as UTF-8.
 */
package com.ellavel.dao;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * The one HTTP fetch of the app: the parameters are added to the query and the body comes back as
 * text.
 */
public class MySSLSocketFactory {
	public static String getinfo(String url, List<NameValuePair> params) throws IOException {
		StringBuilder sb = new StringBuilder(url);
		for (NameValuePair p : params) {
			// The first parameter opens the query unless the url already has one: list.php with
			// sa=x then count=5 becomes list.php?sa=x&count=5.
			sb.append(sb.indexOf("?") < 0 ? '?' : '&');
			sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(p.getValue()), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + sb);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			// Runs on success and on every failure above, including the non-200 case.
			conn.disconnect();
		}
	}
}
