/*
 * Thin wrappers over android.util.Log. The one-argument methods log under the fixed tag
 * "telbetia", and the two-argument ones use the caller's tag.
 */
package com.telbetia.modulebase.common.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "telbetia";

    public static void LogD(String msg) {
        Log.d(TAG, msg);
    }

    public static void LogI(String msg) {
        Log.i(TAG, msg);
    }

    public static void LogI(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void LogE(String tag, String msg) {
        Log.e(tag, msg);
    }
}
