package com.valnetec.net.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * POSTs each request on a background thread: HTTP 200 is a success with the answer's text, any
 * other answer or an I/O error a failure.
 */
public class HttpDispatcher {
	private static final HttpDispatcher INSTANCE = new HttpDispatcher();
	/**
	 * All requests share one thread, so they go out in order and handlers run on that thread.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static HttpDispatcher getInstance() {
		return INSTANCE;
	}

	public void send(final HttpRequest request, final HttpResponseHandler handler) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String answer = post(request);
				if (answer != null) {
					handler.onSuccess(answer);
				} else {
					handler.onFailure();
				}
			}
		});
	}

	private static String post(HttpRequest request) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(request.url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			OutputStream out = connection.getOutputStream();
			out.write(request.body);
			out.close();
			// Any status but 200, even another 2xx, is a failure, and no body is read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				text.write(buffer, 0, n);
			}
			in.close();
			return text.toString("UTF-8");
		} catch (Exception e) {
			// Any exception, including a malformed url or a timeout, is reported as a failure.
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
