package com.braravik.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import cn.gartaren.cs2.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Engine;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	@Test
	public void theEngineUsesTheActivityStatics() throws Exception {
		ActivityController<AndroidActivity> main = Launch.startGame();
		AndroidActivity activity = main.get();
		View progress = AndroidBaseActivity.getLayout().findViewById(R.id.loadingProgressBar);
		// Showing and hiding the loading bar take effect at once, with no idle.
		AndroidBaseActivity.hideLoadingUI();
		assertEquals(View.INVISIBLE, progress.getVisibility());
		AndroidBaseActivity.showLoadingUI();
		assertEquals(View.VISIBLE, progress.getVisibility());

		View splash = AndroidBaseActivity.getLayout().getChildAt(2);
		AndroidBaseActivity.hideSplashImage();
		// The splash image is only hidden after the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, splash.getVisibility());

		AndroidBaseActivity.openURL("example.org/page");
		AndroidBaseActivity.openURL("https://example.org/secure");
		shadowOf(Looper.getMainLooper()).idle();
		// Started intents come back newest first, so the second URL is read before the first.
		Intent last = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, last.getAction());
		assertEquals("https://example.org/secure", last.getDataString());
		assertEquals("http://example.org/page", shadowOf(activity).getNextStartedActivity().getDataString());

		assertEquals("3.0.1", AndroidBaseActivity.getVersion());
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
		assertEquals("861234567890123", AndroidBaseActivity.getImei());
		// Without the phone-state permission getImei returns null instead of throwing.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		assertNull(AndroidBaseActivity.getImei());
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, AndroidBaseActivity.getDisplayWidth());
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels, AndroidBaseActivity.getDisplayHeight());

		Engine.calls.clear();
		// Back is passed to the engine and also finishes the activity.
		activity.onBackPressed();
		assertEquals("OnBackPressed", Engine.calls.get(0).name);
		assertTrue(activity.isFinishing());
	}
}
