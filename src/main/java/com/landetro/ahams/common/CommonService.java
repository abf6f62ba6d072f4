/*
 * Sends a form-encoded POST and reads the whole reply as UTF-8 text in one blocking call. Callers
 * get the body, null for any failure or non-200 status, or a SocketTimeoutException when the
 * server is too slow.
 */
package com.landetro.ahams.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 服务器通信：以 UTF-8 表单方式 POST 参数，返回应答内容
 */
public class CommonService {

	/**
	 * Milliseconds, applied to the connect and to every read separately.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * 连接失败或应答非 200 时返回 null；超时抛出 SocketTimeoutException
	 */
	public static String post(String url, Map<String, String> params) throws SocketTimeoutException {
		StringBuilder body = new StringBuilder();
		try {
			if (params != null) {
				// Pairs are joined by & in the map's iteration order; a null value still sends its
				// key, e.g. {a: x y, b: null} gives a=x+y&b=.
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
					if (entry.getValue() != null) {
						body.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
					}
				}
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			// Writing the body and closing the stream sends the request; getResponseCode then
			// waits for the reply.
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] bytes = new byte[4096];
			int n;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((n = in.read(bytes)) > 0) {
				buffer.write(bytes, 0, n);
			}
			in.close();
			conn.disconnect();
			return buffer.toString("UTF-8");
		} catch (SocketTimeoutException e) {
			throw e;
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}
}
