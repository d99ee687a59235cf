/*
 * Carries the order id of one billing entry into a Unicom pay request.
 */
package com.obbenix.android.gempaysdk.adapter.unicom;

final class OrderParams {

    private String orderId;

    public final String getOrderId() {
        return orderId;
    }

    public final void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
