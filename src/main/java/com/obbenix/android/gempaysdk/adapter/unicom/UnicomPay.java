package com.obbenix.android.gempaysdk.adapter.unicom;

import android.app.Activity;
import android.util.Log;

import com.obbenix.android.gempaysdk.ErrorCode;
import com.obbenix.android.gempaysdk.GemPlantExitListener;
import com.obbenix.android.gempaysdk.adapter.base.BasePayPlatform;
import com.obbenix.android.gempaysdk.util.AppLog;
import com.obbenix.android.gempaysdk.util.HttpConnectionHelper;
import com.unicom.dcLoader.Utils;

/**
 * Payment adapter that hands orders to the Unicom dcLoader Utils singleton and maps its result
 * codes onto the base class callbacks.
 */
public class UnicomPay extends BasePayPlatform {


	private final static String TAG = UnicomPay.class.getSimpleName();

    /**
     * One listener instance is shared by init and every pay call, so all results arrive through
     * the same switch.
     */
    private final Utils.UnipayPayResultListener resultListener = new Utils.UnipayPayResultListener() {
        @Override
        public final void PayResult(final String payCode, final int result, final int flag, final String message) {
            Log.e("paytester", "pay result " + result + " flag " + flag + " str " + message);
            // Result code 1 is success, 2 failure, 3 cancel; any other code reports UNKNOWN.
            switch (result) {
                case 1:
                    callbackPaySuccess();
                    break;
                case 2:
                    callbackPayFailed();
                    break;
                case 3:
                    callbackPayCancel();
                    break;
                default:
                    callbackUnexpectedError(ErrorCode.UNKNOWN);
                    break;
            }
        }
    };


    /**
     * invoke firstly before usage of payment adapter.
     *
     * @param context
     */
    @Override
    public void initializePayPlantform(Activity context) {

        AppLog.info(TAG, "initialize Unipay");
        // Must run before pay so the Utils singleton has its context and listener.
        Utils.getInstances().initPayContext(context, resultListener);
    }


    /**
     * request to pay
     *
     * @param activity
     * @param params
     */
    @Override
    protected void pay(Activity activity, Object params) {

        // The cast throws ClassCastException if params is not an OrderParams; only null reaches
        // the error branch.
        OrderParams data = (OrderParams) params;
        if (data != null) {
            AppLog.info(TAG, "Pay unipay " + data.getOrderId());
            Utils.getInstances().pay(activity, data.getOrderId(), resultListener);
        } else {
            // INVALID_PAYMENT marks a missing order, as distinct from UNKNOWN for an unknown pay
            // result.
            callbackUnexpectedError(ErrorCode.INVALID_PAYMENT);
        }
    }

    /**
     * exit hook without exiting, invoke before application's exit
     *
     * @param context  context of activity
     * @param callback callback handle
     */
    @Override
    public void exit(Activity context, GemPlantExitListener callback) {

    }


    /**
     * parser
     *
     * @param connectionHelper
     * @return
     */
    @Override
    protected OrderParams parserFormConsume(HttpConnectionHelper connectionHelper) {
        // Returns null when no helper is given; pay then turns that null into INVALID_PAYMENT.
        OrderParams params = null;
        if (connectionHelper != null) {
            params = new OrderParams();
            // The entry's Unicom id is used as the order id passed to Utils.pay.
            params.setOrderId(connectionHelper.getUnicomId());
        }
        return params;
    }


}
