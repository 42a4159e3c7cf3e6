/*
 * Stand-in for the Xiaomi game SDK (a sign-in and billing service, not rebuilt here): only the
 * members this SDK calls, answering as the README's "Stand-ins" section says. Written for this
 * project.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo accountInfo);
}
