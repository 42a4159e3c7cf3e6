/*
 * Sends the server logout for the current session user and reports the outcome to an optional
 * callback. exit runs that logout without waiting for it, then stops the game heartbeat and clears
 * the session.
 */
package com.rentario.moduel.logout;

import android.app.Activity;
import android.text.TextUtils;

import com.rentario.http.HttpClient;
import com.rentario.http.IRequestListener;
import com.rentario.http.Params;
import com.rentario.local.SdkSession;
import com.rentario.moduel.game.GameHeart;
import com.rentario.utils.VerifyFormatUtil;

import org.json.JSONObject;

public class LogoutRequestApi {

	/**
	 * 游戏内账户退出
	 */
	public static void logout(Activity activity, final IRequestListener<String> callback) {
		String userId = SdkSession.getInstance().getCurrentUserId();
		// With no logged-in user, no request is sent and the callback gets success at once.
		if (TextUtils.isEmpty(userId)) {
			if (callback != null) {
				callback.success(null);
			}
		} else {
			Params params = new Params();
			params.setPassportUrl("login/userLogout");// 登出
			params.setTokenID();
			String account = SdkSession.getInstance().getUserName();
			boolean isPhone = VerifyFormatUtil.isPhoneNum(account);
			params.setKV("ut", isPhone ? 2 : 1);// 账户类型(1:普通账号 2:手机号)
			params.setKV("un", account);// 账户名称(手机或普通号)
			HttpClient.postGetJson(params, new IRequestListener<JSONObject>() {
				@Override
				public void success(JSONObject map) {
					if (callback != null) {
						callback.success(null);
					}
				}

				@Override
				public void failed(int errorCode, String errorMsg) {
					if (callback != null) {
						callback.failed(errorCode, errorMsg);
					}
				}
			});
		}
	}

	/**
	 * 游戏退出[sdk主动退出]
	 */
	public static void exit(Activity activity) {

		// logout reads the user id and name from the session before returning, so clear() on the
		// next lines does not empty the logout request's account fields.
		logout(activity, null);
		GameHeart.unregister(SdkSession.getInstance().getAppContext());
		SdkSession.clear();
	}
}
