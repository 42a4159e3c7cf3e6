/*
 * Each Xiaomi flow is started with MiCommplatform, and its numeric result code is mapped onto the
 * game's callback interfaces. Login has two stages: the Xiaomi uid and session from miLogin are
 * exchanged through LoginRequestApi.thirdLogin for the SDK user name, id and token. The login
 * callback is kept in a field shared by both stages, so a second login call redirects the results
 * of one still running. Pay, exit, real-name and role report calls keep no state between calls.
 */
package com.rentario.api;

import android.app.Activity;
import android.os.Bundle;

import com.rentario.http.IRequestListener;
import com.rentario.moduel.login.LoginRequestApi;
import com.rentario.moduel.login.LoginUserInfo;
import com.rentario.moduel.logout.LogoutRequestApi;
import com.rentario.moduel.whp.GameMoneyInfo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

/**
 * Lazily created singleton that wraps the MiCommplatform calls for login, pay, exit, real-name
 * check and role reporting.
 */
public class XMSdkManager {

    private static final String TAG = "XMSdkManager";
    private static XMSdkManager instance;

    private XMSdkManager() {
    }

    public static XMSdkManager getInstance() {
        if (instance == null) {
            instance = new XMSdkManager();
        }
        return instance;
    }

    /**
     * Overwritten by every login call; loginFailed and the thirdLogin listener both report to
     * whichever callback was set last.
     */
    private LoginCallBack callback;
    private void loginFailed(String msg) {
        if (callback != null) {
            callback.failed(msg);
        }
    }

    //登录
    public void login(final Activity activity, final LoginCallBack callback) {
        this.callback = callback;
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {

                // 0 goes on to the server login and -12 reports a cancel. -18006 ends with no
                // callback at all, and -102 or any other code reports a failure.
                switch (code) {
                    case 0:
                        //获取用户的登陆后的uid（小米帐号）
                        String uid = miAccountInfo.getUid();
                        //获取用户的登陆的Session
                        String session = miAccountInfo.getSessionId();
                        loginSuccess(activity, uid, session);
                        break;
                    case -12://取消登录
                        loginFailed("取消登录");
                        break;
                    case -18006://操作正在进行中
                        break;
                    case -102://登录失败
                    default:
                        loginFailed("登录失败");
                        break;
                }
            }
        });
    }

    private void loginSuccess(final Activity activity, String uid, String session) {

        // 6 is sent to thirdLogin unchanged along with the Xiaomi uid and session; on success the
        // server's user name, id and token are handed to the game.
        LoginRequestApi.thirdLogin(activity, 6, uid, session, new IRequestListener<LoginUserInfo>() {

            @Override
            public void success(LoginUserInfo info) {
                if (callback != null) {
                    callback.success(info.userName, info.userId, info.token);
                }
            }

            @Override
            public void failed(int code, String error) {
                if (callback != null) {
                    callback.failed(error);
                }
            }
        });
    }


    //支付
    public void pay(final Activity activity,String sdkOrder , GameMoneyInfo info , final WHPCallBack payCallback){
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        // The server order id from getOrder becomes the Xiaomi cp order id, and the same id is
        // what success reports back.
        miBuyInfo.setCpOrderId(sdkOrder);
        miBuyInfo.setCpUserInfo(info.gamePayExtra);
        // info.money is passed unchanged, in the unit WHSdk.pay documents.
        miBuyInfo.setAmount(info.money);
        Bundle mBundle = new Bundle();     //若用户信息不正确，则影响防沉迷功能。
        // Bundle values are all strings, so numbers are converted (balance 300 becomes "300"),
        // while the vip, party, role and server strings may be null.
        mBundle.putString("balance",String.valueOf(info.balance));            //用户游戏币
        mBundle.putString("vip",info.vip);           //用户游戏vip等级
        mBundle.putString("lv",String.valueOf(info.ROLE_LEVEL));             //角色等级
        mBundle.putString("partyName",info.Gang);       //角色工会
        mBundle.putString("roleName",info.ROLE_NAME);        //角色名
        mBundle.putString("roleId",info.ROLE_ID);          //角色id
        mBundle.putString("serverName",info.SERVER_NAME);      //所在服务器
        miBuyInfo.setExtraInfo(mBundle); //设置用户信息
        MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                // -18004 reports a cancel, while -18003 and any unlisted code report a failure.
                // -18006 returns without calling payCallback.
                switch (code) {
                    case 0:
                        payCallback.success(sdkOrder);
                        break;
                    case -18004:
                        payCallback.failed(code , "取消购买");
                        break;
                    case -18003:
                        payCallback.failed(code , "购买失败");
                        break;
                    case -18006:
                        break;
                    default:
                        payCallback.failed(code , "购买失败");
                        break;
                }
            }
        });

    }
    
    
    public void exit(final Activity activity,final ExitCallBack exitCallback){
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // Any code other than 10001 does nothing and leaves the game running.
                if (code == 10001) {
                    //进行游戏退出
                    LogoutRequestApi.exit(activity);
                    // The game's exit callback runs before the process is killed, since nothing
                    // after killProcess can run.
                    if (exitCallback != null) {
                        exitCallback.exit();
                    }
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }

    public void realName(final Activity activity,RealNameCallBack realNameCallBack){
        MiCommplatform.getInstance().miRealNameVerify(activity, new OnRealNameVerifyProcessListener() {
            @Override
            public void finishRealNameProcess(int code, int age) {
                // Codes other than 0 and -1 all count as failure, and age is passed only on
                // success.
                switch (code) {
                    case 0://实名认证通过
                        realNameCallBack.success(age);
                        break;
                    case -1://未实名，关闭了认证窗口
                        realNameCallBack.exit();
                        break;
                    default://认证失败
                        realNameCallBack.failed();
                        break;
                }
            }
        });
    }

    public void doReportUserGameInfoData(Activity activity,String serverNo,String serverName,String roleId,String roleName,int role_level){

        // RoleData fields are all strings: level 12 is sent as "12", and String.valueOf turns a
        // null roleId into the text "null".
        RoleData data = new RoleData();
        //进入或更新角色等级后调用，不能为0
        data.setLevel(String.valueOf(role_level));
        //进入或更新角色后调用，不能为空
        data.setRoleId(String.valueOf(roleId));
        //进入或更新角色后调用，不能为空
        data.setRoleName(roleName);
        //进入或更新游戏服后调用，不能为空
        data.setServerId(serverNo);
        //进入或更新游戏服后调用，不能为空
        data.setServerName(serverName);
        //目前暂时没有zone，请都传“_null”，不能传空
        data.setZoneId("_null");
        //目前暂时没有zone，请都传“_null”，不能传空
        data.setZoneName("_null");
        // No listener is given, so the game gets no result for this report.
        MiCommplatform.getInstance().submitRoleData(activity,data);
    }
}
