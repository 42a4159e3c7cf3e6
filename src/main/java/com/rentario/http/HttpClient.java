/*
 * Sends POST requests to the SDK server in one wire format. The parameter map is signed, the
 * signature is added to it, and the map is turned into JSON, Base64-encoded and sent as the single
 * form field data. The async postGet methods differ only in the callback they attach, which fixes
 * the listener's result type. postSyncJson blocks and returns a RequestSyncResult instead. On a
 * token-invalid answer both paths call TokenRefresh, reset the token and sn on params, and send
 * again.
 */
package com.rentario.http;

import android.text.TextUtils;
import android.webkit.WebView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;
import com.rentario.local.SdkSession;
import com.rentario.moduel.game.TokenRefresh;
import com.rentario.utils.CryptionUtil;
import com.rentario.utils.JsonUtil;
import com.rentario.utils.LogUtil;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {

	private static final String TAG = HttpClient.class.getSimpleName();

	public static void postGetJson(Params params, IRequestListener<JSONObject> listener){
        LogUtil.debugLog(TAG, "postGetJson: url_" + params.getUrl());
		HttpUtils httpExe = new HttpUtils(params.getTimeOut());
		RequestParams requestParams = getRequestParams(params.getData());
		httpExe.send(HttpRequest.HttpMethod.POST, params.getUrl(), requestParams,
                new JsonHttpCallBack(params, listener));
	}
	
	public static void postGetJsonArray(Params params, IRequestListener<JSONArray> listener){
		HttpUtils httpExe = new HttpUtils(params.getTimeOut());
		RequestParams requestParams = getRequestParams(params.getData());
		httpExe.send(HttpRequest.HttpMethod.POST, params.getUrl(), requestParams, new JsonArrayHttpCallBack(params, listener));
	}

	public static void postGetMap(Params params, IRequestListener<Map<String, String>> listener){
        LogUtil.debugLog(TAG, "postGetMap: url_" + params.getUrl());
        LogUtil.errorLog("url_", params.getUrl());
		HttpUtils httpExe = new HttpUtils(params.getTimeOut());
		RequestParams requestParams = getRequestParams(params.getData());
		httpExe.send(HttpRequest.HttpMethod.POST, params.getUrl(), requestParams, new MapHttpCallBack(params, listener));
	}
	
	public static void postGetString(Params params, IRequestListener<String> listener){
        LogUtil.debugLog(TAG, "postGetString: url_" + params.getUrl());
		HttpUtils httpExe = new HttpUtils(params.getTimeOut());
		RequestParams requestParams = getRequestParams(params.getData());
		// Raw type: BaseHttpCallBack passes the response text through unparsed, which matches this
		// listener's String type.
		httpExe.send(HttpRequest.HttpMethod.POST, params.getUrl(), requestParams, new BaseHttpCallBack(params, listener));
	}
	
	public static RequestSyncResult<JSONObject> postSyncJson(Params params){
        LogUtil.debugLog(TAG, "postSyncJson: url_" + params.getUrl());
		HttpUtils httpExe = new HttpUtils(params.getTimeOut());
		RequestParams requestParams = getRequestParams(params.getData());
		RequestSyncResult<JSONObject> result = new RequestSyncResult<JSONObject>();
		String jsonMsg = null;
		try {
			// sendSync blocks the calling thread until the reply arrives; Android rejects network
			// work on the main thread, so callers must run on a worker.
			ResponseStream rs = httpExe.sendSync(HttpRequest.HttpMethod.POST, params.getUrl(), requestParams);
			try {
				jsonMsg = rs.readString();
			} finally {
				rs.close();
			}
			
			// Codes set here: -3 empty body, -4 body not JSON, -1 I/O error, -2 HttpException, -5
			// token refresh failed; otherwise the server's own code and msg are kept.
			if (TextUtils.isEmpty(jsonMsg)) {
				result.code = -3;
				result.msg = "未知错误";
			} else {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(jsonMsg);
					result.code = JsonUtil.getStatusCode(jsonObject);
					result.msg = JsonUtil.getServerMsg(jsonObject);
					if (result.code == HttpConsts.CODE_SUCCESS) {
						// data is filled only for code 200, so callers must check code before
						// reading it.
						result.data = JsonUtil.getJsonData(jsonObject);
					} else {
                        /* token过期处理 */
						if (HttpConsts.isTokenInvalid(result.code, result.msg)) {
                            // The token is refreshed on the calling thread, then the request is
                            // re-signed and sent again; the retry's result replaces this one
                            // entirely.
                            boolean isRefresh = TokenRefresh.tokenRefreshSync();
							if (isRefresh) {
								params.setTokenID();
								params.clearSn();
								result = postSyncJson(params);
								return result;
							} else {
								// When the refresh fails, the server's msg from the first answer
								// stays and only code changes to -5.
								result.code = -5;
							}
						}
					}
				} catch (JSONException e) {
					LogUtil.errorLog(TAG, "postSyncJson: JSONException_" + e.getMessage() + ", result_" + jsonMsg);
					result.code = -4;
					result.msg = "未知错误";
				}
			}
		} catch (IOException e) {
			result.code = -1;
			result.msg = "未知错误";
			LogUtil.errorLog(TAG, "postSync IOException_" + e.getMessage());
		} catch (HttpException e) {
			result.code = -2;
			result.msg = getExceptionMsg(e, null);
			LogUtil.errorLog(TAG, "postSync HttpException_" + e.getMessage());
		}
		LogUtil.debugLog(TAG, "postSync: result_" + jsonMsg + ", msg:" + result.msg);
		return result;
	}
	
	/**
	 * Posts the same signed Base64 payload inside a WebView, with the body written by hand as
	 * data=<payload> and sent as bytes in the platform default charset.
	 */
	public static void postWebUrl(WebView webView, Params params){
		String host = params.getUrl();
		String strParams = HttpConsts.POST_PARAMS_DATA + HttpConsts.STR_EQUAL_OPERATION + getBodyParameter(params.getData());
		webView.postUrl(host, strParams.getBytes());
	}
	
	private static RequestParams getRequestParams(Map<String, String> data){
		RequestParams params = new RequestParams();
		String body = getBodyParameter(data);
		params.addBodyParameter(HttpConsts.POST_PARAMS_DATA, body);
		return params;
	}
	
	private static String getBodyParameter(Map<String, String> map){
		String strData = convertMapToString(map);
        LogUtil.debugLog(TAG, "post: params_" + strData);
		// The signature covers the sorted key=value string built before sn is added, so sn is only
		// signed if it was already in the map; this is why token retries call clearSn before
		// resending.
		String signAppKey = signAppKey(strData);
		// Writes into the caller's map, so the request data still holds sn after this call.
		map.put(HttpConsts.PARAMS_SIGNATURE, signAppKey);
		JSONObject json = new JSONObject(map);
		String jsonStr = json.toString();
		return CryptionUtil.enBase64(jsonStr);
	}
	
	/**
     * 签名处理
     * @param t 待签名数据
     * @return MD5(t + appKey) 的大写形式
     */
    private static String signAppKey(String t){
    	String appKey = SdkSession.getInstance().getAppKey();
    	t += appKey;
    	t = CryptionUtil.encodeMd5(t);
    	t = t.toUpperCase(Locale.ENGLISH);
    	return t;
    }
    
	/**
	 * Builds the string to sign: keys sorted in String order and joined as key=value with &, e.g.
	 * {g=7, ai=x} gives ai=x&g=7. A null or empty map gives an empty string, and a null value is
	 * written as the text null.
	 */
	private static String convertMapToString(Map<String, String> map){
		String result = "";
		if (map == null || map.size() == 0) {
			return result;
		}
		StringBuilder sb = new StringBuilder();
		Object[] obj = map.keySet().toArray();
		Arrays.sort(obj);
		for (int i = 0; i < obj.length; i++) {
			if (i != 0) {
				sb.append(HttpConsts.STR_SPLICE_SYMBOL);
			}
			String key = (String) obj[i];
			sb.append(key)
			.append(HttpConsts.STR_EQUAL_OPERATION)
			.append(map.get(key));
		}
		result = sb.toString();
		return result;
	}
	
	/**
	 * Picks a user-facing message with a code suffix. With an HttpException its cause decides: 101
	 * unknown host, 102 connect timeout, 103 socket timeout, 105 any other cause, 106 no cause.
	 * Otherwise a non-empty errMsg gives 107 if its lowercase form contains java, exception or
	 * .net, and 108 if not. With neither, the plain default text is returned.
	 */
	public static String getExceptionMsg(HttpException e, String errMsg){
		String msg = "未知错误";
		if (e != null) {
			LogUtil.errorLog(TAG, "Request Exception:" + e.getMessage());
			Throwable t = e.getCause();
	        if (t != null){
	            if (t instanceof UnknownHostException){
	                msg = "您的网络可能有问题,请确认连接上有效网络后重试(101)";
	            }else if (t instanceof ConnectTimeoutException){
	                msg = "连接超时,您的网络可能有问题,请确认连接上有效网络后重试(102)";
	            }else if (t instanceof SocketTimeoutException){
	            	msg = "请求超时,您的网络可能有问题,请确认连接上有效网络后重试(103)";
	            } else {
	            	msg = "未知的网络错误, 请重试(105)";
	            }
	        } else {
	        	msg = "未知的网络错误, 请重试(106)";
	        }
		} else if (!TextUtils.isEmpty(errMsg)) {
        	LogUtil.errorLog(TAG, "Request Exception errorMsg: " + errMsg);
        	String tmpMsg = errMsg.toLowerCase(Locale.ENGLISH);
        	if (tmpMsg.contains("java") || tmpMsg.contains("exception") || tmpMsg.contains(".net") || tmpMsg.contains("java")) {
        		msg = "未知错误, 请重试(107)";
        	} else {
        		msg = "未知错误, 请重试(108)";
        	}
        }
		return msg;
	}
}
