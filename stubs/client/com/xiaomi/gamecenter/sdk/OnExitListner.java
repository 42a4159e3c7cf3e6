/*
 * Stand-in for the Xiaomi game SDK (a sign-in and billing service, not rebuilt here): only the
 * members this SDK calls, answering as the README's "Stand-ins" section says. Written for this
 * project.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
