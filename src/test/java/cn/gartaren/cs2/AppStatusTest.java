package cn.gartaren.cs2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Engine;

@RunWith(RobolectricTestRunner.class)
public class AppStatusTest {

	/**
	 * Clears the recorded engine calls, sends one ask and requires exactly one reply. Returns that
	 * reply's first argument.
	 */
	private static Object answer(String ask, String reply) {
		Engine.calls.clear();
		Cs2Host.handleHostCppEvent(ask);
		List<Object[]> answers = Engine.argsOf("Cs2Host." + reply);
		assertEquals(1, answers.size());
		return answers.get(0)[0];
	}

	@Test
	public void theEngineAsksForTheAppStatus() throws Exception {
		Launch.startGame();
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		List<Object> sims = new ArrayList<Object>();
		// Each subscriber id in turn, then null. Answers are collected in this order and checked
		// below.
		for (String imsi : new String[] { "460021234567890", "460011234567890", "460031234567890", null, "310150123456789" }) {
			shadowOf(telephony).setSubscriberId(imsi);
			sims.add(answer("AppStatus.getSimStatus", "AppStatus.simcardStatus"));
		}
		// Last case: with the phone-state permission denied, the answer must be "none".
		shadowOf(telephony).setReadPhoneStatePermission(false);
		sims.add(answer("AppStatus.getSimStatus", "AppStatus.simcardStatus"));
		assertEquals(Arrays.asList("mobile", "unicom", "telecom", "none", "none", "none"), sims);
		assertEquals("tfhuaweiAppStore", answer("AppStatus.getFlavorCode", "AppStatus.flavorCode"));
		assertEquals("local", answer("AppStatus.getChannelId", "AppStatus.ChannelId"));
		// Net status depends on the environment, so any of its three answers passes.
		assertTrue(Arrays.asList("success", "failed", "IOException").contains(answer("AppStatus.getNetStatus", "AppStatus.netstatus")));
	}
}
