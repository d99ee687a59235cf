package com.obbenix.android.gempaysdk.adapter.andgame;

/**
 * What the China Mobile billing call needs for one order.
 */
final class AndGameParams {
    /**
     * Filled from the consume info in AndGamePay.parserFormConsume.
     */
    String billingIndex;
    boolean repeated;
    String orderSerial;
}
