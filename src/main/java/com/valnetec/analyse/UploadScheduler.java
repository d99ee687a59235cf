package com.valnetec.analyse;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs UploadManager.uploadPending after a delay, on one thread, so uploads never overlap.
 */
class UploadScheduler {
	private static final UploadScheduler INSTANCE = new UploadScheduler();
	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

	static UploadScheduler getInstance() {
		return INSTANCE;
	}

	void scheduleUpload(long delayMillis) {
		// Each call schedules its own run. Calls made close together are not merged, so
		// uploadPending may run several times in a row.
		executor.schedule(new Runnable() {
			@Override
			public void run() {
				UploadManager.uploadPending();
			}
		}, delayMillis, TimeUnit.MILLISECONDS);
	}
}
