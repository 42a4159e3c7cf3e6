/*
 * Stand-in for xUtils 2 (not served by any registry here): a small working replacement on
 * java.net.HttpURLConnection with only the members this SDK calls. Written for this project.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends a UTF-8 form body over HttpURLConnection with one timeout for both connect and read, and
 * turns a non-2xx status or an I/O error into HttpException; send runs sendSync on a new thread
 * and posts the body or the failure to the main looper.
 */
public class HttpUtils {
    private final int timeoutMs;

    public HttpUtils(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /**
     * Sends on a background thread; the answer (the body text, or the failure with its cause)
     * arrives on the main looper.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                ResponseStream rs = sendSync(method, url, params);
                String body = rs.readString();
                rs.close();
                main.post(() -> callBack.onSuccess(new ResponseInfo<String>(body)));
            } catch (HttpException e) {
                main.post(() -> callBack.onFailure(e, e.getMessage()));
            } catch (IOException e) {
                main.post(() -> callBack.onFailure(new HttpException(e), e.getMessage()));
            }
        }).start();
    }

    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setRequestMethod(method.name());
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(params.getFormBody().getBytes(StandardCharsets.UTF_8));
            }
            int status = conn.getResponseCode();
            if (status / 100 != 2) {
                throw new HttpException(status + " " + conn.getResponseMessage());
            }
            return new ResponseStream(conn.getInputStream());
        } catch (IOException e) {
            throw new HttpException(e);
        }
    }
}
