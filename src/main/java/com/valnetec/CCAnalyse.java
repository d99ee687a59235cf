package com.valnetec;

import android.app.Activity;

import com.valnetec.analyse.AnalyticsEvent;
import com.valnetec.analyse.AppInfo;
import com.valnetec.analyse.EventSaveTask;
import com.valnetec.analyse.FileUploadTask;
import com.valnetec.analyse.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The analytics SDK's entry: sessions follow the activity's resume and pause.
 */
public class CCAnalyse {
	/**
	 * Set before the scan, so a later init skips the scan even if this one threw.
	 */
	private static boolean sKeptFilesQueued;

	/**
	 * Gives the SDK its context and, once a process, queues the files that earlier runs left unsent.
	 */
	public static void init(Activity activity) {
		// Runs on every init, so the latest application context is the one kept.
		AppInfo.init(activity.getApplicationContext());
		if (sKeptFilesQueued) {
			return;
		}
		sKeptFilesQueued = true;
		// High-priority files are queued before low-priority ones.
		for (boolean highLevel : new boolean[] { true, false }) {
			List<String> files = new ArrayList<String>();
			String directory = EventSaveTask.getEventDirectory(highLevel);
			// A directory that checkPathType rejects is skipped, leaving its list empty.
			if (FileUploadTask.checkPathType(directory, true)) {
				FileUploadTask.collectFilePaths(new File(directory), files);
			}
			for (String file : files) {
				UploadManager.addFile(file, highLevel);
			}
		}
	}

	public static void onResume(Activity activity) {
		UploadManager.uploadEvent(new AnalyticsEvent("session_start"));
	}

	public static void onPause(Activity activity) {
		UploadManager.uploadEvent(new AnalyticsEvent("session_end"));
	}
}
