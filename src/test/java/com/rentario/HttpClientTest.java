/*
 * Exercises HttpClient against the platform server. It covers the JSON, map, string, JSONArray and
 * synchronous forms of a signed POST, the wire format of the body and its signature, the numbered
 * messages for network failures, and the 206 token check. The post helpers adapt each static call,
 * passed as a method reference, to a listener and pump the main looper until an answer arrives.
 */
package com.rentario;

import android.util.Base64;
import android.webkit.WebView;

import com.lidroid.xutils.exception.HttpException;
import com.rentario.http.HttpClient;
import com.rentario.http.HttpConsts;
import com.rentario.http.IRequestListener;
import com.rentario.http.Params;
import com.rentario.utils.CryptionUtil;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;

import static org.junit.Assert.*;

public class HttpClientTest extends SdkTest {

    @Test
    public void eachCallPostsSignedAndParsesTheAnswerItsWay() throws Exception {
        initAndLogin();
        enterGameOk();
        // After login and enterGame, the params built by params() carry a valid token and role, so
        // each endpoint succeeds.
        Object[] json = post(HttpClient::postGetJson, "game/roleLevel");
        assertTrue(json[1] instanceof JSONObject);
        Object[] map = post(HttpClient::postGetMap, "game/enterGame");
        assertNotNull(((Map<?, ?>) map[1]).get("role_id"));
        Object[] text = post(HttpClient::postGetString, "stat/gameHeart");
        // postGetString hands back the raw body, which parses as JSON with code 200.
        assertEquals(200, new JSONObject((String) text[1]).getInt("code"));
        // The explicit type argument picks JSONArray for T; only the success marker is checked.
        Object[] array = post(HttpClient::<JSONArray>postGetJsonArray, "stat/gameHeart");
        assertEquals("success", array[0]);
        assertTrue(HttpClient.postSyncJson(params("stat/gameHeart")).isSuccess());

        // An unknown endpoint fails with the server's 404 and its message passed through
        // unchanged.
        Object[] refused = post(HttpClient::postGetJson, "no/such");
        assertArrayEquals(new Object[]{404, "no such endpoint: no/such"}, refused);
    }

    @Test
    public void bodyIsBase64JsonSignedWithTheAppKey() throws Exception {
        init();
        Params params = new Params();
        params.setPassportUrl("stat/deviceActive");
        params.setKV("dn", "d-1");
        String[] posted = new String[2];
        // The WebView subclass captures the arguments of postUrl instead of loading anything.
        HttpClient.postWebUrl(new WebView(activity) {
            @Override
            public void postUrl(String url, byte[] postData) {
                posted[0] = url;
                posted[1] = new String(postData, StandardCharsets.UTF_8);
            }
        }, params);
        assertEquals("https://passport.sdkhost.example/stat/deviceActive", posted[0]);
        assertTrue(posted[1].startsWith("data="));
        // The body is the form field data= followed by Base64 of a JSON object; substring(5) skips
        // that prefix.
        JSONObject body = new JSONObject(new String(Base64.decode(posted[1].substring(5), Base64.DEFAULT), StandardCharsets.UTF_8));
        TreeMap<String, String> fields = new TreeMap<>();
        for (Iterator<String> it = body.keys(); it.hasNext(); ) {
            String k = it.next();
            fields.put(k, body.getString(k));
        }
        // The signature is removed before the signed text is rebuilt, because it is not part of
        // that text.
        String sn = fields.remove("sn");
        assertEquals("d-1", fields.get("dn"));
        assertEquals(String.valueOf(APP_ID), fields.get("g"));
        StringBuilder plain = new StringBuilder();
        // The TreeMap orders the keys, so the text is key=value pairs sorted by key and joined
        // with &, with dn=d-1 placed before g=1001; the app key is appended and the MD5 is
        // upper-cased.
        fields.forEach((k, v) -> plain.append(plain.length() > 0 ? "&" : "").append(k).append('=').append(v));
        assertEquals(CryptionUtil.encodeMd5(plain + APP_KEY).toUpperCase(), sn);
        assertTrue(sn.matches("[0-9A-F]{32}"));
    }

    @Test
    public void networkErrorsGiveNumberedMessages() {
        Params nowhere = new Params();
        nowhere.setUrl("https://nowhere.sdkhost.example/x");
        // An unreachable host gives code -1 and the (101) message on the async path, while
        // postSyncJson reports code -2.
        assertArrayEquals(new Object[]{-1, "您的网络可能有问题,请确认连接上有效网络后重试(101)"}, post(HttpClient::postGetMap, nowhere));
        assertEquals(-2, HttpClient.postSyncJson(nowhere).code);

        // Each cause maps to its own suffix: connect timeout 102, socket timeout 103,
        // IllegalStateException 105 and an HTTP error text 106. With no exception the second
        // argument decides, so EOFException gives 107 and "reset" gives 108, and with neither
        // argument there is no number.
        assertTrue(HttpClient.getExceptionMsg(new HttpException(new ConnectTimeoutException()), null).endsWith("(102)"));
        assertTrue(HttpClient.getExceptionMsg(new HttpException(new SocketTimeoutException()), null).endsWith("(103)"));
        assertTrue(HttpClient.getExceptionMsg(new HttpException(new IllegalStateException()), null).endsWith("(105)"));
        assertTrue(HttpClient.getExceptionMsg(new HttpException("500 Server Error"), null).endsWith("(106)"));
        assertTrue(HttpClient.getExceptionMsg(null, "java.io.EOFException").endsWith("(107)"));
        assertTrue(HttpClient.getExceptionMsg(null, "reset").endsWith("(108)"));
        assertEquals("未知错误", HttpClient.getExceptionMsg(null, null));
    }

    @Test
    public void tokenIsInvalidOnCode206OrAMessageStartingWith206() {
        assertTrue(HttpConsts.isTokenInvalid(206, null));
        assertTrue(HttpConsts.isTokenInvalid(500, "[206]expired"));
        // The [206] prefix must lead the message; in the middle of the text it does not count.
        assertFalse(HttpConsts.isTokenInvalid(500, "expired [206]"));
    }

    /**
     * Token and game info come from the session, so these params only succeed after login and
     * enterGame.
     */
    private Params params(String endpoint) {
        Params params = new Params();
        params.setPassportUrl(endpoint);
        params.setTokenID();
        params.setGameInfo();
        return params;
    }

    private <T> Object[] post(BiConsumer<Params, IRequestListener<T>> call, String endpoint) {
        return post(call, params(endpoint));
    }

    /** {"success", result} or {code, msg}. */
    private <T> Object[] post(BiConsumer<Params, IRequestListener<T>> call, Params params) {
        Object[] answer = new Object[2];
        call.accept(params, new IRequestListener<T>() {
            @Override
            public void success(T result) {
                // answer[1] is written before answer[0], because await stops as soon as answer[0]
                // is set.
                answer[1] = result;
                answer[0] = "success";
            }

            @Override
            public void failed(int code, String msg) {
                answer[1] = msg;
                answer[0] = code;
            }
        });
        await(() -> answer[0] != null);
        return answer;
    }
}
