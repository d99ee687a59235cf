/*
 * Integer error-code constants. The values are not contiguous, and 4 and 5 are not assigned here.
 */
package com.obbenix.android.gempaysdk;

/**
 * 	ErrorCode
 *       UNKNOWN = 1
 *       EXTRA_SENDSMS_TIMEOUT = 2
 *       INVALID_PAYMENT = 3
 *       INIT_ERROR = 6
 */
public final class ErrorCode {
	public static final int UNKNOWN = 1;
	public static final int EXTRA_SENDSMS_TIMEOUT = 2;
	public static final int INVALID_PAYMENT = 3;
	public static final int INIT_ERROR = 6;
}
