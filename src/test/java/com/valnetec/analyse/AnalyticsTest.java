package com.valnetec.analyse;

import static org.junit.Assert.*;

import cn.gartaren.cs2.Launch;
import cn.gartaren.cs2.R;
import cn.gartaren.entry.NativeEventEntry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.Collector;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	@Before
	public void collectorUp() throws Exception {
		// The upload queues and payloads are static, so they are emptied before each test.
		UploadManager.highPriorityFiles.clear();
		UploadManager.lowPriorityFiles.clear();
		Collector.payloads.clear();
		// The collector takes its port and path from the same resource URL the uploader uses.
		Collector.start(RuntimeEnvironment.getApplication().getString(R.string.cc_upload_url));
		AppInfo.init(RuntimeEnvironment.getApplication());
	}

	@After
	public void collectorDown() {
		// Frees the port for the next test's collector.
		Collector.stop();
	}

	/** The events that reached the collector, by id, waiting up to 10 s for the last one asked for. */
	private static List<JSONObject> collected(String... ids) throws Exception {
		// One 10 s deadline covers all the ids together, not each one.
		long deadline = System.currentTimeMillis() + 10000;
		List<JSONObject> events = new ArrayList<JSONObject>();
		for (String id : ids) {
			JSONObject found = null;
			while (found == null && System.currentTimeMillis() < deadline) {
				for (String payload : Collector.payloads) {
					JSONArray list = new JSONObject(payload).getJSONArray("events");
					for (int i = 0; i < list.length(); i++) {
						// Later matches overwrite earlier ones, so the last payload holding the id
						// wins.
						if (list.getJSONObject(i).getString("id").equals(id)) found = list.getJSONObject(i);
					}
				}
				if (found == null) Thread.sleep(20);
			}
			assertNotNull("no " + id, found);
			events.add(found.getJSONObject("fields"));
		}
		return events;
	}

	private static String saveFile(String eventId) throws Exception {
		File file = File.createTempFile(eventId, ".evt");
		// Written with CodecUtil.encode as an array of one event with an empty fields object.
		Files.write(file.toPath(), CodecUtil.encode("[{\"id\":\"" + eventId + "\",\"time\":0,\"fields\":{}}]"));
		return file.getPath();
	}

	@Test
	public void gameEventsReachTheCollector() throws Exception {
		// Instantiated before startGame, so the component is ready when the game starts.
		NativeEventEntry.handleNativeEvent("instantiateComponent", "cn.gartaren.sdk.CocoAnalyseSDK");
		Launch.startGame();
		NativeEventEntry.handleNativeEvent("CocoAnalyseSDK.login", "player1");
		NativeEventEntry.handleNativeEvent("CocoAnalyseSDK.pay", "order1", "Gem009", "6.00", "CNY", "60");
		NativeEventEntry.handleNativeEvent("CocoAnalyseSDK.pay.succeeded", "order1");
		NativeEventEntry.handleNativeEvent("CocoAnalyseSDK.loginout");
		List<JSONObject> events = collected("session_start", "login", "charge_request", "charge_success", "logout");
		assertEquals("player1 ANONYMOUS 1", events.get(1).getString("accountId") + " " + events.get(1).getString("accountType") + " " + events.get(1).getInt("level"));
		JSONObject request = events.get(2);
		// "6.00" and "60" come back as the doubles 6.0 and 60.0, and the payment type is "card".
		assertEquals("order1 Gem009 6.0 CNY 60.0 card", request.getString("orderId") + " " + request.getString("iapId") + " "
				+ request.getDouble("currencyAmount") + " " + request.getString("currencyType") + " "
				+ request.getDouble("virtualCurrencyAmount") + " " + request.getString("paymentType"));
		assertEquals("order1", events.get(3).getString("orderId"));
		assertEquals("player1", events.get(4).getString("accountId"));
		JSONObject payload = new JSONObject(Collector.payloads.get(0));
		assertEquals("cn.gartaren.cs2 3.0.1 local", payload.getJSONObject("app").getString("package") + " "
				+ payload.getJSONObject("app").getString("version") + " " + payload.getJSONObject("app").getString("channel"));

		// With the collector down, the failed charge is kept in a high-priority file and a retry
		// is logged.
		Collector.stop();
		NativeEventEntry.handleNativeEvent("CocoAnalyseSDK.pay.failed", "order2");
		long deadline = System.currentTimeMillis() + 10000;
		boolean kept = false;
		while (!kept && System.currentTimeMillis() < deadline) {
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CCAnalyse")) kept |= item.msg.contains("charge_failed") && item.msg.contains("retry in");
			Thread.sleep(20);
		}
		assertTrue(kept);
		assertEquals(1, UploadManager.highPriorityFiles.size());
		assertTrue(new File(UploadManager.highPriorityFiles.get(0)).exists());
		Collector.start(RuntimeEnvironment.getApplication().getString(R.string.cc_upload_url));
		Launch.startGame();
		UploadManager.uploadPending();
		// Uploading twice, with a retry also pending, must still send charge_failed only once
		// (checked below).
		UploadManager.uploadPending();
		assertEquals("failed", collected("charge_failed").get(0).getString("reason"));
		NativeEventEntry.handleNativeEvent("CocoAnalyseSDK.pay.succeeded", "order3");
		// order3 arriving marks that earlier uploads have finished before the count is taken.
		deadline = System.currentTimeMillis() + 10000;
		while (!String.join("", Collector.payloads).contains("order3") && System.currentTimeMillis() < deadline) Thread.sleep(20);
		int sent = 0;
		for (String upload : Collector.payloads) sent += upload.contains("charge_failed") ? 1 : 0;
		assertEquals(1, sent);
	}

	@Test
	public void highPriorityFilesGoFirstAndBadFilesAreDropped() throws Exception {
		UploadManager.lowPriorityFiles.add(saveFile("low"));
		UploadManager.highPriorityFiles.add(new File("/no/such/file").getPath());
		UploadManager.highPriorityFiles.add(saveFile("high"));
		UploadManager.uploadPending();
		// One pass leaves one high-priority entry: the missing file is dropped and the saved one
		// still waits.
		assertEquals(1, UploadManager.highPriorityFiles.size());
		UploadManager.uploadPending();
		collected("high", "low");
		assertTrue(Collector.payloads.get(0).contains("\"high\""));
		// The high-priority file is sent before the low-priority one, and both leave their lists.
		assertTrue(Collector.payloads.get(1).contains("\"low\""));
		assertTrue(UploadManager.lowPriorityFiles.isEmpty());
	}

	@Test
	public void aRefusedSendKeepsTheFile() throws Exception {
		String file = saveFile("kept");
		try {
			for (int refusal = 0; refusal < 2; refusal++) {
				// The first round refuses because uploads are disabled, the second because uploads
				// are wifi only; either way the file stays listed and on disk.
				UploadConfig.uploadDisabled = refusal == 0;
				UploadConfig.wifiOnly = refusal == 1;
				UploadManager.lowPriorityFiles.add(file);
				UploadManager.uploadPending();
				assertEquals(List.of(file), UploadManager.lowPriorityFiles);
				assertTrue(new File(file).exists());
				UploadManager.lowPriorityFiles.clear();
			}
		} finally {
			// The flags are static, so they are reset for the other tests.
			UploadConfig.uploadDisabled = false;
			UploadConfig.wifiOnly = false;
		}
	}
}
