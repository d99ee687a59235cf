package cn.gartaren.cs2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.gartaren.entry.NativeEventEntry;

import com.braravik.android.AndroidActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class Cs2ServiceTest {

	/**
	 * Static because the engine's handlers outlive each test. A second instantiateComponent would
	 * run the component's setup again on top of the handlers already registered.
	 */
	private static boolean sInstantiated;

	/** The engine instantiates the component once a process; its handlers live on across tests. */
	private static void instantiateOnce() {
		if (!sInstantiated) NativeEventEntry.handleNativeEvent("instantiateComponent", "cn.gartaren.cs2.Cs2Service");
		sInstantiated = true;
	}

	/** The engine's call, and the phone starting the service with the intent that it sent. */
	private static ServiceController<Cs2Service> request(Activity activity, ServiceController<Cs2Service> service, Object... args) {
		// args[0] is the event name and the rest are its arguments, so args must hold at least the
		// name.
		NativeEventEntry.handleNativeEvent(args[0].toString(), java.util.Arrays.copyOfRange(args, 1, args.length));
		// This takes the service intent that the event started. If the event starts no service,
		// the next line fails, because intent is null.
		Intent intent = shadowOf(activity).getNextStartedService();
		assertEquals(Cs2Service.class.getName(), intent.getComponent().getClassName());
		// Only the first request builds and creates the service. Later ones pass the same
		// controller, so every command reaches one instance.
		if (service == null) service = Robolectric.buildService(Cs2Service.class, intent).create();
		// Every command goes in with flags 0 and start id 1.
		service.withIntent(intent).startCommand(0, 1);
		return service;
	}

	/** A 9:30 notification with plain texts. */
	private static ServiceController<Cs2Service> schedule(Activity activity, ServiceController<Cs2Service> service, int id, boolean enabled, int count) {
		// The order is activity, id, enabled, count, hour, minute, two drawable names, title, text
		// and an empty sub-text.
		return request(activity, service, "Cs2Service.scheduleDailyNotification", activity,
				id, enabled, count, 9, 30, "splash_screen", "splash_screen", "t", "x", "");
	}

	private static void assertNothingPostedInTwoDays(Activity activity, ServiceController<Cs2Service> service) {
		// Two days always contain one 9:30, whatever the clock reads when the test starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(2));
		assertEquals(0, shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).size());
		assertFalse(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void dailyNotificationsArePostedUntilTheCountRunsOut() throws Exception {
		AndroidActivity activity = Launch.startGame().get();
		instantiateOnce();
		// A time one minute past has already gone today, so the first post is just under a day
		// away. For example, at 10:15 it schedules 10:14 and fires at 10:14 tomorrow.
		Calendar minuteAgo = Calendar.getInstance();
		minuteAgo.add(Calendar.MINUTE, -1);
		Object[] daily = { "Cs2Service.scheduleDailyNotification", activity,
				7, true, 2, minuteAgo.get(Calendar.HOUR_OF_DAY), minuteAgo.get(Calendar.MINUTE), "splash_screen", "splash_screen", "Daily gift", "Come and get it", "today" };
		ServiceController<Cs2Service> service = request(activity, null, daily);
		// The same request again replaces the first: one post a day, not two.
		request(activity, service, daily);
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notifications = shadowOf(manager);
		assertEquals(0, notifications.size());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(24));
		Notification posted = notifications.getNotification(7);
		assertEquals("Daily gift", posted.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Come and get it", posted.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("today", posted.extras.getString(Notification.EXTRA_SUB_TEXT));
		assertEquals(R.drawable.splash_screen, posted.getSmallIcon().getResId());
		assertEquals(AndroidActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
		assertFalse(shadowOf(service.get()).isStoppedBySelf());

		// The shown notification is cleared so that the second day's post is seen to bring id 7
		// back. That post uses up the count of 2, and the service stops itself.
		manager.cancelAll();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(24));
		assertNotNull(notifications.getNotification(7));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void clearingDropsWhatIsPending() throws Exception {
		AndroidActivity activity = Launch.startGame().get();
		instantiateOnce();
		ServiceController<Cs2Service> service = schedule(activity, null, 8, true, 1);
		request(activity, service, "Cs2Service.clearAllNotifications", activity);
		assertNothingPostedInTwoDays(activity, service);
	}

	@Test
	public void aDisabledNotificationWaitsAndAnEmptyCountStopsTheService() throws Exception {
		AndroidActivity activity = Launch.startGame().get();
		instantiateOnce();
		// Disabled with a count left: nothing is posted, yet the service keeps running. Then a
		// count of 0 stops it without waiting.
		ServiceController<Cs2Service> service = schedule(activity, null, 9, false, 3);
		assertNothingPostedInTwoDays(activity, service);
		schedule(activity, service, 9, true, 0);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}
}
