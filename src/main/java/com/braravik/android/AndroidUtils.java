package com.braravik.android;

import android.os.Build;

public class AndroidUtils {

	/**
	 * Three lines joined by newlines, e.g. "Manufacturer: X\nModel: Y\nAndroid: 9 (SDK 28)".
	 */
	public static String GetDeviceInfo() {
		return "Manufacturer: " + Build.MANUFACTURER + "\nModel: " + Build.MODEL
				+ "\nAndroid: " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")";
	}

	public static void LoadLibrary(String name) {
		System.loadLibrary(name);
	}

	public static int getCurPID() {
		return android.os.Process.myPid();
	}
}
