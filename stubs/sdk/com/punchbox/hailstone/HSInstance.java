package com.punchbox.hailstone;

import android.util.Log;

/**
 * Stand-in for the Hailstone analytics SDK, which can't be had: it logs each analytics call while
 * logging is on and sends nothing. Its redeem service answers RedeemFailed unless a test's own call
 * sets an amount.
 */
public class HSInstance {
    private static final String TAG = "Hailstone";
    private static boolean sLogEnabled;
    private static HSAppInfo sAppInfo;
    private static int sRedeemAmount;

    /** For tests: the amount that the next redeems answer; 0 answers RedeemFailed. */
    public static void setRedeemAmount(int money) {
        sRedeemAmount = money;
    }

    public static void setIsLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static void initialized(HSAppInfo appInfo) {
        sAppInfo = appInfo;
        log("initialized app " + appInfo.appId + " channel " + appInfo.channel);
    }

    public static void startSession() {
        log("startSession");
    }

    public static void customEvent(String accountName, String accountId, String extra, String eventType, String description) {
        log("customEvent " + accountName + " " + eventType + " " + description);
    }

    public static void addCash(String accountName, int payType, int moneyAfter, int money) {
        log("addCash " + accountName + " " + payType + " " + moneyAfter + " " + money);
    }

    public static void userLogin(String accountName, String accountId) {
        log("userLogin " + accountName + " " + accountId);
    }

    public static void shopTrade(String accountName, String orderId, String itemId, int itemCount, int buyType, int cashLeft, int delta) {
        log("shopTrade " + accountName + " " + orderId + " " + itemId + " x" + itemCount + " " + buyType + " " + cashLeft + " " + delta);
    }

    public static void redeemWithCode(String code, HSRedeemListener listener) {
        log("redeemWithCode " + code);
        if (sAppInfo == null || sRedeemAmount <= 0) {
            listener.RedeemFailed(-1, "code " + code + " not redeemed");
        } else {
            listener.RedeemSuccess(sRedeemAmount);
        }
    }

    private static void log(String msg) {
        if (sLogEnabled) {
            Log.i(TAG, msg);
        }
    }
}
