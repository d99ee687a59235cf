package com.ga.g.sdk.m.p.util.http;

import java.util.Map;

public class HttpRequest {
    /**
     * Opened as given; a malformed url ends the request with status -1.
     */
    final String url;
    /** Form parameters, sent in the body of a POST; may be null. */
    final Map<String, String> params;

    public HttpRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }
}
