/*
 * Sends a string body as one blocking HTTP POST on the caller's thread and gathers the reply into
 * a byte array; connecting and each read wait at most 15 seconds.
 */
package com.calmedor.elsavio.payproviders;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WeixinUtils {
	// POST entity到url, 返回应答内容; 失败返回null
	public static byte[] httpPost(String url, String entity) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setConnectTimeout(15 * 1000);
			connection.setReadTimeout(15 * 1000);
			// The body below is encoded as ISO8859-1 too, so the header and the bytes agree;
			// characters outside that set become '?'.
			connection.setRequestProperty("Content-Type", "text/xml; charset=ISO8859-1");
			// Closing the output stream before the response code is read completes the request
			// body.
			try (OutputStream out = connection.getOutputStream()) {
				out.write(entity.getBytes("ISO8859-1"));
			}
			// Any status other than 200 returns null; the second getResponseCode reuses the status
			// already read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.i("3pay", "weixin httpPost status " + connection.getResponseCode());
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					body.write(buffer, 0, len);
				}
			}
			return body.toByteArray();
		} catch (Exception e) {
			Log.i("3pay", "weixin httpPost " + e.toString());
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
