package com.valnetec.analyse.game;

import com.valnetec.analyse.AnalyticsEvent;
import com.valnetec.analyse.UploadManager;

/**
 * Charges, each sent as an event.
 */
public class CCPayment {

	public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType,
			double virtualCurrencyAmount, String paymentType) {
		// A NaN or infinite amount is dropped from the event, and the rest is still sent.
		UploadManager.uploadEvent(new AnalyticsEvent("charge_request").put("orderId", orderId).put("iapId", iapId)
				.put("currencyAmount", currencyAmount).put("currencyType", currencyType)
				.put("virtualCurrencyAmount", virtualCurrencyAmount).put("paymentType", paymentType));
	}

	/**
	 * Success and failure carry only the order id, which ties them to the request.
	 */
	public static void onChargeSuccess(String orderId) {
		UploadManager.uploadEvent(new AnalyticsEvent("charge_success").put("orderId", orderId));
	}

	public static void onChargeFailed(String orderId, String reason) {
		UploadManager.uploadEvent(new AnalyticsEvent("charge_failed").put("orderId", orderId).put("reason", reason));
	}
}
