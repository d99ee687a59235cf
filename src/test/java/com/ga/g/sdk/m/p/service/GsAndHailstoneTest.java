package com.ga.g.sdk.m.p.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;

import cn.gartaren.cs2.Launch;

import com.braravik.android.AndroidAnalyticesCenterHailstone;
import com.punchbox.hailstone.HSInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import standin.Engine;
import testing.Loopback;

@RunWith(RobolectricTestRunner.class)
public class GsAndHailstoneTest {

	private static List<String> logged(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
		return messages;
	}

	/** Starts the service as Android does, with the bundle that the ad SDK puts in the intent. */
	private static ServiceController<GSEventHandleService> report(Integer action, String... urls) {
		// The intent is taken back from the shadow, so the service gets exactly what startService
		// was given, bundle included.
		Application app = RuntimeEnvironment.getApplication();
		Bundle bundle = new Bundle();
		if (action != null) bundle.putInt("action", action);
		bundle.putStringArrayList("trackerUrl", new ArrayList<String>(List.of(urls)));
		app.startService(new Intent(app, GSEventHandleService.class).putExtra("bundle", bundle));
		Intent started = shadowOf(app).getNextStartedService();
		ServiceController<GSEventHandleService> service = Robolectric.buildService(GSEventHandleService.class, started).create();
		// Flags 0 and start id 1, as for a first plain start.
		service.startCommand(0, 1);
		return service;
	}

	@Test
	public void trackersAreReportedWithoutPlaceholders() throws Exception {
		Launch.install();
		LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		try (Loopback server = new Loopback()) {
			long start = System.currentTimeMillis();
			ServiceController<GSEventHandleService> service = report(1, server.url("/track?lat=%%LAT%%&lon=%%LON%%&dx=%%DOWNX%%&dy=%%DOWNY%%&ux=%%UPX%%&uy=%%UPY%%"), server.url("/show"));
			// The 500 ms pauses between reports do not hold the main thread.
			assertTrue(System.currentTimeMillis() - start < 1000);
			// While the service runs it holds one location listener, and destroy must remove it
			// again (see the check below).
			assertEquals(1, shadowOf(location).getLocationUpdateListeners().size());
			// Each placeholder is replaced by an empty string in this run. The logged form is
			// "METHOD uri body", so an empty GET body leaves the trailing space.
			assertEquals(List.of("GET /track?lat=&lon=&dx=&dy=&ux=&uy= ", "GET /show "), server.await(2));
			service.destroy();
			assertEquals(0, shadowOf(location).getLocationUpdateListeners().size());
		}
	}

	@Test
	public void invalidUrlsStayAndOtherActionsDoNothing() throws Exception {
		try (Loopback server = new Loopback()) {
			report(2, server.url("/other"));
			report(null, server.url("/none"));
			report(1, "127.0.0.1/x?lat=%%LAT%%");
			// The failure is logged off the test thread, so poll the log for up to 10 s. A URL
			// without a scheme is sent as given, placeholders and all.
			long deadline = System.currentTimeMillis() + 10000;
			while (!String.join("\n", logged("HttpClient")).contains("request 127.0.0.1/x?lat=%%LAT%% failed") && System.currentTimeMillis() < deadline) Thread.sleep(20);
			assertTrue(String.join("\n", logged("HttpClient")).contains("request 127.0.0.1/x?lat=%%LAT%% failed"));
			// Action 2 and a bundle without an action send nothing.
			assertTrue(server.requests.isEmpty());
		}
	}

	@Test
	public void theAdSdkGetsTheKeyAndChannelFromTheResources() throws Exception {
		String activity = Launch.startGame().get().toString();
		// The key and channel come from the app's resources, and the activity is the one the game
		// started.
		assertTrue(logged("GSSdk").contains("init key local-key channel local activity " + activity));
	}

	@Test
	public void hailstoneTakesTheGamesCallsAndRedeemsAnswerTheEngine() throws Exception {
		Launch.startGame();
		AndroidAnalyticesCenterHailstone.initHailstone(5, "app1", "ch1");
		AndroidAnalyticesCenterHailstone.UserLogin("hero", "42");
		AndroidAnalyticesCenterHailstone.CustomEvent("hero", "quest", "done");
		AndroidAnalyticesCenterHailstone.AddCash("hero", 1, 160, 60);
		AndroidAnalyticesCenterHailstone.ShopTrade("hero", "o1", "sword", 1, 2, 100, -60);
		// initHailstone also opens a session. ShopTrade logs its count as "x1".
		assertEquals(List.of("initialized app app1 channel ch1", "startSession", "userLogin hero 42", "customEvent hero quest done",
				"addCash hero 1 160 60", "shopTrade hero o1 sword x1 2 100 -60"), logged("Hailstone"));

		// Cleared so that the OnRedeem calls of this test start at index 0.
		Engine.calls.clear();
		AndroidAnalyticesCenterHailstone.RedeemWithCode("CODE1");
		HSInstance.setRedeemAmount(50);
		try {
			AndroidAnalyticesCenterHailstone.RedeemWithCode("CODE2");
		} finally {
			// Reset so that later tests see a redeem amount of 0 again.
			HSInstance.setRedeemAmount(0);
		}
		// The 5 given to initHailstone comes back as the second argument of every OnRedeem. The
		// amount goes back as text, "0" by default.
		assertArrayEquals(new Object[] { "0", 5 }, Engine.argsOf("OnRedeem").get(0));
		assertArrayEquals(new Object[] { "50", 5 }, Engine.argsOf("OnRedeem").get(1));
	}
}
