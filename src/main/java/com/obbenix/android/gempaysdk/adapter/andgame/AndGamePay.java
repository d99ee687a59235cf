package com.obbenix.android.gempaysdk.adapter.andgame;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.obbenix.android.gempaysdk.ErrorCode;
import com.obbenix.android.gempaysdk.GemPlantExitListener;
import com.obbenix.android.gempaysdk.adapter.base.BasePayPlatform;
import com.obbenix.android.gempaysdk.util.AppLog;
import com.obbenix.android.gempaysdk.util.HttpConnectionHelper;

/**
 * Payment adapter for China Mobile's game billing SDK.
 */
public class AndGamePay extends BasePayPlatform<AndGameParams> {

    private final static String TAG = AndGamePay.class.getSimpleName();

    /**
     * One callback serves every order. Each result code maps to one base-class outcome, and an
     * unknown code counts as an UNKNOWN error.
     */
    private final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
        @Override
        public void onResult(int resultCode, String billingIndex, Object obj) {
            AppLog.info(TAG, "pay result " + resultCode + " for " + billingIndex);
            switch (resultCode) {
                case GameInterface.SUCCESS:
                    callbackPaySuccess();
                    break;
                case GameInterface.FAILED:
                    callbackPayFailed();
                    break;
                case GameInterface.CANCELLED:
                    callbackPayCancel();
                    break;
                default:
                    callbackUnexpectedError(ErrorCode.UNKNOWN);
                    break;
            }
        }
    };

    @Override
    public void initializePayPlantform(Activity activity) {
        AppLog.info(TAG, "initialize AndGame");
        GameInterface.initializeApp(activity);
    }

    @Override
    protected AndGameParams parserFormConsume(HttpConnectionHelper consume) {
        // A null consume gives null params, which pay turns into an INVALID_PAYMENT error.
        AndGameParams params = null;
        if (consume != null) {
            params = new AndGameParams();
            params.billingIndex = consume.getCmccId();
            params.repeated = consume.isCmccRepeat();
            params.orderSerial = consume.getOrderSerial();
        }
        return params;
    }

    @Override
    protected void pay(Activity activity, AndGameParams params) {
        if (params != null) {
            AppLog.info(TAG, "Pay AndGame " + params.billingIndex);
            // The fixed true is passed for every order; the repeat flag and order serial come from
            // the consume info.
            GameInterface.doBilling(activity, true, params.repeated, params.billingIndex, params.orderSerial, payCallback);
        } else {
            callbackUnexpectedError(ErrorCode.INVALID_PAYMENT);
        }
    }

    @Override
    public void exit(Activity activity, final GemPlantExitListener listener) {
        // Confirm maps to onExit and cancel to onCancel. The listener must be non-null, or either
        // callback throws.
        GameInterface.exit(activity, new GameInterface.GameExitCallback() {
            @Override
            public void onConfirmExit() {
                listener.onExit();
            }

            @Override
            public void onCancelExit() {
                listener.onCancel();
            }
        });
    }
}
