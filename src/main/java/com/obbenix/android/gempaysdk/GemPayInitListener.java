package com.obbenix.android.gempaysdk;

/**
 * 
 *  初始化回调接口 
 */
public interface GemPayInitListener {
	/**
	 * 	初始化结果回调
	 *		
	 *	@param success   初始化结果是否成功  
	 *	@param reason	 失败时原因  
	 */
	void initResult(boolean success, String reason);
}
