/*
 * Stand-in for the Xiaomi game SDK (a sign-in and billing service, not rebuilt here): only the
 * members this SDK calls, answering as the README's "Stand-ins" section says. Written for this
 * project.
 */
package com.xiaomi.gamecenter.sdk;

/**
 * code 0: verified, with the verified age; -1: the player closed the window while unverified;
 * -2: verification failed (age 0).
 */
public interface OnRealNameVerifyProcessListener {
    void finishRealNameProcess(int code, int age);
}
