package com.ga.g.sdk.m.p;

import android.app.Activity;

import com.ga.g.sdk.m.p.util.GSLogger;

/**
 * Stand-in for the GS ad SDK's entry: ads and their server are not rebuilt. It keeps the activity,
 * key and channel that it is started with, and forgets them on onDestroy.
 */
public class GSSdk {
    private static final String TAG = "GSSdk";
    private static Activity sActivity;
    private static String sKey;
    private static String sChannel;

    public static void init(Activity activity, String key, String channel) {
        sActivity = activity;
        sKey = key;
        sChannel = channel;
        GSLogger.log(TAG, "init key " + sKey + " channel " + sChannel + " activity " + sActivity);
    }

    public static void onDestroy() {
        GSLogger.log(TAG, "onDestroy");
        sActivity = null;
        sKey = null;
        sChannel = null;
    }
}
