package com.valnetec.analyse;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app that the events come from: package, version and channel.
 */
public class AppInfo {
	private static Context sContext;

	public static void init(Context context) {
		sContext = context;
	}

	static Context getContext() {
		return sContext;
	}

	static JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		String packageName = sContext.getPackageName();
		json.put("package", packageName);
		try {
			// Any failure reading the version gives "", so the rest of the object is still built.
			json.put("version", sContext.getPackageManager().getPackageInfo(packageName, 0).versionName);
		} catch (Exception e) {
			json.put("version", "");
		}
		// getIdentifier gives 0 when the app has no channelid string, and the channel is then "".
		int channelId = sContext.getResources().getIdentifier("channelid", "string", packageName);
		json.put("channel", channelId > 0 ? sContext.getString(channelId) : "");
		return json;
	}
}
