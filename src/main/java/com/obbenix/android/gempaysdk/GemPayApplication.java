/*
 * Application subclass built on the Unicom wrapper. In onCreate it loads the native library
 * "megjb", but only in the app's main process. It then forwards onCreate, onLowMemory and
 * onConfigurationChanged to the static wrapper instance whenever that field is non-null.
 */
package com.obbenix.android.gempaysdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.obbenix.android.gempaysdk.util.AppLog;
import com.unicom.shield.UnicomApplicationWrapper;

public class GemPayApplication extends UnicomApplicationWrapper{
	
	private static final String TAG = GemPayApplication.class.getSimpleName();
	
	private static UnicomApplicationWrapper unicom = null;
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		initGemPayApplication(getApplicationContext());
	}
	
	/*
	 *  初始化GemPayApplication
	 */
	private void initGemPayApplication(Context context){
		
		// The library loads only when this process's name equals the package name, which is the
		// default process. Processes with other names, and the "" fallback of getCurProcessName,
		// skip it.
		if(getCurProcessName(context).equals(context.getPackageName())){
			try{
				System.loadLibrary("megjb");
			}catch (Exception e) {
				AppLog.verbose(TAG, "load AndGame library error");
				e.printStackTrace();
			}
			AppLog.debug(TAG, "load AndGame library");
		}
		// Forwarded after super.onCreate and after the library load.
		if(unicom != null){
			Log.e("mikoto", "unicom. onCreate");
			unicom.onCreate();
		}
	}

	@Override
	public void onLowMemory() {
		if(unicom != null){
			unicom.onLowMemory();
		}
		super.onLowMemory();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(unicom != null){
			unicom.onConfigurationChanged(newConfig);
		}
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Matches this process's pid against the running app processes. It returns "" when no entry
	 * matches.
	 */
	private String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return "";
	}
}
