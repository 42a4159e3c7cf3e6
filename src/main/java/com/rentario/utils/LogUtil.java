package com.rentario.utils;

import android.util.Log;

/**
 * SDK logging over android.util.Log; the one-argument forms log under the SDK's own tag.
 */
public class LogUtil {
    private static final String TAG = "WHSdk";

    public static void debugLog(String msg) {
        debugLog(TAG, msg);
    }

    public static void debugLog(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void errorLog(String msg) {
        errorLog(TAG, msg);
    }

    public static void errorLog(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
