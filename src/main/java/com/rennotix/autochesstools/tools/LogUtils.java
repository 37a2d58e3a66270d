/*
 * Logs errors under a fixed tag and stays silent until init(true) has been called; a Throwable is
 * logged with its stack trace, anything else as its String.valueOf text.
 */
package com.rennotix.autochesstools.tools;

import android.util.Log;

/**
 * 日志工具：init(true) 后才输出
 */
public class LogUtils {

    private static final String TAG = "HeiHe";
    private static boolean isDebug;

    public static void init(boolean debug) {
        isDebug = debug;
    }

    public static void e(Object msg) {
        e(TAG, msg);
    }

    public static void e(String tag, Object msg) {
        if (!isDebug) {
            return;
        }
        if (msg instanceof Throwable) {
            Log.e(tag, "", (Throwable) msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
