package com.valnetec.analyse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's file work, one task at a time, off the caller's thread.
 */
class TaskRunner {
	/**
	 * A single thread, so tasks run in submission order and never overlap.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	static void execute(Runnable task) {
		executor.execute(task);
	}
}
