package com.obbenix.android.gempaysdk.util;

import org.json.JSONException;

/**
 * The consume info is the SDK's pay-code table and ships encrypted; this build holds no key for it
 * and decodes nothing.
 */
public final class SignUtil {

    /**
     * Throws whatever the arguments, so callers must handle the JSONException.
     */
    public static String decrypt(String data, String key) throws JSONException {
        throw new JSONException("the gem consume info is encrypted and can't be read here");
    }
}
