/*
 * Builds and posts the game-side requests through Params and HttpClient: level reports,
 * heartbeats, game entry and token refreshes. enterGame ties them together. On a valid reply it
 * stores server and role data in the session GameInfo, installs the switch settings and starts
 * GameHeart. GameHeart's heartbeats call send and then TokenRefresh, which ends in tokenRefresh or
 * tokenRefreshSync. Both refresh calls write the new token into the session user info.
 */
package com.rentario.moduel.game;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.rentario.http.HttpClient;
import com.rentario.http.HttpConsts;
import com.rentario.http.IRequestListener;
import com.rentario.http.Params;
import com.rentario.http.RequestSyncResult;
import com.rentario.local.SdkSession;
import com.rentario.local.UserDBHelper;
import com.rentario.moduel.login.LoginUserInfo;
import com.rentario.moduel.whp.SwitchEntry;
import com.rentario.utils.DeviceUtil;
import com.rentario.utils.LogUtil;
import com.rentario.utils.NetworkUtils;
import com.rentario.utils.VerifyFormatUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * 角色请求类
 */
public class GameRequestApi {


    /** 等级上报*/
    public static void levelUp(final IRequestListener<String> callback) {
        // Posts to game/roleLevel; the reply map is not read, and success is reported with a null
        // result.
        Params params = new Params();
        params.setPassportUrl("game/roleLevel");

        //必传参数
        params.setTokenID();
        params.setPlatformId();
        params.setGameInfo();

        // 启动参数,加密
        params.setLocalId();
        HttpClient.postGetMap(params, new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> result) {
                LogUtil.debugLog("LevelUp请求成功");
                if (callback != null) {
                    callback.success(null);
                }
            }

            @Override
            public void failed(int error, String errorMsg) {
                if (callback != null) {
                    callback.failed(error, errorMsg);
                }
            }
        });

    }

    private static final String TAG = GameRequestApi.class.getSimpleName();
    /**
     * 心跳请求
     */
    public static void send(final boolean refreshToken, final Activity activity) {
        SdkSession info = SdkSession.getInstance();
        Params params = new Params();
        params.setPassportUrl("stat/gameHeart");

        // 传参
        // 用户登录验证token
        params.setTokenID();

        // 获取游戏包名、渠道code
        params.setGameInfo();

        // 启动参数,加密
        params.setDeviceNo();


        // 启动参数
        params.setLocalId();

        // SDK版本
        params.setKV("v", SdkSession.getInstance().getSdkVersion());

        // 用户名
        params.setKV("un", info.getUserName());

        // 机型
        params.setKV("mt", Build.MODEL);

        // 运营商
        params.setKV("no", DeviceUtil.getOperators(info.getAppContext()));

        // 网络状态
        params.setKV("nw", NetworkUtils.getNetworkType(info.getAppContext()));
        HttpClient.postGetMap(params, new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> result) {
                LogUtil.debugLog(TAG, "post_success");
                // With refreshToken true, a successful beat also requests a token refresh, which
                // TokenRefresh may reject under its 10-second interval.
                if (refreshToken) {
                    TokenRefresh.refresh(null);
                }
            }

            @Override
            public void failed(int error, String errorMsg) {
            }
        });

    }

    /**
     * The listener gets success only when the reply holds both server_id and role_id, and failure
     * otherwise.
     */
    public static void enterGame(final IRequestListener<String> listener, final Activity gameActivity){
        Params params = new Params();
        params.setPassportUrl("game/enterGame");

        //必传参数
        params.setTokenID();
        params.setGameInfo();

        params.setSourceInfo(true, false);

        // 启动参数,加密
        params.setDeviceNo();
        params.setPlatformId();
        params.setLocalId();

        HttpClient.postGetMap(params, new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> result) {
                if(result != null){
                    String serverId = result.get("server_id");
                    String chpSort = result.get("pay_sort");
                    String sdkRoleId = result.get("role_id");
                    String sdkSessionId = result.get("session_id");
                    String chpSwitch = result.get("switch");
                    // Both ids must be non-empty; pay_sort and switch may be missing and are
                    // stored as they come.
                    if(!TextUtils.isEmpty(serverId) && !TextUtils.isEmpty(sdkRoleId)){
                        if(TextUtils.isEmpty(sdkSessionId)){
                            //服务器session_id为空则使用客户端时间戳
                            sdkSessionId = String.valueOf(System.currentTimeMillis()/1000);
                        }
                        // Updating the existing object keeps its other fields, such as roleName
                        // and roleLevel; a new one is made only when the session has none yet.
                        GameInfo gameinfo = SdkSession.getInstance().getGameInfo();
                        if(gameinfo == null){
                            gameinfo = new GameInfo();
                        }
                        gameinfo.serverId = serverId;
                        gameinfo.chpSort = chpSort;
                        gameinfo.sdkRoleId = sdkRoleId;
                        gameinfo.sdkSessionId = sdkSessionId;
                        //更新本地 gameinfo
                        SdkSession.getInstance().setGameInfo(gameinfo);


                        //接收游戏是 服务开关数据
                        SwitchEntry se = SwitchEntry.create(chpSwitch);
                        SdkSession.getInstance().setCHPSwitch(se);

                        //给游戏方数据
                        if(listener != null){
                            // The caller hears success before the heartbeat is registered, and the
                            // result passed is null rather than the reply.
                            listener.success(null);
                        }

                        Context context = SdkSession.getInstance().getAppContext();

                        //接口请求成功就注册心跳
                        GameHeart.registerAndSend(context, gameActivity);
                        return;
                    }
                }
                //接口返回非正常
                if(listener!= null) {
                    // A reply that arrived but lacks either id is reported with code 0 and
                    // HttpConsts.ERROR_CODE_PARAMS_VALID as the message.
                    listener.failed(0, HttpConsts.ERROR_CODE_PARAMS_VALID);
                }
            }

            @Override
            public void failed(int error, String errorMsg) {
                if(listener != null){
                    // Request failures also report code 0 in place of the original error code, and
                    // pass the message through.
                    listener.failed(0, errorMsg);
                }
            }
        });
    }


    /**
     * Asynchronous refresh using the user info held in memory; SdkSession's user token is replaced
     * only when the reply carries a non-empty token.
     */
    public static void tokenRefresh(final IRequestListener<String> listener){
        SdkSession info = SdkSession.getInstance();
        String userName = info.getUserInfo().userName;
        Params params = new Params();
        params.setPassportUrl("sdk/refreshToken");
        // User type is 2 when the name matches the phone-number format, otherwise 1.
        int userType = VerifyFormatUtil.isPhoneNum(userName) ? 2 : 1;
        params.setKV("ut", userType);
        params.setKV("un", userName);
        String autoToken = info.getUserInfo().autoToken;
        params.setKV("at", autoToken);
        HttpClient.postGetMap(params, new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> result) {
                LogUtil.errorLog(TAG, "TokenRefresh success");
                if(result != null){
                    String token = result.get("token"); // 新的token
                    if(!TextUtils.isEmpty(token)){
                        SdkSession.getInstance().getUserInfo().token = token;
                        if(listener != null){
                            listener.success(null);
                        }
                        return;
                    }
                }
                //接口返回非正常
                if(listener != null) {
                    // A reply without a token fails with code 0 and ERROR_CODE_PARAMS_VALID.
                    listener.failed(0, HttpConsts.ERROR_CODE_PARAMS_VALID);
                }
            }

            @Override
            public void failed(int error, String errorMsg) {
                LogUtil.errorLog(TAG, "TokenRefresh fail：" + errorMsg);
                if(listener != null){
                    listener.failed(error, errorMsg);
                }
            }
        });
    }

    /**
     * Blocking variant that returns the outcome instead of calling back. It reads credentials from
     * the local user database by name rather than from memory, and sends the stored password as
     * well as the auto token.
     */
    public static boolean tokenRefreshSync(){
        SdkSession info = SdkSession.getInstance();
        String userName = info.getUserName();
        Params params = new Params();
        params.setPassportUrl("sdk/refreshToken");
        int userType = VerifyFormatUtil.isPhoneNum(userName) ? 2 : 1;
        params.setKV("ut", userType);
        params.setKV("un", userName);
        LoginUserInfo user = UserDBHelper.getUser(info.getAppContext(), userName);
        String autoToken = null;
        String pwd = null;
        // With no stored user, both pw and at stay null.
        if(user != null){
            autoToken = user.autoToken;
            pwd = user.passwd;
        }
        params.setKV("pw", pwd);
        params.setKV("at", autoToken);
        RequestSyncResult<JSONObject> resultJson = HttpClient.postSyncJson(params);
        if(resultJson.isSuccess()){
            JSONObject jsonObject = resultJson.data;
            if(jsonObject != null){
                // optString defaults to an empty string, so a missing token field ends in false,
                // as does any failed request.
                String token = jsonObject.optString("token", "");
                if(!TextUtils.isEmpty(token)){
                    SdkSession.getInstance().getUserInfo().token = token;
                    return true;
                }
            }
        }
        return false;
    }
}
