package cn.gartaren.cs2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.braravik.android.AndroidActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The start: does the phone's part only. Run alone with
 * mvn -q test -Dtest=Launch -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	/** Grants the manifest's permissions as an install does and starts the launcher activity. */
	public static ActivityController<SplashScreenActivity> install() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric grants nothing by itself, so every permission the manifest requests is
		// granted here.
		String[] permissions = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		shadowOf(app).grantPermissions(permissions);
		// The manifest's launcher intent is used, but the activity is built as
		// SplashScreenActivity explicitly.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup();
	}

	/** Lets the splash's time pass and starts the activity that it asked for, with that intent. */
	public static <T extends Activity> ActivityController<T> openMain(ActivityController<SplashScreenActivity> splash, Class<T> main) {
		// One second is enough for the splash to move on; StartTest shows that nothing starts by
		// 998 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		// next is null if the splash started no activity.
		return Robolectric.buildActivity(main, next).setup();
	}

	/** The app as the phone starts it: installed, splash passed, game activity resumed. */
	public static ActivityController<AndroidActivity> startGame() throws Exception {
		return openMain(install(), AndroidActivity.class);
	}

	@Test
	public void start() throws Exception {
		ActivityController<AndroidActivity> main = startGame();
		// The game gets three seconds for any delayed work before it is torn down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		main.pause().stop().destroy();
	}
}
