package com.braravik.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The engine's drawing surface. Surface and frame callbacks and touches go to native code.
 */
public class AndroidView extends GLSurfaceView {

	public AndroidView(Context context) {
		super(context);
		// This must come before setRenderer, which GLSurfaceView requires. It asks for an OpenGL
		// ES 2 context.
		setEGLContextClientVersion(2);
		// These callbacks run on the GL render thread, not the UI thread, so native surface and
		// frame calls arrive there.
		setRenderer(new Renderer() {
			@Override
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
				AndroidJNILib.OnCreateSurface();
			}

			@Override
			public void onSurfaceChanged(GL10 gl, int width, int height) {
				AndroidJNILib.OnResizeSurface(width, height);
			}

			@Override
			public void onDrawFrame(GL10 gl) {
				AndroidJNILib.OnRender();
			}
		});
	}

	/**
	 * Hands every argument, in order, to the engine's OnCreateActivity.
	 */
	public void init(Activity activity, Context context, AssetManager assetManager, String dataDir,
			String sdDir, String packageName, String sourceDir, int sdkVersion, byte[] nativeState,
			int width, int height) {
		AndroidJNILib.OnCreateActivity(activity, context, assetManager, dataDir, sdDir, packageName,
				sourceDir, sdkVersion, nativeState, width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The action index names the pointer that went down or up. MOVE ignores it because one
		// move event carries every pointer. Coordinates are cut to whole pixels.
		int index = event.getActionIndex();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				AndroidJNILib.OnHandleTouchBegin(event.getPointerId(index), (int) event.getX(index), (int) event.getY(index));
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < event.getPointerCount(); i++) {
					AndroidJNILib.OnHandleTouchMove(event.getPointerId(i), (int) event.getX(i), (int) event.getY(i));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				AndroidJNILib.OnHandleTouchEnd(event.getPointerId(index), (int) event.getX(index), (int) event.getY(index));
				break;
		}
		// Every event is consumed, so the view keeps receiving the rest of each gesture.
		return true;
	}
}
