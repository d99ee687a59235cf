package com.obbenix.android.gempaysdk.util;

import android.util.Log;

/**
 * app log
 */
public final class AppLog {

    /**
     * enables logging
     */
    private static boolean enabled = false;

    /**
     * verbose
     *
     * @param tag tag
     * @param messasge string Appended
     */
    public static void verbose(String tag, String messasge) {
        if (enabled) {
            Log.v(tag, messasge);
        }
    }

    /**
     * debug
     *
     * @param tag tag
     * @param messasge string Appended
     */
    public static void debug(String tag, String messasge) {
        if (enabled) {
            Log.d(tag, messasge);
        }
    }

    /**
     * warning
     *
     * @param tag tag
     * @param messasge string Appended
     */
    public static void warning(String tag, String messasge) {
        if (enabled) {
            // Writes at debug level, not warning.
            Log.d(tag, messasge);
        }
    }

    /**
     * info, always logged
     *
     * @param tag tag
     * @param messasge string Appended
     */
    public static void info(String tag, String messasge) {
        // Skips the enabled check and always reaches logcat.
        Log.i(tag, messasge);
    }

    /**
     * error
     *
     * @param tag tag
     * @param messasge string Appended
     */
    public static void error(String tag, String messasge) {
        if (enabled) {
            Log.e(tag, messasge);
        }
    }
}
