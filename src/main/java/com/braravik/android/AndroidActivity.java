/*
 * Main game activity built on the base activity. On creation it keeps the screen on and shows the
 * splash image through the engine core. Each lifecycle callback, activity result and new intent
 * first runs the superclass, so the engine core is updated, and then reports the same event name
 * and arguments to three receivers in a fixed order: native code, the vendor layer and then
 * Cs2Host. isAppOnForeground asks the system whether this app's process currently holds foreground
 * importance.
 */
package com.braravik.android;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.gartaren.cs2.Cs2Host;
import cn.gartaren.entry.NativeEventEntry;
import cn.gartaren.entry.VendorEventEntry;

import java.util.List;

public class AndroidActivity extends AndroidBaseActivity
{
	/**
	 * One key per callback; the same string goes to all three receivers for that callback.
	 */
	private static final String sActivityOnCreate = "Activity.onCreate";
	private static final String sActivityOnDestroy = "Activity.onDestroy";
	private static final String sActivityOnResume = "Activity.onResume";
	private static final String sActivityOnPause = "Activity.onPause";
	private static final String sActivityOnStart = "Activity.onStart";
	private static final String sActivityOnStop = "Activity.onStop";
	private static final String sActivityOnRestart = "Activity.onRestart";
	private static final String sActivityOnActivityResult = "Activity.onActivityResult";
	private static final String sActivityOnNewIntent = "Activity.onNewIntent";

	private boolean isAppForeground = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// super must run first: the base class sets the static context, builds the layout and
		// creates and runs the engine core that showSplashViewImage draws into.
		super.onCreate(savedInstanceState);
		// Keeps the display awake while this activity's window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		showSplashViewImage(BitmapFactory.decodeResource(this.getResources(), cn.gartaren.cs2.R.drawable.splash_screen));
		
		//Cs2(分析中心:发送事件)
		NativeEventEntry.sendEventToNative(sActivityOnCreate, this);
		VendorEventEntry.sendEventToVendor(sActivityOnCreate, this);
		Cs2Host.instance().handleHostEvent(sActivityOnCreate, this);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onDestroy()
	{
		// The base class only logs destroy, so the receivers are told after that log.
		super.onDestroy();
		
		//Cs2(分析中心:发送事件)
		NativeEventEntry.sendEventToNative(sActivityOnDestroy, this);
		VendorEventEntry.sendEventToVendor(sActivityOnDestroy, this);
		Cs2Host.instance().handleHostEvent(sActivityOnDestroy, this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		
		//Cs2(分析中心:发送事件)
		NativeEventEntry.sendEventToNative(sActivityOnStart, this);
		VendorEventEntry.sendEventToVendor(sActivityOnStart, this);
		Cs2Host.instance().handleHostEvent(sActivityOnStart, this);
	}

	@Override
	protected void onPause()
	{
		// super pauses the engine core before the receivers hear of the pause; onResume, onStop
		// and onRestart follow the same order.
		super.onPause();
		//Cs2(分析中心:发送事件)
		NativeEventEntry.sendEventToNative(sActivityOnPause, this);
		VendorEventEntry.sendEventToVendor(sActivityOnPause, this);
		Cs2Host.instance().handleHostEvent(sActivityOnPause, this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		//Cs2(分析中心:发送事件)
		NativeEventEntry.sendEventToNative(sActivityOnResume, this);
		VendorEventEntry.sendEventToVendor(sActivityOnResume, this);
		Cs2Host.instance().handleHostEvent(sActivityOnResume, this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		
		//Cs2(分析中心:发送事件)
		NativeEventEntry.sendEventToNative(sActivityOnStop, this);
		VendorEventEntry.sendEventToVendor(sActivityOnStop, this);
		Cs2Host.instance().handleHostEvent(sActivityOnStop, this);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		
		//Cs2(分析中心:发送事件)
		NativeEventEntry.sendEventToNative(sActivityOnRestart, this);
		VendorEventEntry.sendEventToVendor(sActivityOnRestart, this);
		Cs2Host.instance().handleHostEvent(sActivityOnRestart, this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The request code, result code and intent data reach each receiver unchanged.
		super.onActivityResult(requestCode, resultCode, data);
		
		//Cs2(分析中心:发送事件)
		NativeEventEntry.sendEventToNative(sActivityOnActivityResult, this, requestCode, resultCode, data);
		VendorEventEntry.sendEventToVendor(sActivityOnActivityResult, this, requestCode, resultCode, data);
		Cs2Host.instance().handleHostEvent(sActivityOnActivityResult, this, requestCode, resultCode, data);
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// The new intent is passed to each receiver in the same order as the lifecycle events.
		NativeEventEntry.sendEventToNative(sActivityOnNewIntent, this,intent);
		VendorEventEntry.sendEventToVendor(sActivityOnNewIntent,this,intent);
		Cs2Host.instance().handleHostEvent(sActivityOnNewIntent,this,intent);
	}
	
	/**
	 * Returns true only if a running process whose name exactly equals the package name has
	 * IMPORTANCE_FOREGROUND. A null process list gives false, and a process with a suffixed name
	 * never matches.
	 */
	public boolean isAppOnForeground() 
	{
	    ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
	    String packageName = getApplicationContext().getPackageName();
	    List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
	    if (appProcesses == null)
	        return false;
	    for (RunningAppProcessInfo appProcess : appProcesses)
	    {
	        // The name of the process that this object is associated with.
	        if (appProcess.processName.equals(packageName) && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
	        {
	            return true;
	        }
	    }
	    return false;
	}
}
