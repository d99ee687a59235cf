/*
 * A read-only pair of status code and body; the helpers use -2 and -1 for failures and a null body
 * when the status is not 200.
 */
package com.obbenix.android.gempaysdk.util;

/**
 * http response
 */
public final class HttpResponse {

	/**
	 * status code
	 */
	private int statusCode;
	/**
	 * response body
	 */
	private String body;

	public final int getStatusCode() {
		return statusCode;
	}

	public final String getBody() {
		return body;
	}

	public HttpResponse(int statusCode, String body) {
		this.statusCode = statusCode;
		this.body = body;
	}

}
