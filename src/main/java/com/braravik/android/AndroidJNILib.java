/*
 * Declares the static native entry points through which Java code hands activity lifecycle,
 * surface, render, key, touch, sensor and configuration events to native code. The class holds no
 * state and no Java logic, so each call goes straight to the native implementation. Calling any of
 * them before the native library is loaded throws UnsatisfiedLinkError.
 */
package com.braravik.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * JNI纯静态函数
 * 
 *
 */
public class AndroidJNILib
{
	// @formatter:off
	
	public static native void	OnCreateActivity(
		Activity	activity,
        Context     context,
        AssetManager assetManager,
        String      version,
        String      internalDataPath,
        String      externalDataPath,
		String		obb,
        int         screenWidth,
        byte[]      assetMD5,
        int         contentWidth, 
        int         contentHeight);
	
	public static native void	OnDestroyActivity();

	public static native void	OnStartActivity();
	public static native void	OnRestartActivity();
	public static native void	OnStopActivity();
	public static native void	OnPauseActivity();
	public static native void	OnResumeActivity();

	public static native void	OnCreateSurface();
	public static native void	OnResizeSurface(int width, int height);
	
	/**
	 * The int result is produced natively, and nothing in this class interprets it.
	 */
	public static native int	OnRender();

	/**
	 * Each boolean result in this group comes from native code, and nothing here decides its
	 * meaning.
	 */
	public static native boolean OnBackPressed();
    public static native boolean OnKeyDown(int keyCode);
    public static native boolean OnKeyUp(int keyCode);
    public static native boolean OnKeyLongPress(int keyCode);
    
    public static native boolean OnDispatchGenericMotionEvent(MotionEvent event);
    public static native boolean OnDispatchKeyEvent(KeyEvent event);
	
	/**
	 * Touch callbacks take a pointer id and integer coordinates, so a caller must convert
	 * MotionEvent float positions before passing them.
	 */
	public static native void	OnHandleTouchBegin(int id, int x, int y);
	public static native void	OnHandleTouchMove(int id, int x, int y);
	public static native void	OnHandleTouchEnd(int id, int x, int y);
	
	public static native void	OnAccelerometerSensorChanged(float x, float y, float z);
	public static native void	OnGyroscopeSensorChanged(float x, float y, float z);
	public static native void	OnOrientationSensorChanged(float x, float y, float z);

	public static native void	onWindowFocusChanged(boolean focus);
	public static native void	onMemoryLow();
	public static native void	onConfigureChanged(Configuration config);
	public static native void	OnShake();
    
	// @formatter:on
}
