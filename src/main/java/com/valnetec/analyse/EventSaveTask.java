package com.valnetec.analyse;

import org.json.JSONArray;

import java.io.FileOutputStream;

/**
 * Writes one event to a file of its own and queues that file for upload.
 */
public class EventSaveTask implements Runnable {
	/**
	 * Shared by all tasks, so two events with the same id and millisecond still get different file
	 * names.
	 */
	private static int sSequence;
	private final int level;
	private final AnalyticsEvent event;

	/**
	 * Level 2 and above go to the high-priority queue. The two counts that follow it are part of
	 * the caller's form and not used here.
	 */
	EventSaveTask(int level, int retries, int delay, AnalyticsEvent event) {
		this.level = level;
		this.event = event;
	}

	public static String getEventDirectory(boolean highLevel) {
		return FileUploadTask.getStorageDirectory() + "valnetec/" + (highLevel ? "high/" : "low/");
	}

	@Override
	public void run() {
		boolean highLevel = level >= 2;
		// e.g. <high dir>login_<millis>_3.
		String path = getEventDirectory(highLevel) + event.eventId + "_" + System.currentTimeMillis() + "_" + nextSequence();
		try {
			JSONArray events = new JSONArray();
			events.put(event.toJson());
			if (!FileUploadTask.createFileIfMissing(path)) {
				Logger.error("can't create " + path);
				return;
			}
			FileOutputStream out = new FileOutputStream(path);
			try {
				out.write(CodecUtil.encode(events.toString()));
			} finally {
				out.close();
			}
			// Queued only after the file is fully written and closed.
			UploadManager.addFile(path, highLevel);
		} catch (Exception e) {
			Logger.error("save event " + event.eventId + " failed: " + e.getMessage());
		}
	}

	private static synchronized int nextSequence() {
		return ++sSequence;
	}
}
