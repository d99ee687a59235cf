/*
 * Base class for carrier payment adapters, generic over the payment object each one builds.
 * payBilling and payWithBC both look up the consume info for a gem ID, let the subclass turn it
 * into its Payment type, and pass it to pay or paybc. payBilling also stores the caller's
 * callback, so the protected callback helpers can report the outcome of that payment.
 */
package com.obbenix.android.gempaysdk.adapter.base;

import android.app.Activity;

import com.obbenix.android.gempaysdk.GemPayResultCallback;
import com.obbenix.android.gempaysdk.GemPlantExitListener;
import com.obbenix.android.gempaysdk.util.AppLog;
import com.obbenix.android.gempaysdk.util.HttpConnectionHelper;

/**
 * 	支付平台基类.
 * 		AndGame，Unicom, Telecom 
 */
public abstract class BasePayPlatform<Payment>{		
	private static final String TAG = "BasePayPlantform";
	
	/**
	 * Replaced on every payBilling call, so only the latest caller receives results. payWithBC
	 * does not change it.
	 */
	protected GemPayResultCallback resultCallback = null;	
	
	/**
	 *    初始化支付平台
	 * 	@param activity
	 */
	public abstract void initializePayPlantform(Activity activity);

	/**
	 *   执行支付
	 * 	@param activity
	 * 	@param gemId 
	 */
	public final void payBilling(final Activity activity, String gemId, GemPayResultCallback callback){
		// Stored before pay runs, so a subclass can report a result even from inside pay.
		this.resultCallback = callback;
		HttpConnectionHelper consume = ConsumeInfoRepository.findConsumeInfo(activity.getApplicationContext(), gemId);
		AppLog.debug(TAG, " parser consume " + consume);
		pay(activity, parserFormConsume(consume));
	}
		
	/**
	 * Receives null when the gem ID is unknown, because findConsumeInfo returns null in that case.
	 */
	protected abstract Payment parserFormConsume(HttpConnectionHelper consume);
	
	/**
	 *   执行支付
	 *   @param payMode
	 */
	protected abstract void pay(final Activity activity, Payment payMode);

	/**
	 *   支付结果回调
	 */
	protected  void callbackPaySuccess(){
		// Each helper skips the report when no callback was given.
		if(resultCallback != null){
			resultCallback.onPaySuccess();
		}
	}
	protected void callbackPayFailed(){
		if(resultCallback != null){
			resultCallback.onPayFailed();
		}
	}
	protected void callbackPayCancel(){
		if(resultCallback != null){
			resultCallback.onPayCancelled();
		}		
	}
	protected void callbackPaySubscribed(){
		if(resultCallback != null){
			resultCallback.onPaySubscribed();
		}
	}
	
	protected void callbackUnexpectedError(int errorCode){
		if(resultCallback != null){
			resultCallback.onUnexpectedError(errorCode);
		}
	}
	
	/**
	 *   退出
	 * 	@param activity
	 * 	@param listener
	 */
	public abstract void exit(final Activity activity, GemPlantExitListener  listener);
	
	public final void payWithBC(Activity activity, String gemId){
		HttpConnectionHelper consume = ConsumeInfoRepository.findConsumeInfo(activity.getApplicationContext(), gemId);
		AppLog.debug(TAG, " parser consume " + consume);
		paybc(activity, parserFormConsume(consume));
	}
	
	/**
	 * The default does nothing, so payWithBC has no effect unless a subclass overrides this.
	 */
	protected void paybc(Activity activity, Payment payment) {}
}
