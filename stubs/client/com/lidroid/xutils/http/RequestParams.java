/*
 * Stand-in for xUtils 2 (not served by any registry here): a small working replacement on
 * java.net.HttpURLConnection with only the members this SDK calls. Written for this project.
 */
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {
    private final StringBuilder body = new StringBuilder();

    public void addBodyParameter(String name, String value) {
        if (body.length() > 0) {
            body.append('&');
        }
        body.append(encode(name)).append('=').append(encode(value));
    }

    /** application/x-www-form-urlencoded */
    public String getFormBody() {
        return body.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
