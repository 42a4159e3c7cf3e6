/*
 * Stand-in for the Xiaomi game SDK (a sign-in and billing service, not rebuilt here): only the
 * members this SDK calls, answering as the README's "Stand-ins" section says. Written for this
 * project.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Bundle;

public class MiBuyInfo {
    private String cpOrderId, cpUserInfo;
    private int amount;
    private Bundle extraInfo;

    public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }
    public void setCpUserInfo(String cpUserInfo) { this.cpUserInfo = cpUserInfo; }
    public void setAmount(int amount) { this.amount = amount; }
    public void setExtraInfo(Bundle extraInfo) { this.extraInfo = extraInfo; }

    public String getCpOrderId() { return cpOrderId; }
    public int getAmount() { return amount; }
}
