package standin;

import com.braravik.android.AndroidAnalyticesCenterHailstone;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The engine's side of AndroidAnalyticesCenterHailstone (see Engine). */
@Implements(AndroidAnalyticesCenterHailstone.class)
public class ShadowAndroidAnalyticesCenterHailstone {
	@Implementation protected static void OnRedeem(String result, int userData) { Engine.record("OnRedeem", result, userData); }
}
