package com.valnetec.net.http;

public class HttpRequest {
	final String url;
	/**
	 * Written unchanged as the POST body.
	 */
	final byte[] body;

	public HttpRequest(String url, byte[] body) {
		this.url = url;
		this.body = body;
	}
}
