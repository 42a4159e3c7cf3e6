/*
 * Turns xUtils string responses into listener calls. onSuccess rejects a missing or empty body and
 * hands the text to handleResult; this base version passes the raw string on, and subclasses can
 * override it. Every failure goes through onFailure(int, String). A token-invalid answer starts
 * TokenRefresh and then a resend, and anything else reaches listener.failed. getSuccessJson
 * unwraps the code/msg/data envelope for overriding handlers.
 */
package com.rentario.http;

import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.rentario.moduel.game.TokenRefresh;
import com.rentario.utils.JsonUtil;
import com.rentario.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

class BaseHttpCallBack<T> extends RequestCallBack<String> {
	
	private static final String TAG = BaseHttpCallBack.class.getSimpleName();
	protected Params params;
	protected IRequestListener<T> listener;
	
	public BaseHttpCallBack(Params params, IRequestListener<T> listener){
		this.params = params;
		this.listener = listener;
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		// A missing response maps to code -2 and an empty body to -3, while HTTP-level errors use
		// -1 and bad JSON -4, so the code tells callers where the request stopped.
		if (responseInfo == null) {
			LogUtil.debugLog(TAG, "onSuccess: responseInfo null");
			onFailure(-2, "未知错误(110)");
			return;
		}
		String result = responseInfo.result;
		if (TextUtils.isEmpty(result)) {
			LogUtil.debugLog(TAG, "onSuccess: result null");
			onFailure(-3, "未知错误(111)");
			return;
		}
		LogUtil.debugLog(TAG, "onSuccess:" + result.replace("\n", ""));

		handleResult(result);
	}

	protected void handleResult(String result){
		@SuppressWarnings("unchecked")
		T data = (T)result;
		listener.success(data);
	}

	/**
	 * The parsed {code,msg,data} answer when its code is 200. Any other code, and text that is not
	 * JSON, go to onFailure and give null.
	 */
	protected JSONObject getSuccessJson(String result){
		try {
			JSONObject json = new JSONObject(result);
			int code = JsonUtil.getStatusCode(json);
			if (code == HttpConsts.CODE_SUCCESS) {
				return json;
			}
			onFailure(code, JsonUtil.getServerMsg(json));
		} catch (JSONException e) {
			LogUtil.errorLog(TAG, "handleResult: " + e.getMessage());
			onFailure(-4, HttpConsts.ERROR_JSON_EXCEPTION);
		}
		return null;
	}
	
	@Override
	public void onFailure(HttpException exception, String errMsg) {
		String msg = HttpClient.getExceptionMsg(exception, errMsg);
		onFailure(-1, msg);
	}
	
	protected void onFailure(int code, String errMsg){
		LogUtil.debugLog(TAG, "onFailure: code:" + code + ", errorMsg:" + errMsg);
		if (HttpConsts.isTokenInvalid(code, errMsg)){
			handleTokenError(errMsg);
		} else {
			if (listener != null) {
				listener.failed(code, errMsg);
			}
		}
	}
	
	protected void handleTokenError(final String errMsg){
		LogUtil.debugLog(TAG, "handleTokenError");
		TokenRefresh.refresh(new IRequestListener<String>() {
            @Override
            public void success(String data) {
                LogUtil.debugLog(TAG, "handleTokenError refresh success");
                // The resend must carry the new token and a fresh signature, so the old sn is
                // cleared before getBodyParameter signs the data again.
                params.setTokenID();
                params.clearSn();
                doTokenRefreshAction();
            }

            @Override
            public void failed(int code, String msg) {
                LogUtil.debugLog(TAG, "handleTokenError failed:" + msg + ", code:" + code);
                if (listener != null) {
                    // Reports the refresh's code together with the original error text.
                    listener.failed(code, errMsg);
                }
            }
        });
	}
	
	protected void doTokenRefreshAction(){
		// Resends through postGetString, so the retried answer comes back as a raw string to the
		// same listener.
		HttpClient.postGetString(params, (IRequestListener<String>)listener);
	}
}
