package cn.gartaren.cs2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.gartaren.entry.VendorEventEntry;

import com.braravik.android.AndroidActivity;
import com.braravik.android.AndroidBaseActivity;
import com.braravik.android.AndroidView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.Engine;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	static List<String> logged(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
		return messages;
	}

	static List<String> moduleClasses(cn.gartaren.app.Host host) throws Exception {
		// The modules are read by reflection from a private field, so renaming that field in Host
		// breaks these tests at run time.
		Field field = cn.gartaren.app.Host.class.getDeclaredField("mClientModules");
		field.setAccessible(true);
		List<String> names = new ArrayList<String>();
		for (Object module : (List<?>) field.get(host)) names.add(module.getClass().getSimpleName());
		return names;
	}

	@Test
	public void theAppStartsAsThePhoneStartsIt() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof Cs2GamePayApplication);
		// The modules appear in the order the host made them.
		assertEquals(List.of("AppStatus", "GemPaySdk", "GsPlugSdk"), moduleClasses(Cs2Host.instance()));
		assertTrue(logged("cn.gartaren.sdk.GsPlugSdk").containsAll(List.of(
				"GsPlugSdk handleHostEvent: name  = Application.rClassName",
				"GsPlugSdk handleHostEvent: name  = Application.onCreate")));

		// Time is measured from before install, so setup time counts toward the 998 ms. The splash
		// must not have moved on by then; openMain then idles up to the full second.
		long t0 = android.os.SystemClock.uptimeMillis();
		ActivityController<SplashScreenActivity> splash = Launch.install();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t0 + 998 - android.os.SystemClock.uptimeMillis()));
		assertNull(shadowOf(splash.get()).peekNextStartedActivity());
		assertFalse(splash.get().isFinishing());

		final List<String> vendor = new ArrayList<String>();
		VendorEventEntry.addVendorEventHandler(new VendorEventEntry.VendorEventHandler() {
			@Override
			public void handleVendorEvent(String name, Object... args) {
				vendor.add(name);
			}
		});
		// The record is cleared just before the game activity starts, so it begins with
		// OnCreateActivity.
		Engine.calls.clear();
		ActivityController<AndroidActivity> main = Launch.openMain(splash, AndroidActivity.class);
		assertTrue(splash.get().isFinishing());
		AndroidActivity activity = main.get();

		ViewGroup layout = AndroidBaseActivity.getLayout();
		assertEquals(View.VISIBLE, layout.findViewById(com.braravik.android.R.id.loadingProgressBar).getVisibility());
		// Child 1 is the engine's surface and child 2 is the splash image.
		assertTrue(layout.getChildAt(1) instanceof AndroidView);
		ImageView splashImage = (ImageView) layout.getChildAt(2);
		assertEquals(View.VISIBLE, splashImage.getVisibility());
		assertNotNull(splashImage.getDrawable());

		main.pause().stop().restart().resume();
		// Each lifecycle step gives a direct engine call first and then the matching
		// NativeEventEntry event.
		assertEquals(List.of("OnCreateActivity", "NativeEventEntry.Activity.onCreate", "OnStartActivity", "NativeEventEntry.Activity.onStart",
				"OnResumeActivity", "NativeEventEntry.Activity.onResume", "OnPauseActivity", "NativeEventEntry.Activity.onPause", "OnStopActivity",
				"NativeEventEntry.Activity.onStop", "OnRestartActivity", "NativeEventEntry.Activity.onRestart",
				"OnStartActivity", "NativeEventEntry.Activity.onStart", "OnResumeActivity", "NativeEventEntry.Activity.onResume"), Engine.names());
		assertSame(activity, Engine.argsOf("OnCreateActivity").get(0)[0]);
		assertEquals(List.of("Activity.onCreate", "Activity.onStart", "Activity.onResume", "Activity.onPause", "Activity.onStop",
				"Activity.onRestart", "Activity.onStart", "Activity.onResume"), vendor);
		assertTrue(logged("cn.gartaren.sdk.GemPaySdk").containsAll(List.of("GemPaySdk handleHostEvent: name  = Activity.onCreate",
				"GemPaySdk handleHostEvent: name  = Activity.onStart", "GemPaySdk handleHostEvent: name  = Activity.onRestart")));
	}

	@Test
	@Config(application = Cs2Application.class)
	public void theOtherFlavourStartsTheSameHost() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof Cs2Application);
		assertTrue(logged("cn.gartaren.cs2.Cs2Application").contains("Cs2Application.onCreate"));
		// Both application classes end up with the same three modules.
		assertEquals(3, moduleClasses(Cs2Host.instance()).size());
		assertTrue(logged("cn.gartaren.sdk.GemPaySdk").containsAll(List.of(
				"GemPaySdk handleHostEvent: name  = Application.rClassName",
				"GemPaySdk handleHostEvent: name  = Application.onCreate")));
	}

	/** Module lists: the fields named with the prefix. */
	static class Lists {
		public static final int modules_first = 1;
		public static final int modules_second = 2;
		/**
		 * This field lacks the prefix. getStringArray throws for any id but 1 and 2, so reading it
		 * fails the test.
		 */
		public static final int other = 3;
	}

	/** A module with only a no-argument constructor. */
	public static class PlainModule implements cn.gartaren.app.ClientModuleInterface {
		public void handleHostEvent(String name, Object... args) {
		}
	}

	@Test
	public void theHostLoadsOnlyTheModulesThatItCanMake() throws Exception {
		final android.content.res.Resources real = RuntimeEnvironment.getApplication().getResources();
		final android.content.res.Resources lists = new android.content.res.Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
			@Override
			public String[] getStringArray(int id) {
				// This list holds an empty name, an unknown class, a class that is not a module,
				// and one real module. Only AppStatus is loaded from it.
				if (id == 1) return new String[] { "", "no.such.Module", "java.lang.String", "cn.gartaren.cs2.AppStatus" };
				if (id == 2) return new String[] { PlainModule.class.getName() };
				throw new AssertionError("read list " + id);
			}
		};
		cn.gartaren.app.Host host = new cn.gartaren.app.Host(new android.content.ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public android.content.res.Resources getResources() {
				return lists;
			}
		}, Lists.class, "modules_") {
			public void handleClientEvent(String name, Object... args) {
			}
		};
		List<String> names = moduleClasses(host);
		// The assertion does not pin the order in which fields are read, so the names are sorted
		// first.
		names.sort(null);
		assertEquals(List.of("AppStatus", "PlainModule"), names);
	}
}
