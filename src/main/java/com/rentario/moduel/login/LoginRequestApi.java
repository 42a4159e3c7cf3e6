/*
 * Performs a third-party login against the passport service and turns a valid reply into the
 * logged-in user. thirdLogin sends device, location, source and third-party identity fields. If
 * the reply map has a username, userid and token, it fills SdkSession, saves the user to the local
 * database and hands the LoginUserInfo to the listener. A null reply, or one missing any of those
 * three fields, goes to failed with code 0 and HttpConsts.ERROR_CODE_PARAMS_VALID as the message.
 */
package com.rentario.moduel.login;

import android.content.Context;
import android.text.TextUtils;

import com.rentario.api.WHSdk;
import com.rentario.http.HttpClient;
import com.rentario.http.HttpConsts;
import com.rentario.http.IRequestListener;
import com.rentario.http.Params;
import com.rentario.local.SdkSession;
import com.rentario.local.UserDBHelper;
import com.rentario.utils.LogUtil;
import com.rentario.utils.SimulatorUtil;

import java.util.Map;

public class LoginRequestApi {

    private static final String TAG = LoginRequestApi.class.getSimpleName();

    /**
     * 第三方登录
     */
    public static void thirdLogin(final Context context, final int thirdType, final String thirdUid, final String authtoken, final IRequestListener<LoginUserInfo> listener) {
        Params params = new Params();
        params.setPassportUrl("login/thirdLogin");
        params.setLongLatitude();
        params.setLocalId();
        params.setSourceInfo(true, false);
        params.setPlatformId();
        params.setDeviceNo();
        // Sends 1 for an emulator and 2 otherwise, the same as in device activation.
        params.setKV("sl", !SimulatorUtil.isEmulator(context)?2:1);//模拟器标识
        params.setKV("tp", thirdType);
        params.setKV("ta", thirdUid);
        params.setKV("oaid", WHSdk.getOaid());
        params.setKV("authtoken", authtoken);

        LogUtil.errorLog("thirdLogin","thirdLogin");
        HttpClient.postGetMap(params, new IRequestListener<Map<String, String>>() {
            @Override
            public void success(Map<String, String> result) {
                if (result != null){
                    LogUtil.errorLog("thirdLogin",result.get("username"));
                    String userId = result.get("userid");
                    String token = result.get("token");
                    String username = result.get("username");
                    String auto_token = result.get("auto_token");
                    String is_bind_mobile = result.get("is_bind_mobile");
                    String is_bind_sfz = result.get("is_bind_sfz");
                    // auto_token and the two bind flags are not checked, so they may be null when
                    // stored.
                    if (TextUtils.isEmpty(username) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
                        // Calls this listener's own failed, so the error is logged and then passed
                        // to the caller's listener; the return keeps the session untouched.
                        failed(0, HttpConsts.ERROR_CODE_PARAMS_VALID);
                        return;
                    }
                    SdkSession sdkSession = SdkSession.getInstance();
                    sdkSession.setUserName(username);
                    sdkSession.setUserId(userId);
                    // The bind flags are passed on as the raw strings from the reply.
                    sdkSession.setIsBoundPhone(is_bind_mobile);
                    sdkSession.setIsRealName(is_bind_sfz);

                    LoginUserInfo loginUserInfo = new LoginUserInfo();
                    loginUserInfo.token = token;
                    loginUserInfo.userId = userId;
                    loginUserInfo.userName = username;
                    loginUserInfo.autoToken = auto_token;
                    sdkSession.setUserInfo(loginUserInfo);
                    // The session is updated and the user saved before the listener is called, so
                    // the listener already sees the new login in SdkSession.
                    UserDBHelper.saveUser(context, loginUserInfo);
                    if (listener != null) {
                        listener.success(loginUserInfo);
                    }
                    return;
                }
                failed(0, HttpConsts.ERROR_CODE_PARAMS_VALID);
            }

            @Override
            public void failed(int code, String msg) {
                LogUtil.debugLog(TAG, "failed:" + msg);
                if (listener != null) {
                    listener.failed(code, msg);
                }
            }
        });

    }

}
