package com.ga.g.sdk.m.p.util.http;

public class HttpResponse {
    /** The HTTP status, or -1 when no answer came. */
    final int statusCode;
    /**
     * Null when statusCode is -1; otherwise the body text, which may be empty.
     */
    private final String content;

    HttpResponse(int statusCode, String content) {
        this.statusCode = statusCode;
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
