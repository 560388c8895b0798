/*
 * Thin wrappers over android.util.Log; error always logs under the fixed TAG and includes the
 * stack trace.
 */
package com.tellavo.mediaplayer.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "MediaPlayer";

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(Exception e) {
        Log.e(TAG, e.getMessage(), e);
    }
}
