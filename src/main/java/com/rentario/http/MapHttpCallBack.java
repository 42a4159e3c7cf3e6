/*
 * Flattens the data object of a successful answer into a map of key to text for the listener, and
 * sends the same params again through HttpClient.postGetMap after a token refresh.
 */
package com.rentario.http;

import com.rentario.utils.JsonUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Hands the fields of the answer's data object to the listener as text.
 */
class MapHttpCallBack extends BaseHttpCallBack<Map<String, String>> {

	public MapHttpCallBack(Params params, IRequestListener<Map<String, String>> listener) {
		super(params, listener);
	}

	@Override
	protected void handleResult(String result) {
		JSONObject json = getSuccessJson(result);
		if (json == null) {
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		JSONObject data = JsonUtil.getJsonData(json);
		// Missing or non-object data still reports success, with an empty map.
		if (data != null) {
			Iterator<String> keys = data.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// optString turns numbers and booleans into text; for example, 6 becomes "6".
				map.put(key, data.optString(key));
			}
		}
		listener.success(map);
	}

	@Override
	protected void doTokenRefreshAction() {
		HttpClient.postGetMap(params, listener);
	}
}
