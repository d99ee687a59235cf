package com.valnetec.analyse;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceInfo {

	static JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// Read straight from Build, so every call gives the same three values.
		json.put("maker", Build.MANUFACTURER);
		json.put("model", Build.MODEL);
		json.put("android", Build.VERSION.RELEASE);
		return json;
	}
}
