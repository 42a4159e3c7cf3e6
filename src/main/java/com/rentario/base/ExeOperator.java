package com.rentario.base;

/**
 * Runs work off the main thread.
 */
public class ExeOperator {

    public static void runOnThread(Runnable runnable) {
        new Thread(runnable).start();
    }
}
