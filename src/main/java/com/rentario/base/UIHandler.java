package com.rentario.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main looper.
 */
public class UIHandler {

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
