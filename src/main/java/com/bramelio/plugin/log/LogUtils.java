/*
 * Writes debug and warning lines to Android's log under the single tag that tests filter on.
 */
package com.bramelio.plugin.log;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "bramelio";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
