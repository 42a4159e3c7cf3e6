/*
 * Stand-in for the Xiaomi game SDK (a sign-in and billing service, not rebuilt here): only the
 * members this SDK calls, answering as the README's "Stand-ins" section says. Written for this
 * project.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
    private String appId, appKey;

    public void setAppId(String appId) { this.appId = appId; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public String getAppId() { return appId; }
    public String getAppKey() { return appKey; }
}
