package com.obbenix.android.gempaysdk;

/**
 * 
 * 支付结果回调
 */
public interface GemPayResultCallback {
	/**
	 * 	 支付成功回调
	 */
	public void onPaySuccess();
	/**
	 * 	 支付失败回调
	 */
	public void onPayFailed();
	/**
	 * 	 取消支付回调
	 */
	public void onPayCancelled();
	
	/**
	 *    已订购
	 */
	public void onPaySubscribed();
	
	/**
	 * 未知错误码回调
	 * 
	 * 	@param errorCode
	 */
	public void onUnexpectedError(int errorCode);
}
