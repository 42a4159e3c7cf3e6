/*
 * Stand-in for xUtils 2 (not served by any registry here): a small working replacement on
 * java.net.HttpURLConnection with only the members this SDK calls. Written for this project.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
