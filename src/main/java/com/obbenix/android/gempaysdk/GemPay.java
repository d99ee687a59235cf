/*
 * Static entry point of the SDK. init checks for packaged consume info, picks a carrier adapter
 * from the device operator type, initializes it and keeps it in a static field. pay, payWithBC and
 * exit forward to that adapter. So init must run first, and until it finds an adapter these calls
 * only log or do nothing.
 */
package com.obbenix.android.gempaysdk;

import android.app.Activity;
import android.content.Context;

import com.obbenix.android.gempaysdk.adapter.base.BasePayPlatform;
import com.obbenix.android.gempaysdk.adapter.base.ConsumeInfoRepository;
import com.obbenix.android.gempaysdk.manager.PlatformManager;
import com.obbenix.android.gempaysdk.util.AppLog;
import com.obbenix.android.gempaysdk.util.HttpConnectionHelper;

/**
 * GemPay 
 * 	程序接口类
 *   
 */
public class GemPay {
	private static final String TAG = GemPay.class.getSimpleName();
	private static final String VERSION = "1.3.5b";
	/**
	 * Set by init from PlatformManager. A failed operator lookup sets it to null, but the early
	 * return for missing consume info leaves any earlier value in place.
	 */
	private static BasePayPlatform<?> plantform = null;
	/**
	 * 初始化 
	 * 	@param activity
	 * 	@param callback 初始化结果回调接口,可为null
	 */
	public static void init(final Activity activity, GemPayInitListener callback){
		AppLog.info(TAG, "GemPay initializes");
		final Context context = activity.getApplicationContext();
		// Init fails before any operator lookup if the config asset gave no entries.
		if(!ConsumeInfoRepository.hasConsumeInfo(context)){
			callbackInitResult(callback, false, "Invalid gem consume info ");
			return;
		}
		int op = HttpConnectionHelper.getOperatorType(context);
		AppLog.debug(TAG, "device operator is " + op);
		// Operator codes 0 to 3 map to an adapter. Any other code yields null, which is reported
		// as the SIM not being ready.
		if((plantform = PlatformManager.getInstance().getPlatform(op)) != null){
			plantform.initializePayPlantform(activity);
			callbackInitResult(callback, true, "");
		}else{
			callbackInitResult(callback, false, "sim is not ready");
			AppLog.warning(TAG, "sim is not ready");
		}
	}

	/*
	 *  执行初始化结果回调
	 */
	private static void callbackInitResult(GemPayInitListener callback, boolean success, String errorMsg){	
		if(callback != null){
			callback.initResult(success, errorMsg);
		}		
	}
	
	/**
	 * 请求支付
	 *    	请求支付必须调用init()方法先初始化	
	 *    	支付结果产生时回调callback
	 * 	@param gemId 资费ID	
	 */
	public static void pay(Activity activity, String gemId, GemPayResultCallback callback){
		// Without a successful init, the request is dropped and the callback never fires.
		if(plantform != null){
			plantform.payBilling(activity, gemId, callback);
		}else{
			AppLog.verbose(TAG, "plantform is null");
		}
	}
	
	/**
	 * 退出SDK 
	 * @param activity
	 */
	public static void exit(Activity activity, final GemPlantExitListener exitListener) {
		if(plantform != null){
			plantform.exit(activity, exitListener);
		}
	}

	public static void payWithBC(Activity activity, String gemId) {
		if(plantform != null){
			plantform.payWithBC(activity, gemId);
		}
	}
}
