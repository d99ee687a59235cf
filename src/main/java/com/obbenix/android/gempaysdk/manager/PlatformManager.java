/*
 * Singleton that maps an operator code to a carrier payment adapter. Each adapter is created on
 * first request and reused afterwards. Codes 0 and 1 share the AndGame adapter, 2 gives Unicom, 3
 * gives Telecom, and any other code gives null.
 */
package com.obbenix.android.gempaysdk.manager;

import android.util.Log;

import com.obbenix.android.gempaysdk.adapter.andgame.AndGamePay;
import com.obbenix.android.gempaysdk.adapter.base.BasePayPlatform;
import com.obbenix.android.gempaysdk.adapter.telecom.TelecomEgamePay;
import com.obbenix.android.gempaysdk.adapter.unicom.UnicomPay;

/*
 *   平台适配管理器 
 */
public class PlatformManager {

	private static final String LOG_TAG = PlatformManager.class.getSimpleName();
	
	/**
	 * The holder class creates the instance the first time getInstance is called, and class
	 * initialization guarantees only one is made.
	 */
	static final class InstanceHolder{
		static final PlatformManager INSTANCE = new PlatformManager ();
	}
	
	public static PlatformManager getInstance(){
		return InstanceHolder.INSTANCE;
	}
	
	private AndGamePay andGamePay = null;
	private TelecomEgamePay telecomEgamePay = null;
	private UnicomPay unicomPay = null;
	
	public final BasePayPlatform<?> getPlatform(int operator){
		Log.i(LOG_TAG, "operator is " + operator);
		BasePayPlatform<?> platform = null;
		switch (operator) {
			case 0:
			case 1:
				if(andGamePay == null)  andGamePay = new AndGamePay();
				platform = andGamePay;
			break;
	
			case 2:
				if(unicomPay == null) unicomPay = new UnicomPay();
				platform = unicomPay;
			break;
	
			case 3:
				if(telecomEgamePay == null) telecomEgamePay = new TelecomEgamePay();
				platform = telecomEgamePay;
			break;
		}
		return platform;
	
	}
}
