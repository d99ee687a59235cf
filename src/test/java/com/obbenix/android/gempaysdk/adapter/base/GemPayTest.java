package com.obbenix.android.gempaysdk.adapter.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.gartaren.cs2.Cs2Host;
import cn.gartaren.cs2.Launch;

import com.obbenix.android.gempaysdk.GemPayResultCallback;
import com.obbenix.android.gempaysdk.GemPlantExitListener;
import com.obbenix.android.gempaysdk.adapter.andgame.AndGamePay;
import com.obbenix.android.gempaysdk.adapter.telecom.TelecomEgamePay;
import com.obbenix.android.gempaysdk.adapter.unicom.UnicomPay;
import com.obbenix.android.gempaysdk.manager.PlatformManager;
import com.obbenix.android.gempaysdk.util.HttpConnectionHelper;
import com.unicom.dcLoader.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.Engine;

@RunWith(RobolectricTestRunner.class)
public class GemPayTest {
	/**
	 * Results are kept in the order the callback reports them.
	 */
	final List<String> results = new ArrayList<String>();

	final GemPayResultCallback callback = new GemPayResultCallback() {
		public void onPaySuccess() { results.add("success"); }
		public void onPayFailed() { results.add("failed"); }
		public void onPayCancelled() { results.add("cancelled"); }
		public void onPaySubscribed() { results.add("subscribed"); }
		public void onUnexpectedError(int errorCode) { results.add("error " + errorCode); }
	};

	@Test
	public void withoutTheConsumeInfoGemPayFindsNoPlatform() throws Exception {
		Launch.startGame();
		// Idle for 3 s so that the delayed SDK init has run and logged its failure.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		boolean reported = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cn.gartaren.sdk.GemPaySdk")) {
			reported |= item.msg.equals("init sdk failed by Invalid gem consume info ");
		}
		assertTrue(reported);
		Engine.calls.clear();
		// With init failed, none of these host events may reach the engine.
		Cs2Host.handleHostCppEvent("GemPaySdk.pay", "Gem009");
		Cs2Host.handleHostCppEvent("GemPaySdk.exit");
		Cs2Host.handleHostCppEvent("GemPaySdk.payWithBC");
		// Runs anything the events posted to the main thread before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Engine.calls.isEmpty());
	}

	@Test
	public void theOperatorComesFromTheSubscriberIdThenTheSimOperator() {
		Context context = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		telephony.setSubscriberId("460001234567890");
		// With the SIM absent, the result is -1 even when a subscriber id is set.
		assertEquals(-1, HttpConnectionHelper.getOperatorType(context));
		telephony.setSimState(TelephonyManager.SIM_STATE_READY);
		List<Integer> found = new ArrayList<Integer>();
		for (String imsi : new String[] { "460071234567890", "460061234567890", "460111234567890" }) {
			telephony.setSubscriberId(imsi);
			found.add(HttpConnectionHelper.getOperatorType(context));
		}
		// No mapping in the assertion below takes this subscriber id, so each SIM operator
		// decides. 46099 and the four-digit 4600 give 0.
		telephony.setSubscriberId("310150123456789");
		for (String plmn : new String[] { "46002", "46001", "46005", "46099", "4600" }) {
			telephony.setSimOperator(plmn);
			found.add(HttpConnectionHelper.getOperatorType(context));
		}
		telephony.setSimOperator("46001");
		// Without the phone-state permission, the SIM operator 46001 alone gives 2.
		telephony.setReadPhoneStatePermission(false);
		found.add(HttpConnectionHelper.getOperatorType(context));
		assertEquals(List.of(1, 2, 3, 1, 2, 3, 0, 0, 2), found);
	}

	@Test
	public void eachOperatorHasItsPlatform() {
		PlatformManager manager = PlatformManager.getInstance();
		assertTrue(manager.getPlatform(0) instanceof AndGamePay);
		// Ids 0 and 1 share one AndGamePay, and each platform is built once and then reused.
		assertSame(manager.getPlatform(0), manager.getPlatform(1));
		assertTrue(manager.getPlatform(2) instanceof UnicomPay);
		assertTrue(manager.getPlatform(3) instanceof TelecomEgamePay);
		assertSame(manager.getPlatform(3), manager.getPlatform(3));
		// Ids outside 0 to 3 give null, not an exception.
		assertNull(manager.getPlatform(-1));
		assertNull(manager.getPlatform(4));
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private List<String> payAnswers(BasePayPlatform platform, Runnable... answers) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		HttpConnectionHelper consume = new HttpConnectionHelper();
		consume.setCmccId("30000001");
		consume.setTeleId("TOOL1");
		consume.setUnicomId("001");
		consume.setPriceCents(600);
		consume.setOrderSerial("1700000000000123");
		platform.resultCallback = callback;
		results.clear();
		for (Runnable answer : answers) {
			// Sets the stub's next answer before each pay.
			answer.run();
			platform.pay(activity, platform.parserFormConsume(consume));
		}
		// A null consume info ends every run; it is the trailing "error 3" in the expected list.
		platform.pay(activity, platform.parserFormConsume(null));
		return results;
	}

	private static Runnable unicom(final int code) { return () -> Utils.setAnswer(code); }
	private static Runnable andGame(final int code) { return () -> GameInterface.setAnswer(code); }
	private static Runnable telecom(final int code) { return () -> EgamePay.setAnswer(code); }

	@Test
	public void carrierAnswersMapOntoTheResults() {
		// The carriers' own codes differ, but each maps to the same results: an unknown answer (9)
		// gives error 1.
		List<String> expected = List.of("success", "failed", "cancelled", "error 1", "failed", "error 3");
		try {
			assertEquals(expected, payAnswers(new UnicomPay(), unicom(1), unicom(2), unicom(3), unicom(9), unicom(2)));
			assertEquals(expected, payAnswers(new AndGamePay(), andGame(GameInterface.SUCCESS), andGame(GameInterface.FAILED),
					andGame(GameInterface.CANCELLED), andGame(9), andGame(GameInterface.FAILED)));
			assertEquals(expected, payAnswers(new TelecomEgamePay(), telecom(EgamePay.PAY_SUCCESS), telecom(EgamePay.PAY_FAILED),
					telecom(EgamePay.PAY_CANCELLED), telecom(9), telecom(EgamePay.PAY_FAILED)));
		} finally {
			// Leaves each carrier answering failed, so no later test inherits the last answer.
			Utils.setAnswer(2);
			GameInterface.setAnswer(GameInterface.FAILED);
			EgamePay.setAnswer(EgamePay.PAY_FAILED);
		}
	}

	@Test
	public void theExitPromptAnswersTheListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GemPlantExitListener listener = new GemPlantExitListener() {
			public void onExit() { results.add("exit"); }
			public void onCancel() { results.add("cancel"); }
		};
		for (BasePayPlatform<?> platform : List.of(new AndGamePay(), new TelecomEgamePay())) {
			for (int button : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
				// Only AndGamePay and TelecomEgamePay are driven here. Positive gives onExit and
				// negative gives onCancel.
				platform.exit(activity, listener);
				((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		assertEquals(List.of("exit", "cancel", "exit", "cancel"), results);
	}
}
