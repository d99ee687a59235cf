package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for China Unicom's billing SDK, which can't be had: no carrier bills anything here.
 * Every pay answers unpaid (result 2) unless a test's own call sets another answer.
 */
public class Utils {

    public interface UnipayPayResultListener {
        void PayResult(String payCode, int result, int flag, String message);
    }

    private static final String TAG = "UnipayStandIn";
    private static final Utils INSTANCE = new Utils();
    private static int sAnswer = 2;

    public static Utils getInstances() {
        return INSTANCE;
    }

    /** For tests: the result code that the next pays answer. */
    public static void setAnswer(int result) {
        sAnswer = result;
    }

    public void initPayContext(Activity activity, UnipayPayResultListener listener) {
        Log.i(TAG, "initPayContext " + activity);
    }

    public void pay(Context context, String payCode, UnipayPayResultListener listener) {
        Log.i(TAG, "pay " + payCode + " answers " + sAnswer);
        listener.PayResult(payCode, sAnswer, 0, sAnswer == 1 ? "paid" : "unpaid");
    }
}
