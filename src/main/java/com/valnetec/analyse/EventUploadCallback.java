package com.valnetec.analyse;

import com.valnetec.net.http.HttpResponseHandler;

/**
 * Answer to a live event upload: a failed one is saved for a later upload.
 */
class EventUploadCallback implements HttpResponseHandler {
	private final AnalyticsEvent event;

	EventUploadCallback(AnalyticsEvent event) {
		this.event = event;
	}

	@Override
	public void onSuccess(String responsePayload) {
		Logger.debug("upload event " + event.eventId + " success");
	}

	@Override
	public void onFailure() {
		// A failed live upload is saved to a file and queued, not retried here.
		Logger.debug("upload event " + event.eventId + " failed, save it");
		UploadManager.saveEvent(event);
	}
}
