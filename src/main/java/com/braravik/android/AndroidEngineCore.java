/*
 * Connects an Activity's lifecycle to the native engine and owns the engine's view, splash image
 * and motion sensors. init stores the Activity-side objects, and run() then loads the engine
 * library, creates and registers the three sensors, and builds the view. The lifecycle methods
 * forward each event to AndroidJNILib. onPause and onResume do nothing until run() has created
 * mView; they also unregister and re-register the sensors. The splash methods need InitView to
 * have run first, because mSplashView is null before it.
 */
package com.braravik.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;

public class AndroidEngineCore {
	private Activity mActivity;
	private WindowManager mWindowManager;
	private AssetManager mAssetManager;
	private Context mContext;
	private ViewGroup mViewGroup;
	private ActivityInfo mActivityInfo;
	private AndroidView mView;
	private ImageView mSplashView;
	private Bundle mSavedInstanceState;
	private String mDataDir;
	private AndroidAccelerometerSensor mAccelerometerSensor;	
	private AndroidGyroscopeSensor mGyroscopeSensor;
	private AndroidOrientationSensor mOrientationSensor;
	protected static final String LOG_TAG = "ege_" + AndroidEngineCore.class.getSimpleName();
	/**
	 * Bundle key used for retrieving native state
	 */
	public static final String KEY_NATIVE_SAVED_STATE = "android:native_state";
	
    // Service name 
	public static final String ACTION_INIT_WHEN_APP_CREATE = "com.braravik.android.service.action.app.create";
	public static final String EXTRA_PARAM = "com.braravik.android.service.extra.PARAM";
	
	/**
	 * Global init 
	 */
	public boolean init(String dataDir, 
			ActivityInfo activityInfo,
			Bundle savedInstanceState, 
			ViewGroup viewGroup, 
			WindowManager windowManager,
			AssetManager assetManager,
			Context context,
			Activity activity) {
		mDataDir = dataDir;
		mActivityInfo = activityInfo;
		mSavedInstanceState = savedInstanceState;
		mViewGroup = viewGroup;
		mWindowManager = windowManager;
		mAssetManager = assetManager;
		mContext = context;
		mActivity = activity;
		// Every field is stored even when the result is false; dataDir and savedInstanceState are
		// allowed to be null.
		return (mActivityInfo != null && mViewGroup != null && mWindowManager != null && 
				mAssetManager != null && mContext != null && mActivity != null);
	}
	
	/**
	 * Back key pressed
	 */
	public boolean onBackPressed() {
		return AndroidJNILib.OnBackPressed();
	}
	
	/**
	 * Global suspend
	 */
	public void onPause() {
		// The mView check means a pause or resume arriving before run() reaches neither the engine
		// nor the sensors.
		if(mView != null) {
			mView.onPause();
			AndroidJNILib.OnPauseActivity();
			// Sensors are unregistered while paused and registered again in onResume.
			unRegisterSensors();
		}
	}
	
	/**
	 * Global resume
	 */
	public void onResume() {
		if(mView != null) {
			mView.onResume();
			AndroidJNILib.OnResumeActivity();
			registerSensors();
		}
	}
	
	/**
	 * Global stop
	 */
	public void onStop() {
		AndroidJNILib.OnStopActivity();
	}
	
	/**
	 * Global restart
	 */
	public void onRestart() {
		AndroidJNILib.OnRestartActivity();
	}
	
	/**
	 * Global start
	 */
	public void onStart() {
		AndroidJNILib.OnStartActivity();
	}
	
	/**
	 * on Configuration changed
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		AndroidJNILib.onConfigureChanged(newConfig);
	}
	
	/**
	 * Low memory
	 */
	public void onLowMemory() {
		AndroidJNILib.onMemoryLow();
	}
	
	/**
	 * on Window Focus Changed
	 * @param hasFocus
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		AndroidJNILib.onWindowFocusChanged(hasFocus);
	}
	
	/** 
	 * Register Sensors
	 */
	private void registerSensors() {
		// Each sensor is checked separately, so this is harmless before InitSensors has created
		// them.
		if(mAccelerometerSensor != null){
			mAccelerometerSensor.registerListener();
		}
		if(mGyroscopeSensor != null) {
			mGyroscopeSensor.registerListener();
		}
		if(mOrientationSensor != null) {
			mOrientationSensor.registerListener();
		}
	}
	
	/**
	 * UnRegister Sensors
	 */
	private void unRegisterSensors() {
		if(mAccelerometerSensor != null) {
			mAccelerometerSensor.unRegisterListener();
		}
		if(mGyroscopeSensor != null) {
			mGyroscopeSensor.unRegisterListener();
		}
		if(mOrientationSensor != null) {
			mOrientationSensor.unRegisterListener();
		}
	}
	
	/**
	 * Init Sensors
	 */
	private void InitSensors() {
		mAccelerometerSensor = new AndroidAccelerometerSensor(mContext);
		mGyroscopeSensor = new AndroidGyroscopeSensor(mContext);
		mOrientationSensor = new AndroidOrientationSensor(mContext);
		// Listeners are registered at once, so events can arrive as soon as run() reaches this
		// point, before the view exists.
		registerSensors();
	}

	/** 
	 * init view
	 */
	private void InitView() {
		
        byte[] nativeState = null;
        
		if (mSavedInstanceState != null) {
			// Null on a fresh start; on recreation it holds whatever bytes were saved under
			// KEY_NATIVE_SAVED_STATE.
			nativeState = mSavedInstanceState
					.getByteArray(KEY_NATIVE_SAVED_STATE);
		}
		
		Display display = mWindowManager.getDefaultDisplay();
		File sd = Environment.getExternalStorageDirectory();
		String sdDir = sd.getAbsolutePath();
		
		ApplicationInfo appInfo = mContext.getApplicationInfo();
		
		mView = new AndroidView(mActivity);
		
		// The size passed is the default display's full width and height, not the size of
		// mViewGroup.
		mView.init(mActivity, mContext, mAssetManager, mDataDir, sdDir, mActivityInfo.packageName, appInfo.sourceDir, Build.VERSION.SDK_INT, nativeState, display.getWidth(), display.getHeight());
		
		mSplashView = new ImageView(mActivity);
		mSplashView.setVisibility(View.GONE);
		
		mViewGroup.addView(mView);
		
		// Added after the engine view so that, as the later child, it draws above it; it stays
		// GONE until showSplashImage.
		mViewGroup.addView(mSplashView);
	}
	
	public void showSplashImage(Bitmap bm) {
		// A null bitmap is ignored and the splash stays as it was.
		if(bm != null) {
			mSplashView.setVisibility(View.VISIBLE);
			mSplashView.setImageBitmap(bm);
			Log.w(LOG_TAG, "Show splash image");
		}
	}
	
	/**
	 * Hide splash image
	 */
	public void hideSplashImage() {
		class hideSplashImageRunnable implements Runnable {
			@Override
			public void run() {
				// Clears the image before hiding the view, so the bitmap is no longer held by the
				// ImageView.
				mSplashView.setImageResource(android.R.color.transparent);
				mSplashView.setVisibility(View.GONE);
			}
		}
		// Posted through AndroidBaseActivity's handler instead of changing the view on the calling
		// thread.
		AndroidBaseActivity.getHandler().post(new  hideSplashImageRunnable());	
	}
	
	/**
	 * Must follow a successful init, because InitView uses mWindowManager, mContext, mActivity,
	 * mActivityInfo and mViewGroup.
	 */
	public void run() {
		
		Log.w(LOG_TAG, "Phone info is:\n" + AndroidUtils.GetDeviceInfo());
		
		// Load engine library
		AndroidUtils.LoadLibrary("ege.core.android");
		
		// Init sensors
		InitSensors();
		
		// Init view
		InitView();
	}
}
