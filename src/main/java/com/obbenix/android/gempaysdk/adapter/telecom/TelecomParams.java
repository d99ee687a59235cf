package com.obbenix.android.gempaysdk.adapter.telecom;

/**
 * What the China Telecom billing call needs for one order.
 */
final class TelecomParams {
    String toolAlias;
    /**
     * Whole cents, handed to the SDK as a decimal string.
     */
    long priceCents;
    String orderSerial;
}
