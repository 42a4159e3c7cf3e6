/*
 * Stand-in for the Xiaomi game SDK (a sign-in and billing service, not rebuilt here): only the
 * members this SDK calls, answering as the README's "Stand-ins" section says, plus what a test
 * sets and reads. Written for this project. Answers arrive on the main thread.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MiCommplatform {
    private static MiCommplatform instance;
    private static MiAppInfo appInfo;

    private Activity mainActivity;
    private String uid;
    private RoleData roleData;
    private MiBuyInfo buyInfo;
    /** Answers a test set for the next call only; unset, the README's defaults apply. */
    private Integer nextLoginCode, nextPayCode, nextExitCode;
    /** Per account: {1 verified or 0 failed, age}; an account with no entry is unverified. */
    private final Map<String, int[]> realNames = new HashMap<>();

    public static void Init(Context context, MiAppInfo info, OnInitProcessListener listener) {
        appInfo = info;
        post(() -> listener.finishInitProcess(Collections.singletonList("mi"), 0));
    }

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    public void onMainActivityCreate(Activity activity) {
        mainActivity = activity;
    }

    public void onMainActivityDestory() {
        mainActivity = null;
    }

    /** 0 with this install's account and a new session; or what a test set (-12 cancel, -102 fail). */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        int code = nextLoginCode != null ? nextLoginCode : 0;
        nextLoginCode = null;
        MiAccountInfo account = null;
        if (code == 0) {
            SharedPreferences sp = activity.getSharedPreferences("mi_stub", Context.MODE_PRIVATE);
            uid = sp.getString("uid", null);
            if (uid == null) {
                uid = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits()));
                sp.edit().putString("uid", uid).apply();
            }
            account = new MiAccountInfo(uid, UUID.randomUUID().toString());
        }
        MiAccountInfo answer = account;
        post(() -> listener.finishLoginProcess(code, answer));
    }

    /** Unpaid (-18003) unless a test set another code. */
    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        buyInfo = info;
        int code = nextPayCode != null ? nextPayCode : -18003;
        nextPayCode = null;
        post(() -> listener.finishPayProcess(code));
    }

    /** 10001 (leave the game) unless a test set another code. */
    public void miAppExit(Activity activity, OnExitListner listener) {
        int code = nextExitCode != null ? nextExitCode : 10001;
        nextExitCode = null;
        post(() -> listener.onExit(code));
    }

    public void submitRoleData(Activity activity, RoleData data) {
        roleData = data;
    }

    /** Answers from what it holds for the signed-in account; see OnRealNameVerifyProcessListener. */
    public void miRealNameVerify(Activity activity, OnRealNameVerifyProcessListener listener) {
        int[] state = uid == null ? null : realNames.get(uid);
        int code = state == null ? -1 : state[0] == 1 ? 0 : -2;
        int age = code == 0 ? state[1] : 0;
        post(() -> listener.finishRealNameProcess(code, age));
    }

    // ---- set and read by tests and the example ----

    public void setNextLoginCode(int code) {
        nextLoginCode = code;
    }

    public void setNextPayCode(int code) {
        nextPayCode = code;
    }

    public void setNextExitCode(int code) {
        nextExitCode = code;
    }

    /** Records the signed-in account's verification: verified with an age, or failed. */
    public void setRealName(boolean verified, int age) {
        realNames.put(uid, new int[]{verified ? 1 : 0, age});
    }

    public static MiAppInfo getAppInfo() {
        return appInfo;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    public String getUid() {
        return uid;
    }

    public RoleData getRoleData() {
        return roleData;
    }

    public MiBuyInfo getBuyInfo() {
        return buyInfo;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
