package com.braravik.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.gartaren.cs2.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.List;

import standin.Engine;

/** The engine's web view, recorder, sensors and touches. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theEngineDrivesAWebView() throws Exception {
		AndroidActivity activity = Launch.startGame().get();
		AndroidWebView web = new AndroidWebView();
		// 42 is the id that comes back as the first argument of every web view callback.
		web.init(42, activity, activity);
		// Before a page is opened, all four scroll values read 0.
		assertEquals(List.of(0, 0, 0, 0), List.of(web.getScrollX(), web.getScrollY(), web.getScrollWidth(), web.getScrollHeight()));
		web.openURL("http://127.0.0.1/page");
		// The web view is added as the layout's last child only after the looper runs.
		idle();
		RelativeLayout layout = AndroidBaseActivity.getLayout();
		WebView view = (WebView) layout.getChildAt(layout.getChildCount() - 1);
		ShadowWebView shadow = shadowOf(view);
		// Two history entries give back and forward somewhere to go.
		shadow.pushEntryToHistory("http://127.0.0.1/first");
		shadow.pushEntryToHistory("http://127.0.0.1/page");
		web.setMargins(1, 2, 3, 4);
		web.show(false);
		web.scrollX(30);
		web.scrollY(40);
		web.back();
		web.forward();
		web.reload();
		web.stop();
		idle();
		// Back, forward and reload load no new URL, so the last one loaded is still the opened
		// page.
		assertEquals("http://127.0.0.1/page", shadow.getLastLoadedUrl());
		assertEquals(View.INVISIBLE, view.getVisibility());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		assertEquals(List.of(1, 2, 3, 4), List.of(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin));
		assertEquals(List.of(30, 40), List.of(web.getScrollX(), web.getScrollY()));
		assertEquals(List.of(1, 1, 1), List.of(shadow.getGoBackInvocations(), shadow.getGoForwardInvocations(), shadow.getReloadInvocations()));

		Engine.calls.clear();
		// The clients report to the engine synchronously, since the checks follow with no idle.
		shadow.getWebViewClient().onPageFinished(view, "http://127.0.0.1/page");
		shadow.getWebChromeClient().onProgressChanged(view, 60);
		shadow.getWebViewClient().onReceivedError(view, -2, "lookup failed", "http://127.0.0.1/x");
		assertArrayEquals(new Object[] { 42, "http://127.0.0.1/page" }, Engine.argsOf("OnWebViewPageFinished").get(0));
		assertArrayEquals(new Object[] { 42, 60 }, Engine.argsOf("OnWebViewProgressChanged").get(0));
		assertArrayEquals(new Object[] { 42, -2, "lookup failed", "http://127.0.0.1/x" }, Engine.argsOf("OnWebViewReceivedError").get(0));

		web.close();
		idle();
		// Closing removes the view from the layout after the looper runs.
		assertEquals(-1, layout.indexOfChild(view));
	}

	@Test
	public void theRecorderStreamsBuffersToTheEngine() throws Exception {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				// Every sample is 7. The sleep paces the reading thread, and returning size
				// reports a full read.
				java.util.Arrays.fill(data, offset, offset + size, (short) 7);
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
				}
				return size;
			}
		});
		Engine.calls.clear();
		AndroidRecorder recorder = new AndroidRecorder();
		recorder.init(9);
		recorder.start(8000, 2);
		// Recording runs on its own thread, not the looper, so the waits use real time and are
		// capped at five seconds.
		long deadline = System.currentTimeMillis() + 5000;
		while (Engine.argsOf("OnSoundRecorderRecv").isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10);
		recorder.stop();
		while (Engine.argsOf("OnSoundRecorderStop").isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10);
		assertEquals("OnSoundRecorderStart", Engine.calls.get(0).name);
		// Start reports its two arguments, then the id given to init.
		assertArrayEquals(new Object[] { 8000, 2, 9 }, Engine.calls.get(0).args);
		Object[] buffer = Engine.argsOf("OnSoundRecorderRecv").get(0);
		assertEquals(7, ((short[]) buffer[0])[0]);
		assertEquals(9, buffer[1]);
		assertEquals("OnSoundRecorderStop", Engine.calls.get(Engine.calls.size() - 1).name);

		// Stopping again does nothing; a start right after a stop keeps its own recorder.
		recorder.stop();
		Engine.calls.clear();
		// Two start and stop pairs in a row must each end with their own stop event.
		recorder.start(8000, 2);
		recorder.stop();
		recorder.start(8000, 2);
		recorder.stop();
		deadline = System.currentTimeMillis() + 5000;
		while (Engine.argsOf("OnSoundRecorderStop").size() < 2 && System.currentTimeMillis() < deadline) Thread.sleep(10);
		assertEquals(2, Engine.argsOf("OnSoundRecorderStop").size());
	}

	@Test
	public void sensorsFeedTheEngineWhileTheGameIsResumed() throws Exception {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadow = shadowOf(sensors);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		shadow.addSensor(accelerometer);
		shadow.addSensor(gyroscope);
		shadow.addSensor(orientation);
		ActivityController<AndroidActivity> main = Launch.startGame();
		// The sensors are added before the game starts. Resuming registers one listener per
		// sensor.
		assertEquals(3, shadow.getListeners().size());

		Engine.calls.clear();
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, new float[] { 1, 2, 3 }).build(), gyroscope);
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] { 90, 0, 0 }).build(), orientation);
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 9.8f }).build(), accelerometer);
		// Time passes between readings. Only the jump to x = 30 raises OnShake, and it is reported
		// before that reading's own event.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 9.9f }).build(), accelerometer);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 30, 0, 9.8f }).build(), accelerometer);
		assertEquals(List.of("OnGyroscopeSensorChanged", "OnOrientationSensorChanged", "OnAccelerometerSensorChanged",
				"OnAccelerometerSensorChanged", "OnShake", "OnAccelerometerSensorChanged"), Engine.names());
		assertArrayEquals(new Object[] { 1f, 2f, 3f }, Engine.calls.get(0).args);
		assertArrayEquals(new Object[] { 90f, 0f, 0f }, Engine.calls.get(1).args);

		main.pause();
		// Pausing removes every listener and resuming adds them all back.
		assertEquals(0, shadow.getListeners().size());
		main.resume();
		assertEquals(3, shadow.getListeners().size());
	}

	@Test
	public void theSurfaceReportsFramesAndTouches() throws Exception {
		Launch.startGame();
		AndroidView view = (AndroidView) AndroidBaseActivity.getLayout().getChildAt(1);
		Engine.calls.clear();
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 11, 21, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 12, 22, 0));
		assertEquals(List.of("OnHandleTouchBegin", "OnHandleTouchMove", "OnHandleTouchEnd"), Engine.names());
		// The touch end reports the pointer id 0 and the position 12, 22.
		assertArrayEquals(new Object[] { 0, 12, 22 }, Engine.calls.get(2).args);
	}
}
