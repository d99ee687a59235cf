package com.valnetec.analyse;

/**
 * The upload settings. The collector's URL is the app's string resource cc_upload_url.
 */
class UploadConfig {
	static int retryInterval = 30;
	static boolean uploadDisabled = false;
	static boolean wifiOnly = false;

	static int getRetryInterval() {
		return retryInterval;
	}

	static boolean isUploadDisabled() {
		return uploadDisabled;
	}

	static boolean isWifiOnly() {
		return wifiOnly;
	}

	static String getUploadUrl() {
		android.content.Context context = AppInfo.getContext();
		// Throws Resources.NotFoundException when the app has no cc_upload_url string.
		return context.getString(context.getResources().getIdentifier("cc_upload_url", "string", context.getPackageName()));
	}
}
