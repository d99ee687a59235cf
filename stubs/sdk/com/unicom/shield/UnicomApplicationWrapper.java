package com.unicom.shield;

import android.app.Application;

/**
 * Stand-in for China Unicom's application wrapper, which the real SDK ships as a binary: a plain
 * Application.
 */
public class UnicomApplicationWrapper extends Application {
}
