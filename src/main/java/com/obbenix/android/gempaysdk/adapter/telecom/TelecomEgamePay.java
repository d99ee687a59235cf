package com.obbenix.android.gempaysdk.adapter.telecom;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgamePay;

import com.obbenix.android.gempaysdk.ErrorCode;
import com.obbenix.android.gempaysdk.GemPlantExitListener;
import com.obbenix.android.gempaysdk.adapter.base.BasePayPlatform;
import com.obbenix.android.gempaysdk.util.AppLog;
import com.obbenix.android.gempaysdk.util.HttpConnectionHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Payment adapter for China Telecom's game billing SDK.
 */
public class TelecomEgamePay extends BasePayPlatform<TelecomParams> {

    private final static String TAG = TelecomEgamePay.class.getSimpleName();

    /**
     * One listener serves every order. Each result code maps to one base-class outcome, and an
     * unknown code counts as an UNKNOWN error.
     */
    private final EgamePay.PayListener payListener = new EgamePay.PayListener() {
        @Override
        public void onResult(int resultCode, Map<String, String> order) {
            AppLog.info(TAG, "pay result " + resultCode + " for " + order);
            switch (resultCode) {
                case EgamePay.PAY_SUCCESS:
                    callbackPaySuccess();
                    break;
                case EgamePay.PAY_FAILED:
                    callbackPayFailed();
                    break;
                case EgamePay.PAY_CANCELLED:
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
        AppLog.info(TAG, "initialize Egame");
        EgamePay.init(activity);
    }

    @Override
    protected TelecomParams parserFormConsume(HttpConnectionHelper consume) {
        // A null consume gives null params, which pay turns into an INVALID_PAYMENT error.
        TelecomParams params = null;
        if (consume != null) {
            params = new TelecomParams();
            params.toolAlias = consume.getTeleId();
            params.priceCents = consume.getPriceCents();
            params.orderSerial = consume.getOrderSerial();
        }
        return params;
    }

    @Override
    protected void pay(Activity activity, TelecomParams params) {
        if (params != null) {
            AppLog.info(TAG, "Pay Egame " + params.toolAlias);
            // A fresh map for each order, keyed by the SDK's own constants.
            Map<String, String> order = new HashMap<String, String>();
            order.put(EgamePay.TOOL_ALIAS, params.toolAlias);
            // The price goes in as a decimal string of cents, e.g. 600 becomes "600".
            order.put(EgamePay.TOOL_PRICE, String.valueOf(params.priceCents));
            order.put(EgamePay.ORDER_SERIAL, params.orderSerial);
            EgamePay.pay(activity, order, payListener);
        } else {
            callbackUnexpectedError(ErrorCode.INVALID_PAYMENT);
        }
    }

    @Override
    public void exit(Activity activity, final GemPlantExitListener listener) {
        // The SDK's exit maps to onExit and its cancel to onCancel. The listener must be non-null.
        EgamePay.exit(activity, new EgamePay.ExitListener() {
            @Override
            public void onExit() {
                listener.onExit();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }
}
