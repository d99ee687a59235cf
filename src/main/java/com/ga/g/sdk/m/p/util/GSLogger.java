package com.ga.g.sdk.m.p.util;

import android.util.Log;

public class GSLogger {

    /**
     * Always logs at debug level, under the caller's tag.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
