/*
 * Base activity that holds app-wide static state: the current activity as context, a root
 * RelativeLayout, a Handler and one AndroidEngineCore. onCreate publishes the activity, inflates
 * the loading view into the root, reads the activity's meta-data and hands everything to the
 * engine core before running it. Lifecycle, configuration, focus, memory and back-key events go to
 * the engine after the superclass handles them. Static helpers for loading UI, URLs, display size,
 * version and device id all read the stored context, so they need onCreate to have run.
 */
package com.braravik.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public class AndroidBaseActivity extends Activity
{
	protected final static String LOG_TAG = "ege_" + AndroidBaseActivity.class.getSimpleName();
	
	/**
	 * Set to the most recently created activity, and the static getters cast it to Activity. It
	 * stays null until the first onCreate.
	 */
	protected static Context sContext;
	private static RelativeLayout sViewGroup;
	
	/**
	 * A no-argument Handler binds to the looper of the thread that first initialises this class;
	 * openURL posts its work there.
	 */
	protected static Handler sHandler = new Handler();
	/**
	 * One engine core per process, created at class load; a recreated activity calls init on the
	 * same object again.
	 */
	private static AndroidEngineCore sEngineCore =new AndroidEngineCore();

	public static RelativeLayout getLayout()
	{
		return sViewGroup;
	}
	
	/**
	 * sViewGroup must already be set by onCreate, or the posted runnable will fail.
	 */
	public static void showLoadingUI()
	{
		// runOnUiThread runs the change at once when already on the UI thread, and otherwise
		// queues it.
		getAppActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sViewGroup.findViewById(R.id.loadingProgressBar).setVisibility(View.VISIBLE);
			}
		});
	}
	
	public static void hideLoadingUI()
	{
		getAppActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sViewGroup.findViewById(R.id.loadingProgressBar).setVisibility(View.INVISIBLE);
			}
		});
	}

	public static Context getAppContext()
	{
		return sContext;
	}
	
	public static Activity getAppActivity()
	{
		return (Activity)sContext;
	}

	public static Handler getHandler()
	{
		return sHandler;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
		Log.w(LOG_TAG, "onCreate");
        super.onCreate(savedInstanceState);
        sContext = this;
        // The root layout must exist before engine init, which receives it as the view container.
        sViewGroup =new RelativeLayout(getAppContext());
        
        final LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(R.layout.loading, sViewGroup);
        setContentView(sViewGroup);
        
        PackageManager pm = this.getPackageManager();
		ActivityInfo info;
		try {
			// The meta-data is read for the engine. A missing component is turned into a
			// RuntimeException, which aborts creation.
			info = pm.getActivityInfo(getIntent().getComponent(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Error getting activity info", e);
		}
		String data_dir = getFilesDir().getAbsolutePath();
		// The init result is only logged, and run() is called either way.
		if (sEngineCore.init(data_dir, info, savedInstanceState, sViewGroup, this.getWindowManager(), getAssets(), sContext, this) == true) {
            Log.w(LOG_TAG, "start activity service OK");
        } else {
            Log.w(LOG_TAG, "start activity service failed");
        }
		sEngineCore.run();
    }
    public static void showSplashViewImage(Bitmap image){
        sEngineCore.showSplashImage(image);
    }
    public static void hideSplashImage(){
        sEngineCore.hideSplashImage();
    }
	@Override
	public void onBackPressed()
	{
		Log.w(LOG_TAG, "onBackPressed");
		// The engine sees the back key first; only when it returns false does the default back
		// handling, usually finishing the activity, take place.
		if( !sEngineCore.onBackPressed() )
		{
			super.onBackPressed();
		}
	}
	@Override
	protected void onDestroy() 
	{
		Log.w(LOG_TAG, "onDestroy");
		super.onDestroy();
	}
	@Override
	protected void onPause()
	{
		Log.w(LOG_TAG, "onPause");
		super.onPause();
		sEngineCore.onPause();
	}
	@Override
	protected void onResume()
	{
		Log.w(LOG_TAG, "onResume");
		super.onResume();
		sEngineCore.onResume();
	}
	@Override
	protected void onStop()
	{
		Log.w(LOG_TAG, "onStop");
		super.onStop();
		sEngineCore.onStop();
	}
	@Override
	protected void onRestart()
	{
		Log.w(LOG_TAG, "onRestart");
		super.onRestart();
		sEngineCore.onRestart();
	}
	@Override
	protected void onStart()
	{
		Log.w(LOG_TAG, "onStart");
		super.onStart();
		sEngineCore.onStart();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		sEngineCore.onConfigurationChanged(newConfig);
	}
	@Override
	public void onLowMemory()
	{
		Log.w(LOG_TAG, "onLowMemory");
		super.onLowMemory();
		sEngineCore.onLowMemory();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		sEngineCore.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	public static void quitApp()
	{
		Log.w(LOG_TAG, "quitApp");
		// Ends the whole process by PID instead of finishing the activity.
		android.os.Process.killProcess(AndroidUtils.getCurPID());
	}
	
	public static String getImei()
    {
        try {
            return ((TelephonyManager) getAppContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            // newer systems keep the device id from ordinary apps
            return null;
        }
    }
	
	public static String getVersion()
	{
		// Returned unchanged if the package lookup throws anything.
		String versionName = "unknown_version";
		try
		{
			versionName = getAppActivity().getPackageManager().getPackageInfo(getAppActivity().getPackageName(), 0).versionName;
		}
		catch (Exception e)
		{
		}
		return versionName;
	}

	public static void openURL(final String url)
	{
		String UrlPrefix = "http://";
		String fullUrl = url;
		if (!url.startsWith("http://") && !url.startsWith("https://"))
		{
			fullUrl = UrlPrefix + url;
		}
		
		class openURLRunnable implements Runnable
		{
			private String mURL;
			openURLRunnable(String url)
			{
				mURL = url;
			}
			@Override
			public void run()
			{
				// The literal is the standard VIEW action, so the system opens the URL in whatever
				// app handles it.
				Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(mURL));
				getAppActivity().startActivity(browserIntent);
			}
		}
		// The intent is started from the Handler's thread rather than the caller's.
		getHandler().post(new openURLRunnable(fullUrl));		
	}

	@SuppressWarnings("deprecation")
    public static int getDisplayWidth()
    {
    	// Uses the deprecated pixel-size getters of the default display.
    	Display display = getAppActivity().getWindowManager().getDefaultDisplay();
		return display.getWidth();
    }

    public static int getDisplayHeight()
    {
    	Display display = getAppActivity().getWindowManager().getDefaultDisplay();
		return display.getHeight();
    }

}
