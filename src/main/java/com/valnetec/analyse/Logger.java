package com.valnetec.analyse;

import android.util.Log;

class Logger {
	/**
	 * Debug and error lines alike go under this one tag.
	 */
	private static final String TAG = "CCAnalyse";

	static void debug(String msg) {
		Log.d(TAG, msg);
	}

	static void error(String msg) {
		Log.e(TAG, msg);
	}
}
