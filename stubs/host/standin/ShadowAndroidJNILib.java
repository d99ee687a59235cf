package standin;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;

import com.braravik.android.AndroidJNILib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The engine's side of AndroidJNILib, for the calls that the Java side makes (see Engine). */
@Implements(AndroidJNILib.class)
public class ShadowAndroidJNILib {
	@Implementation
	protected static void OnCreateActivity(Activity activity, Context context, AssetManager assetManager, String version,
			String internalDataPath, String externalDataPath, String obb, int screenWidth, byte[] assetMD5,
			int contentWidth, int contentHeight) {
		Engine.record("OnCreateActivity", activity, context, assetManager, version, internalDataPath, externalDataPath,
				obb, screenWidth, assetMD5, contentWidth, contentHeight);
	}

	@Implementation protected static void OnStartActivity() { Engine.record("OnStartActivity"); }
	@Implementation protected static void OnRestartActivity() { Engine.record("OnRestartActivity"); }
	@Implementation protected static void OnStopActivity() { Engine.record("OnStopActivity"); }
	@Implementation protected static void OnPauseActivity() { Engine.record("OnPauseActivity"); }
	@Implementation protected static void OnResumeActivity() { Engine.record("OnResumeActivity"); }
	@Implementation protected static void OnCreateSurface() { Engine.record("OnCreateSurface"); }
	@Implementation protected static void OnResizeSurface(int width, int height) { Engine.record("OnResizeSurface", width, height); }

	@Implementation
	protected static int OnRender() {
		Engine.record("OnRender");
		return 0;
	}

	@Implementation
	protected static boolean OnBackPressed() {
		Engine.record("OnBackPressed");
		return false;
	}

	@Implementation protected static void OnHandleTouchBegin(int id, int x, int y) { Engine.record("OnHandleTouchBegin", id, x, y); }
	@Implementation protected static void OnHandleTouchMove(int id, int x, int y) { Engine.record("OnHandleTouchMove", id, x, y); }
	@Implementation protected static void OnHandleTouchEnd(int id, int x, int y) { Engine.record("OnHandleTouchEnd", id, x, y); }
	@Implementation protected static void OnAccelerometerSensorChanged(float x, float y, float z) { Engine.record("OnAccelerometerSensorChanged", x, y, z); }
	@Implementation protected static void OnGyroscopeSensorChanged(float x, float y, float z) { Engine.record("OnGyroscopeSensorChanged", x, y, z); }
	@Implementation protected static void OnOrientationSensorChanged(float x, float y, float z) { Engine.record("OnOrientationSensorChanged", x, y, z); }
	@Implementation protected static void onWindowFocusChanged(boolean focus) { Engine.record("onWindowFocusChanged", focus); }
	@Implementation protected static void onMemoryLow() { Engine.record("onMemoryLow"); }
	@Implementation protected static void onConfigureChanged(Configuration config) { Engine.record("onConfigureChanged", config); }
	@Implementation protected static void OnShake() { Engine.record("OnShake"); }
}
