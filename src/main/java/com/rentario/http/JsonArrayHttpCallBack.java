/*
 * Hands the array under the data key of a successful answer to the listener; after a token
 * refresh, the same params are sent again through HttpClient.postGetJsonArray.
 */
package com.rentario.http;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hands the answer's data array to the listener.
 */
class JsonArrayHttpCallBack extends BaseHttpCallBack<JSONArray> {

	public JsonArrayHttpCallBack(Params params, IRequestListener<JSONArray> listener) {
		super(params, listener);
	}

	@Override
	protected void handleResult(String result) {
		JSONObject json = getSuccessJson(result);
		if (json != null) {
			listener.success(json.optJSONArray(HttpConsts.RESULT_PARAMS_DATA));
		}
	}

	@Override
	protected void doTokenRefreshAction() {
		HttpClient.postGetJsonArray(params, listener);
	}
}
