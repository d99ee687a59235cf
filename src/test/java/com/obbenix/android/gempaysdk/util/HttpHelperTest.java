package com.obbenix.android.gempaysdk.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import testing.Loopback;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

	private static Map<String, Object> params() {
		// The LinkedHashMap keeps insertion order, so the encoded query is always a=1&b=x+y&c=.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put("a", 1);
		params.put("b", "x y");
		// A null value is sent as an empty value, not left out.
		params.put("c", null);
		return params;
	}

	@Test
	public void getAndPostReachTheServer() throws Exception {
		try (Loopback server = new Loopback()) {
			HttpResponse get = HttpConnectionHelper.sendGet(new HttpRequest(server.url("/get"), params()));
			HttpResponse post = HttpConnectionHelper.sendPost(new HttpRequest(server.url("/post"), params()));
			HttpResponse bare = HttpConnectionHelper.sendGet(new HttpRequest(server.url("/bare"), null));
			assertEquals(List.of(200, 200, 200), List.of(get.getStatusCode(), post.getStatusCode(), bare.getStatusCode()));
			assertEquals("hello", get.getBody());
			// A space encodes as "+". The POST carries the same string as its body, and no params
			// give no query.
			assertEquals(List.of("GET /get?a=1&b=x+y&c= ", "POST /post a=1&b=x+y&c=", "GET /bare "), server.requests);
		}
	}

	@Test
	public void failuresAreTold() throws Exception {
		try (Loopback server = new Loopback()) {
			HttpResponse missing = HttpConnectionHelper.sendPost(new HttpRequest(server.url("/missing"), null));
			assertEquals(404, missing.getStatusCode());
			// A 404 gives a null body even though the server sends "hello".
			assertNull(missing.getBody());
			assertEquals(404, HttpConnectionHelper.sendGet(new HttpRequest(server.url("/missing"), null)).getStatusCode());
		}
		// A null request gives -2. A refused connection (port 1) or a malformed URL gives -1.
		assertEquals(-2, HttpConnectionHelper.sendGet(null).getStatusCode());
		assertEquals(-2, HttpConnectionHelper.sendPost(null).getStatusCode());
		assertEquals(-1, HttpConnectionHelper.sendGet(new HttpRequest("http://127.0.0.1:1/", null)).getStatusCode());
		assertEquals(-1, HttpConnectionHelper.sendPost(new HttpRequest("no url", null)).getStatusCode());
	}

	@Test
	public void theAsyncTaskSendsAsAskedAndAnswersOnTheMainThread() throws Exception {
		try (Loopback server = new Loopback()) {
			final List<HttpResponse> answers = new java.util.concurrent.CopyOnWriteArrayList<HttpResponse>();
			HttpAsyncTask.ResponseCallback callback = answers::add;
			new HttpAsyncTask(false, callback).executeRequest(new HttpRequest(server.url("/get"), params()));
			// true sends a POST and false a GET, as the two paths show.
			new HttpAsyncTask(true, callback).executeRequest(new HttpRequest(server.url("/post"), params()));
			server.await(2);
			long deadline = System.currentTimeMillis() + 10000;
			while (answers.size() < 2 && System.currentTimeMillis() < deadline) {
				// Answers arrive on the main looper, so the looper has to be idled while polling.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			assertEquals(2, answers.size());
			assertEquals("hello", answers.get(0).getBody());
			// containsAll because the two tasks may reach the server in either order.
			assertTrue(server.requests.containsAll(List.of("GET /get?a=1&b=x+y&c= ", "POST /post a=1&b=x+y&c=")));
		}
	}

	@Test
	public void networkAndVersion() {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(HttpConnectionHelper.isNetworkConnected(context));
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			// Both network types must be disconnected before isNetworkConnected gives false.
			shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		assertFalse(HttpConnectionHelper.isNetworkConnected(context));
		assertEquals("3.0.1", HttpConnectionHelper.getAppVersion(context));
	}
}
