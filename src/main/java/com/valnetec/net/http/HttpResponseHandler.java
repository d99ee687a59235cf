package com.valnetec.net.http;

/**
 * HttpDispatcher calls exactly one of these per request, on its own thread.
 */
public interface HttpResponseHandler {
	void onSuccess(String responsePayload);

	void onFailure();
}
