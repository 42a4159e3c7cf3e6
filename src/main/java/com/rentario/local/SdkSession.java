/*
 * Holds the SDK's process-wide state in one lazily created instance. That state is the application
 * context, ids and keys, the logged-in user, game and source info, switches and the saved user
 * list. Other classes such as Params and HtmlHandle read and write it through getInstance. clear
 * drops the instance, so the next getInstance returns a new one with only its default values. Only
 * creation and clear synchronise on the class; the accessors use no locking.
 */
package com.rentario.local;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.rentario.moduel.game.GameInfo;
import com.rentario.moduel.init.SourceInfo;
import com.rentario.moduel.login.AccountEntry;
import com.rentario.moduel.login.LoginUserInfo;
import com.rentario.moduel.whp.SwitchEntry;
import com.rentario.utils.LogUtil;

import java.util.List;
import java.util.Map;

public class SdkSession {
    /**
     * volatile lets the unlocked null check in getInstance see a fully built instance.
     */
    private static volatile SdkSession sdkSession;

    private Context ctx;

    private static int orientation;

    /**
     * Reported by getSdkVersion and getPlatformId; neither value has a setter.
     */
    private String sdkVersion = "1001007";
    // 平台ID
    private int platformId = 1;

    /**
     * Set by HtmlHandle's constructor to the directory the HTML zip is unpacked into.
     */
    private String htmlDir;


    private String deviceNo;

    private int appId; // 游戏id

    private boolean switchLogin;

    private AccountEntry accountEntry;

    private SourceInfo sourceInfoEntry;
    // 不同游戏具有的数据
    private GameInfo gameInfo;

    private SwitchEntry switchEntry;

    private List<LoginUserInfo> listUsers;

    private LoginUserInfo userInfo;


    private String appKey;


    private String autoUserName;// 自动登陆的用户名

    private String userId;
    private String userName;
    private String token;


    private String isBoundPhone;
    private String isRealName;
    private String userFlag;
    private String nickName;

    private String userIcon;
    private String auth;


    private String loginSwitch;

    private Map<String, List<String>> pushIdList;

    private String mac;
    private String paySwitch;


    private SdkSession() {
    }

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building an instance.
     */
    public static SdkSession getInstance() {
        if (sdkSession == null) {

            synchronized (SdkSession.class) {
                if (sdkSession == null) {
                    sdkSession = new SdkSession();
                }
            }
        }

        return sdkSession;
    }

    /**
     * Stores the context only when none is set. The first call wins, and later calls are ignored
     * until clear.
     */
    public static void init(Context context) {
        isContextNull(context);
    }

    /**
     * Empties the push id map and the user list in place, so anyone still holding the list passed
     * to saveUserList sees it empty. It then drops the instance, so every other field returns to
     * its default on the next getInstance.
     */
    public static void clear() {
        synchronized (SdkSession.class) {
            if (sdkSession != null) {
                sdkSession.switchAccount();
                if (sdkSession.pushIdList != null) {
                    sdkSession.pushIdList.clear();
                }

                if (sdkSession.listUsers != null) {
                    sdkSession.listUsers.clear();
                }
                sdkSession.ctx = null;
            }
            sdkSession = null;
        }
    }

    public static void isContextNull(Context context) {
        SdkSession session = SdkSession.getInstance();
        Context ctx = session.getAppContext();
        if (ctx == null) {
            session.ctx = context;
        }
    }

    private static void setContext(Activity activity) {
        SdkSession session = SdkSession.getInstance();
        Context ctx = activity.getApplicationContext();
        if (ctx == null) {
            LogUtil.errorLog("init getApplicationContext null!!!");
            session.ctx = activity;
        } else {
            session.ctx = ctx;
        }
    }

    public static int getOrientation() {
        return orientation;
    }

    public Context getAppContext() {
        return ctx;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getAppId() {
        return appId;
    }

    public void setSwitchLogin(boolean switchLogin) {
        this.switchLogin = switchLogin;
    }

    public boolean getSwitchLogin() {
        return switchLogin;
    }

    public void setAccountEntry(AccountEntry accountEntry) {
        this.accountEntry = accountEntry;
    }

    public AccountEntry getAccountEntry() {
        return accountEntry;
    }

    public void setSourceInfoEntry(SourceInfo sourceInfoEntry) {
        this.sourceInfoEntry = sourceInfoEntry;
    }

    public SourceInfo getSourceInfoEntry() {
        return sourceInfoEntry;
    }

    public void setAutoUserName(String autoUserName) {
        this.autoUserName = autoUserName;
    }

    public String getAutoUserName() {
        return autoUserName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCurrentUserId() {
        return userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }


    public void saveUserList(List<LoginUserInfo> listUsers) {
        this.listUsers = listUsers;
    }

    public List<LoginUserInfo> getUserList() {
        return listUsers;
    }

    /**
     * Only the first saved user is checked, and auto-login is possible when its autoToken is
     * non-empty.
     */
    public boolean canAutoLogin() {
        boolean autoLogin = false;
        if (listUsers != null && listUsers.size() != 0) {
            LoginUserInfo info = listUsers.get(0);
            autoLogin = !TextUtils.isEmpty(info.autoToken);
        }
        return autoLogin;
    }

    public boolean hasAccount() {
        if (listUsers != null && listUsers.size() > 0) {
            return true;
        }
        return false;
    }


    public void setIsBoundPhone(String isBoundPhone) {
        this.isBoundPhone = isBoundPhone;
    }

    /**
     * Only the exact text 1 gives true, and null or any other value gives false. isRealName and
     * isAuthed follow the same rule.
     */
    public boolean isBoundPhone() {
        return "1".equals(isBoundPhone);

    }

    public void setIsRealName(String isRealName) {
        this.isRealName = isRealName;
    }

    public boolean isRealName() {
        return "1".equals(isRealName);
    }


    public void setUserFlag(String userFlag) {
        this.userFlag = userFlag;
    }

    public String getUserFlag() {
        return userFlag;
    }


    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }


    public void setAuth(String auth) {
        this.auth = auth;
    }

    public boolean isAuthed() {
        return "1".equals(auth);
    }

    public String getLoginSwitch() {
        return loginSwitch;
    }

    public void setLoginSwitch(String loginSwitch) {
        this.loginSwitch = loginSwitch;
    }


    public String getPaySwitch() {
        return paySwitch;
    }

    public void setPaySwitch(String paySwitch) {
        this.paySwitch = paySwitch;
    }


    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }

    /**
     * Resets only the user info, game info and switch entry. The separate userId, userName, token
     * and flag fields keep their values.
     */
    public void switchAccount() {
        setUserInfo(null);
        setGameInfo(null);
        setCHPSwitch(null);
    }

    public void setUserInfo(LoginUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Never returns null. A blank LoginUserInfo is created and kept on first access, so callers
     * such as Params.setTokenID read its fields without a check.
     */
    public LoginUserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = new LoginUserInfo();
        }
        return userInfo;
    }

    public void saveHtmlDir(String htmlDir) {
        this.htmlDir = htmlDir;
    }

    public String getHtmlDir() {
        return htmlDir;
    }


    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public void setCHPSwitch(SwitchEntry switchEntry) {
        this.switchEntry = switchEntry;
    }

    public SwitchEntry getCHPSwitch() {
        return switchEntry;
    }


}
