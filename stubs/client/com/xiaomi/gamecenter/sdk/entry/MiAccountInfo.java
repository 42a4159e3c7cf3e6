/*
 * Stand-in for the Xiaomi game SDK (a sign-in and billing service, not rebuilt here): only the
 * members this SDK calls, answering as the README's "Stand-ins" section says. Written for this
 * project.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
    private final String uid, sessionId;

    public MiAccountInfo(String uid, String sessionId) {
        this.uid = uid;
        this.sessionId = sessionId;
    }

    public String getUid() { return uid; }
    public String getSessionId() { return sessionId; }
}
