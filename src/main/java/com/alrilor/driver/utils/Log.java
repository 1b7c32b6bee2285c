/*
 * Logs through android.util.Log: d always uses the fixed tag AlriLorDriver, while i and e take the
 * caller's tag.
 */
package com.alrilor.driver.utils;

/**
 * The driver's log, written through android.util.Log.
 */
public class Log {
    private static final String TAG = "AlriLorDriver";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
