/*
 * Static bridge from the game to the Hailstone analytics SDK. initHailstone must run first, after
 * the base activity has set its context: it stores a caller value, turns on SDK logging and starts
 * a session. The other methods pass their arguments to HSInstance. A redeem request returns its
 * result asynchronously to native OnRedeem together with the stored value.
 */
package com.braravik.android;

import android.util.Log;

import com.punchbox.hailstone.HSAppInfo;
import com.punchbox.hailstone.HSInstance;
import com.punchbox.hailstone.HSRedeemListener;

/**
 * 引用分析中心：冰雹+
 *
 */
public class AndroidAnalyticesCenterHailstone
{
	private static final String TAG = "ege_" + AndroidAnalyticesCenterHailstone.class.getSimpleName();
	
	/**
	 * Zero until initHailstone runs; it is echoed back with every redeem result so native code can
	 * match the reply.
	 */
	private static int sUserData = 0;
	
    AndroidAnalyticesCenterHailstone()
    {
    }
    
    public static void initHailstone(int userData, String appId, String channel)
    {
    	sUserData = userData;
    	//设置SDK是否输出日志
        HSInstance.setIsLogEnabled(true);
        // appId fills both id slots, and the last field is empty.
        HSAppInfo appInfo = new HSAppInfo(AndroidBaseActivity.getAppActivity(), appId, appId, channel, "");
        HSInstance.initialized(appInfo);
        HSInstance.startSession();
    }
    
    public static int getUserData(){
    	return sUserData;
    }
    public static void CustomEvent(String AccountName, String EventType, String description)
    {
    	// The account name fills both of the first two arguments, and the third is empty.
    	HSInstance.customEvent(AccountName, AccountName, "", EventType, description);
    }
 
    public static void AddCash(String AccountName, int paytype, int addaftermoney, int addmoney)
    {
    	HSInstance.addCash(AccountName,paytype,addaftermoney,addmoney);
    }
    
    public static void UserLogin(String AccountName, String AccountID)
    {
    	HSInstance.userLogin(AccountName,AccountID);
    }
    
    public static void ShopTrade(String AccountName, String order_id, String item_id, int item_count, int buytype, int cash_left, int delta)
    {
    	HSInstance.shopTrade(AccountName, order_id, item_id, item_count, buytype,cash_left,delta);
    }
    
    public static void RedeemWithCode(String code)
    {
    	Log.w(TAG, "BI_RedeemWithCode to java");
    	// A failure reports "0" to native code. A success reports the amount as a decimal string,
    	// so 50 becomes "50".
    	class hsrListener implements HSRedeemListener {
			@Override
			public void RedeemFailed(int errorCode, String message) {
				Log.w("OnRedeemResult", "Redeem Failed : " + message);
		        OnRedeem("0", getUserData());
			}
			@Override
			public void RedeemSuccess(int money) {
			   Log.w("OnRedeemResult", "Redeem Succeed: " + money);
		       OnRedeem("" + money, getUserData());
			}
    	};
    	HSInstance.redeemWithCode(code, new hsrListener());
    }
    //将兑换码到金额
    public static native void OnRedeem(String result, int userData);
}
