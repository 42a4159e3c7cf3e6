package com.rentario.utils;

/**
 * Makes a piece of work take at least the given time: end() sleeps out what start() began.
 */
public class ManualTimer {
    private final long minMillis;
    private long startTime;

    public ManualTimer(long minMillis) {
        this.minMillis = minMillis;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void end() {
        long left = minMillis - (System.currentTimeMillis() - startTime);
        if (left > 0) {
            try {
                Thread.sleep(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
