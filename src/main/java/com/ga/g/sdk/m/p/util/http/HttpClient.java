package com.ga.g.sdk.m.p.util.http;

import com.ga.g.sdk.m.p.util.GSLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends one request on a background thread, GET or POST, and hands the answer to the callback.
 */
public class HttpClient {
    private static final String TAG = "HttpClient";

    public interface ReportCallback {
        void onResponse(HttpResponse response);
    }

    private final boolean post;
    private final ReportCallback callback;

    public HttpClient(boolean post, ReportCallback callback) {
        this.post = post;
        this.callback = callback;
    }

    /**
     * Every request gets a new thread, and the callback runs on that thread, never on the
     * caller's.
     */
    public void send(final HttpRequest request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The callback always gets a response; a failure arrives as status -1 with null
                // content.
                callback.onResponse(execute(request));
            }
        }).start();
    }

    private HttpResponse execute(HttpRequest request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            // Ten seconds each for connecting and reading. A timeout ends the request as status
            // -1.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (post) {
                StringBuilder body = new StringBuilder();
                // Null params send an empty body. Pairs are form-encoded and joined by '&', e.g.
                // a=1 and b="x&y" give a=1&b=x%26y.
                if (request.params != null) {
                    for (Map.Entry<String, String> param : request.params.entrySet()) {
                        if (body.length() > 0) body.append('&');
                        body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                    }
                }
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            // From 400 up, the text comes from the error stream. That stream may be null, and the
            // content is then empty.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) content.write(buffer, 0, n);
                in.close();
            }
            return new HttpResponse(status, content.toString("UTF-8"));
        } catch (Exception e) {
            GSLogger.log(TAG, "request " + request.url + " failed: " + e);
            return new HttpResponse(-1, null);
        } finally {
            // Runs on every path, including after an exception.
            if (connection != null) connection.disconnect();
        }
    }
}
