package com.punchbox.hailstone;

/**
 * Stand-in for the Hailstone analytics SDK's redeem answer (the SDK can't be had).
 */
public interface HSRedeemListener {
    void RedeemFailed(int errorCode, String message);

    void RedeemSuccess(int money);
}
