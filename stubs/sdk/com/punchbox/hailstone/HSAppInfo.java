package com.punchbox.hailstone;

import android.content.Context;

/**
 * Stand-in for the Hailstone analytics SDK's app description (the SDK can't be had).
 */
public class HSAppInfo {
    final String appId;
    final String channel;

    public HSAppInfo(Context context, String appId, String appKey, String channel, String extra) {
        this.appId = appId;
        this.channel = channel;
    }
}
