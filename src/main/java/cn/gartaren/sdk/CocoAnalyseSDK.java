/*
 * Bridges two event streams into CCAnalyse analytics calls. __init registers a vendor handler and
 * a native handler. The vendor handler forwards Activity creation, pause and resume to CCAnalyse.
 * The native handler turns login, logout and payment events into CCAccount and CCPayment calls.
 * The Activity from Activity.onCreate is kept in a static field that the pause and resume calls
 * read later, so onCreate must arrive first.
 */
package cn.gartaren.sdk;

import android.app.Activity;
import android.util.Log;

import cn.gartaren.entry.NativeEventEntry;
import cn.gartaren.entry.VendorEventEntry;

import com.valnetec.CCAnalyse;
import com.valnetec.analyse.game.CCAccount;
import com.valnetec.analyse.game.CCPayment;

import java.util.ArrayList;

public class CocoAnalyseSDK {
	private static String		sLogTag		= CocoAnalyseSDK.class.getName();

	private static Activity		sAppActivity; 
	private static ArrayList<Object> sTmpArgs = new ArrayList<Object>();
	
	private static void copyArgs(Object[] args) {
		sTmpArgs.clear();
		for(Object obj : args) {
			sTmpArgs.add(obj);
		}
	}
	
	/**
	 * Public, static and argument-free, as NativeEventEntry's instantiateComponent requires. The
	 * two handler fields are set during class initialization, which finishes before this method
	 * runs. Calling it again adds nothing, because both entries skip handlers that are already
	 * registered.
	 */
	public static void __init() { // main entry
		Log.d(sLogTag, "in CocoAnalyseSDK.__init");
		VendorEventEntry.addVendorEventHandler(sVendorEventHandler);
		NativeEventEntry.addNativeEventHandler(sNativeEventHandler);
	}

	private static class CocoAnalyseSDKSdkVendorEventHandler implements VendorEventEntry.VendorEventHandler {

		@Override
		public void handleVendorEvent(String name, Object... args) {
			Log.d(sLogTag, String.format("in CocoAnalyseSDK.handleVendorEvent, name: %s, args.length: %d", name, args.length));
			
			if(name.equals("Activity.onCreate")) {
				Activity activity = (Activity) args[0];
				if(activity != null) {
					Log.d(sLogTag, "activity is not null");
				}
				// The Activity is stored and passed to CCAnalyse.init even when it is null.
				sAppActivity = activity;
				CCAnalyse.init(sAppActivity);
			} else if(name.equals("Activity.onDestroy")) {
				
			} else if(name.equals("Activity.onPause")) {
				// Before any Activity.onCreate, sAppActivity is still null, so null is passed
				// here.
				CCAnalyse.onPause(sAppActivity);
			} else if(name.equals("Activity.onResume")) {
				CCAnalyse.onResume(sAppActivity);
			} else if(name.equals("Activity.onStop")) {
				
			} else if(name.equals("Activity.onRestart")) {
				
			} else if(name.equals("Activity.onActivityResult")) {
				
			} else if(name.equals("Activity.onNewIntent")) {
				
			} else {
				
			}
		}

	}

	private static class CocoAnalyseSDKSdkNativeEventHandler implements NativeEventEntry.NativeEventHandler {

		@Override
		public void handleNativeEvent(String name, Object... args) {
			Log.d(sLogTag, String.format("in CocoAnalyseSDK.handleNativeEvent, name: %s, args.length: %d", name, args.length));
			
			// login
			if(name.equals("CocoAnalyseSDK.login")) {
				String userID = (String) args[0];
				Log.d(sLogTag, String.format("in CocoAnalyseSDK.handleNativeEvent, userID: %s", userID));
				// args[0] is the user id. Every account is logged in as ANONYMOUS at level 1.
				CCAccount account = CCAccount.createAccount(userID);
				account.setAccountType("ANONYMOUS");
				account.setLevel(1);
	            CCAccount.accountLogin(account);
			}
			
			// loginout
			if(name.equals("CocoAnalyseSDK.loginout")) {
				Log.d(sLogTag, String.format("in CocoAnalyseSDK.handleNativeEvent loginout"));
				CCAccount.accountLogout();
			}
			
			// pay
			if(name.equals("CocoAnalyseSDK.pay")) {
				String orderid = (String) args[0];
				String iapId = (String) args[1];
				// The args are order id, iapId, money amount, currency type and virtual amount,
				// all Strings. Both amounts are parsed by Double.valueOf, so "6.00" becomes 6.0. A
				// non-numeric amount throws NumberFormatException out to the caller of
				// NativeEventEntry.handleNativeEvent, skipping later handlers. The payment method
				// is always "card".
				String currencyAmount = (String) args[2];
				String currencyType = (String) args[3];
				String virtualCurrencyAmount = (String) args[4];
				Log.d(sLogTag, String.format("in CocoAnalyseSDK.handleNativeEvent, orderid: %s", orderid));
				CCPayment.onChargeRequest(orderid, iapId, Double.valueOf(currencyAmount), currencyType, Double.valueOf(virtualCurrencyAmount), "card");
			}
			
			// pay successed
			if(name.equals("CocoAnalyseSDK.pay.succeeded")) {
				String orderid = (String) args[0];
				Log.d(sLogTag, String.format("in CocoAnalyseSDK.handleNativeEvent successed, orderid: %s", orderid));
	            CCPayment.onChargeSuccess(orderid);
			}
			
			// pay failed
			if(name.equals("CocoAnalyseSDK.pay.failed")) {
				String orderid = (String) args[0];
				Log.d(sLogTag, String.format("in CocoAnalyseSDK.handleNativeEvent failed , orderid: %s", orderid));
	            CCPayment.onChargeFailed(orderid, "failed");
			}
		}

	}
	
	private static CocoAnalyseSDKSdkVendorEventHandler sVendorEventHandler = new CocoAnalyseSDKSdkVendorEventHandler();
	private static CocoAnalyseSDKSdkNativeEventHandler sNativeEventHandler = new CocoAnalyseSDKSdkNativeEventHandler();	
}
