package com.ga.g.sdk.m.p.util;

import java.util.regex.Pattern;

public class UrlUtils {
    /**
     * An http or https URL with a host; placeholders such as %%LAT%% may stand anywhere after it.
     */
    private static final Pattern URL = Pattern.compile("(?i)https?://[^/?#\\s]+([/?#]\\S*)?");

    public static boolean isValidUrl(String url) {
        // Null gives false. The whole string must match, so leading or trailing spaces fail.
        return url != null && URL.matcher(url).matches();
    }
}
