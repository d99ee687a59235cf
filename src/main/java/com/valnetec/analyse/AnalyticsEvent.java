package com.valnetec.analyse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One analytics event: its id, when it happened, and its fields.
 */
public class AnalyticsEvent {
	final String eventId;
	/**
	 * Taken when the event is built, not when it is saved or sent.
	 */
	private final long time = System.currentTimeMillis();
	private final JSONObject fields = new JSONObject();

	public AnalyticsEvent(String eventId) {
		this.eventId = eventId;
	}

	public AnalyticsEvent put(String name, Object value) {
		try {
			// A value JSON rejects, such as a NaN double, is dropped with a log line. The event is
			// still returned, so chaining goes on.
			fields.put(name, value);
		} catch (JSONException e) {
			Logger.error("event " + eventId + " drops field " + name + ": " + e.getMessage());
		}
		return this;
	}

	JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", eventId);
		json.put("time", time);
		json.put("fields", fields);
		return json;
	}
}
