/*
 * Holds a URL and a parameter map, and turns the map into a form-encoded string that
 * HttpConnectionHelper uses as the GET query or the POST body.
 */
package com.obbenix.android.gempaysdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * http request
 */
public final class HttpRequest {

    private Map<String, Object> params;
    private String url;
    /**
     * Charset used to percent-encode parameter values.
     */
    private String charset = "UTF-8";


    public HttpRequest(String url, Map<String, Object> params) {
        this.url = url;
        this.params = params;
    }

    final String getUrl() {
        return url;
    }

    /**
     * build query
     */
    final String buildQueryString() {

        // A null or empty map gives "". Otherwise each entry adds key=value&, and the trailing &
        // is removed, so {a=1, b=x y} becomes a=1&b=x+y, in map order.
        if (params != null && params.size() > 0) {
            StringBuilder builder = new StringBuilder("");
            for (Map.Entry<String, Object> param : params.entrySet()) {
                builder.append(param.getKey());
                builder.append("=");
                try {
                    Object value = param.getValue();
                    String encode = "";
                    // A null value is sent as an empty value, for example "a=".
                    if (value != null) {
                        encode = value.toString();
                    }
                    builder.append(URLEncoder.encode(encode, charset));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                builder.append("&");
            }
            builder.deleteCharAt(builder.length() - 1);
            return builder.toString();
        }
        return "";
    }

    /**
     * log parameter
     */
    public final void logRequest() {
        // This logs at error level through AppLog, so it appears only when logging is enabled.
        AppLog.error("HTTPRequest",
                String.format("request is %s ? %s", url, buildQueryString()));

    }

}
