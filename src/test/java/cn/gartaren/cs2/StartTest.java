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

	static List<String> moduleClasses() throws Exception {
		Field field = cn.gartaren.app.Host.class.getDeclaredField("mClientModules");
		field.setAccessible(true);
		List<String> names = new ArrayList<String>();
		for (Object module : (List<?>) field.get(Cs2Host.instance())) names.add(module.getClass().getName());
		return names;
	}

	@Test
	public void theAppStartsAsThePhoneStartsIt() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof Cs2GamePayApplication);
		assertEquals(List.of("cn.gartaren.cs2.AppStatus", "cn.gartaren.sdk.GemPaySdk", "cn.gartaren.sdk.GsPlugSdk"), moduleClasses());
		assertTrue(logged("cn.gartaren.sdk.GsPlugSdk").containsAll(List.of(
				"GsPlugSdk handleHostEvent: name  = Application.rClassName",
				"GsPlugSdk handleHostEvent: name  = Application.onCreate")));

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
		Engine.calls.clear();
		ActivityController<AndroidActivity> main = Launch.openMain(splash, AndroidActivity.class);
		assertTrue(splash.get().isFinishing());
		AndroidActivity activity = main.get();

		ViewGroup layout = AndroidBaseActivity.getLayout();
		assertEquals(View.VISIBLE, layout.findViewById(com.braravik.android.R.id.loadingProgressBar).getVisibility());
		assertTrue(layout.getChildAt(1) instanceof AndroidView);
		ImageView splashImage = (ImageView) layout.getChildAt(2);
		assertEquals(View.VISIBLE, splashImage.getVisibility());
		assertNotNull(splashImage.getDrawable());

		main.pause().stop().restart().resume();
		assertEquals(List.of("OnCreateActivity", "NativeEventEntry.Activity.onCreate", "OnStartActivity", "OnResumeActivity",
				"NativeEventEntry.Activity.onResume", "OnPauseActivity", "NativeEventEntry.Activity.onPause", "OnStopActivity",
				"NativeEventEntry.Activity.onStop", "OnRestartActivity", "NativeEventEntry.Activity.onRestart",
				"OnStartActivity", "OnResumeActivity", "NativeEventEntry.Activity.onResume"), Engine.names());
		assertSame(activity, Engine.argsOf("OnCreateActivity").get(0)[0]);
		assertEquals(List.of("Activity.onCreate", "Activity.onResume", "Activity.onPause", "Activity.onStop",
				"Activity.onRestart", "Activity.onResume"), vendor);
		assertTrue(logged("cn.gartaren.sdk.GemPaySdk").containsAll(List.of("GemPaySdk handleHostEvent: name  = Activity.onCreate",
				"GemPaySdk handleHostEvent: name  = Activity.onStart", "GemPaySdk handleHostEvent: name  = Activity.onRestart")));
	}

	@Test
	@Config(application = Cs2Application.class)
	public void theOtherFlavourStartsTheSameHost() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof Cs2Application);
		assertTrue(logged("cn.gartaren.cs2.Cs2Application").contains("Cs2Application.onCreate"));
		assertEquals(3, moduleClasses().size());
		assertTrue(logged("cn.gartaren.sdk.GemPaySdk").containsAll(List.of(
				"GemPaySdk handleHostEvent: name  = Application.rClassName",
				"GemPaySdk handleHostEvent: name  = Application.onCreate")));
	}

	@Test
	public void hostAskingOnlyForUnknownPrefixesLoadsNoModule() throws Exception {
		Cs2Host.instance().initClientModules(RuntimeEnvironment.getApplication(), R.array.class, "no_such_prefix");
		assertEquals(3, moduleClasses().size());
	}
}
