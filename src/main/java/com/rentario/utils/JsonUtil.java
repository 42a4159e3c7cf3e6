package com.rentario.utils;

import com.rentario.http.HttpConsts;

import org.json.JSONObject;

/**
 * Reads the platform's {code,msg,data} answer.
 */
public class JsonUtil {

    /**
     * -1 when the answer has no numeric code.
     */
    public static int getStatusCode(JSONObject json) {
        return json.optInt(HttpConsts.RESULT_PARAMS_CODE, -1);
    }

    public static String getServerMsg(JSONObject json) {
        return json.optString(HttpConsts.RESULT_PARAMS_MSG);
    }

    /**
     * null when data is missing or not an object.
     */
    public static JSONObject getJsonData(JSONObject json) {
        return json.optJSONObject(HttpConsts.RESULT_PARAMS_DATA);
    }
}
