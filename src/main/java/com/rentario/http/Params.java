/*
 * Builds the parameters and target address of one HTTP request to the SDK servers. The constructor
 * fills a string map from the shared SdkSession with the app id, SDK version, a timestamp and the
 * source user id. Callers then add groups of fields with the set methods before reading getUrl,
 * getTimeOut and getData. Every value goes through setKV, so no stored value is null, and a later
 * write to a key replaces the earlier one. The defaults are read once, at construction, so a
 * Params built before the session is filled carries the session's unset values.
 */
package com.rentario.http;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.rentario.local.SdkSession;
import com.rentario.moduel.game.GameInfo;
import com.rentario.moduel.init.InitRequestApi;
import com.rentario.moduel.init.SourceInfo;
import com.rentario.moduel.login.LoginUserInfo;
import com.rentario.utils.DeviceUtil;
import com.rentario.utils.GetIPAddress;

import java.util.HashMap;
import java.util.Map;

public class Params {
    private String url;

    /**
     * Default of 8000, used unless setTimeOut is called before the request is sent.
     */
    private int timeOut = 8000;

    private Map<String, String> dataMap;

    private SdkSession session;

    public Params() {
        dataMap = new HashMap<String, String>();
        // The session must be assigned before setDefault runs, because setDefault reads every
        // default from it.
        session = SdkSession.getInstance();
        setDefault();
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Appends the given path to a fixed passport host base, and setPayUrl does the same with the
     * pay host. Whichever of setUrl, setPassportUrl or setPayUrl runs last decides the address.
     */
    public void setPassportUrl(String uri){
        this.url = "https://passport.sdkhost.example/" + uri;
    }

    public void setPayUrl(String uri){
        this.url = "https://pay.sdkhost.example/" + uri;
    }

    public String getUrl() {
        return url;
    }

    public int getTimeOut() {
        return timeOut;
    }

    /**
     * Returns the live map, not a copy, so changes the caller makes show up in this request.
     */
    public Map<String, String> getData() {
        return dataMap;
    }

    public void setKV(String k, String v) {
        // A null or empty value is stored as an empty string, so the map never holds null.
        dataMap.put(k, TextUtils.isEmpty(v) ? "" : v);
    }

    public void setKV(String key, int value) {
        setKV(key, String.valueOf(value));
    }

    private void setDefault() {
        setKV("g", session.getAppId() + "");
        setKV("v", session.getSdkVersion());
        // With no source info in the session, cu is stored as the text 0 through the int overload.
        setKV("ts", DeviceUtil.getUnixTimestamp());

        SourceInfo sourceInfo = session.getSourceInfoEntry();
        if (sourceInfo != null)
            setKV("cu", session.getSourceInfoEntry().userId);
        else
            setKV("cu", 0);
    }

    /**
     * getUserInfo never returns null, so this does not throw before login. In that case it sends
     * the token and user id of a blank LoginUserInfo.
     */
    public void setTokenID() {
        LoginUserInfo userInfo = session.getUserInfo();
        setKV("t", userInfo.token);
        setKV("ui", userInfo.userId);
    }

    public void setDeviceNo() {
        setKV("dn", session.getDeviceNo());
    }

    public void setIp(Context appContext) {
        String ip = GetIPAddress.getIPAddress(appContext);
        setKV("ip", ip);
    }

    public void setPlatformId() {
        setKV("pf", session.getPlatformId() + "");
    }

    public void setLongLatitude(){
        String longLatitude = InitRequestApi.getLocation(session.getAppContext());
        setKV("la", longLatitude);
    }

    public void setLocalId() {
        // If any lookup throws, for example a SecurityException without the phone permission, the
        // values not yet fetched stay null and are stored as empty strings. Values fetched before
        // the failure are kept.
        String imei = null, iccid = null, android_id = null;
        try {
            Context applicationContext = session.getAppContext();
            TelephonyManager tm = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId() + "";
            iccid = tm.getSimSerialNumber() + ""; // 获取ICCID
            android_id = Settings.Secure.getString(applicationContext.getContentResolver(), Settings.Secure.ANDROID_ID) + "";
        } catch (Exception e) {

        }
        setKV("di", imei);
        setKV("ssn", iccid);
        setKV("ai", android_id);

    }

    public void setServerId() {
        String serverId = null;
        GameInfo gameInfoEntry = SdkSession.getInstance().getGameInfo();
        if (gameInfoEntry != null) {
            serverId = gameInfoEntry.serverId;
        }
        // With no game info, or a game info without a server id, si is sent as 0 rather than
        // empty.
        if (serverId == null) {
            serverId = "0";
        }
        setKV("si", serverId);
    }

    /**
     * Fields missing from the game info become empty strings through setKV, except si, which falls
     * back to 0 as in setServerId. Calling both methods writes si twice with the same value.
     */
    public void setGameInfo() {
        String cpServerId = null;
        String cpServerName = null;
        String roleId = null;
        String roleName = null;
        String serverId = null;
        String roleLevel = null;
        String sdkRoleId = null;
        String sdkSessionid = null;
        GameInfo gameInfoEntry = SdkSession.getInstance().getGameInfo();
        if (gameInfoEntry != null) {
            cpServerId = gameInfoEntry.serverNo;
            cpServerName = gameInfoEntry.serverName;
            roleId = gameInfoEntry.roleId;
            roleName = gameInfoEntry.roleName;
            roleLevel = gameInfoEntry.roleLevel;
            serverId = gameInfoEntry.serverId;
            sdkRoleId = gameInfoEntry.sdkRoleId;
            sdkSessionid = gameInfoEntry.sdkSessionId;
        }
        setKV("ps", cpServerId);
        setKV("pn", cpServerName);
        setKV("cr", roleId);
        setKV("rn", roleName);
        setKV("rl", roleLevel);
        setKV("ri", sdkRoleId);
        if (serverId == null) {
            serverId = "0";
        }
        setKV("si", serverId);
        setKV("ssid", sdkSessionid);
    }

    /**
     * 渠道信息配置
     *
     * @param sid 是否添加渠道id
     * @param gv  是否添加游戏版本
     */
    public void setSourceInfo(boolean sid, boolean gv) {
        String game_version = null;
        int game_id = 0;
        SourceInfo sourceInfoEntry = session.getSourceInfoEntry();
        if (sourceInfoEntry != null) {
            game_version = String.valueOf(sourceInfoEntry.version);
            game_id = sourceInfoEntry.sourceId;
        }
        // For example, setSourceInfo(true, true) with no source info writes sid 0 and gv 0.
        // setSourceInfo(true, false) writes only sid.
        if (sid) { //sid
            this.setKV("sid", game_id);
        }
        if (gv) {  //game_version
            if (game_version == null) {
                game_version = "0";
            }
            this.setKV("gv", game_version);
        }
    }

    /**
     * Removes the sn entry if it is present. No method here writes sn, so it comes from a caller's
     * setKV.
     */
    public void clearSn() {
        dataMap.remove("sn");
    }
}
