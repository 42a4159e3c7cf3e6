/*
 * Gives the listener the data object of a successful answer, which is null when data is missing or
 * not an object; after a token refresh, the same params go out again through
 * HttpClient.postGetJson.
 */
package com.rentario.http;

import com.rentario.utils.JsonUtil;

import org.json.JSONObject;

/**
 * Hands the answer's data object to the listener.
 */
class JsonHttpCallBack extends BaseHttpCallBack<JSONObject> {

	public JsonHttpCallBack(Params params, IRequestListener<JSONObject> listener) {
		super(params, listener);
	}

	@Override
	protected void handleResult(String result) {
		JSONObject json = getSuccessJson(result);
		if (json != null) {
			listener.success(JsonUtil.getJsonData(json));
		}
	}

	@Override
	protected void doTokenRefreshAction() {
		HttpClient.postGetJson(params, listener);
	}
}
