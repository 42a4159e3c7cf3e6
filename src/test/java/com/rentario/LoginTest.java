/*
 * Checks login: the mi account is traded for the platform's user, a cancel or failure on the mi
 * side ends the login without contacting the platform, and server errors or missing fields fail
 * with their message.
 */
package com.rentario;

import com.rentario.local.SdkSession;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.*;

public class LoginTest extends SdkTest {

    @Test
    public void loginExchangesTheMiAccountForThePlatformUser() {
        String[] first = initAndLogin();
        Map<String, String> sent = last("login/thirdLogin");
        assertEquals(mi.getUid(), sent.get("ta"));
        assertEquals("6", sent.get("tp"));
        // The user name is the user id prefixed with wh, so an id of 5 would give wh5.
        assertEquals("wh" + first[1], first[0]);
        assertEquals(first[2], SdkSession.getInstance().getUserInfo().token);
        assertEquals(first[0], SdkSession.getInstance().getUserName());

        // Logging in again keeps the user id but gets a new token and sends a new authtoken.
        String[] again = login();
        assertEquals(first[1], again[1]);
        assertNotEquals(first[2], again[2]);
        assertNotEquals(sent.get("authtoken"), last("login/thirdLogin").get("authtoken"));
    }

    @Test
    public void miCancelAndFailureReachTheGame() {
        init();
        int sent = count("login/thirdLogin");
        mi.setNextLoginCode(-12);
        assertArrayEquals(new String[]{"failed", "取消登录", null}, login());
        mi.setNextLoginCode(-102);
        assertArrayEquals(new String[]{"failed", "登录失败", null}, login());
        // Neither failed mi login reached the platform.
        assertEquals(sent, count("login/thirdLogin"));
    }

    @Test
    public void platformErrorOrMissingFieldFailsWithItsMessage() {
        init();
        server.omitNext("token");
        assertArrayEquals(new String[]{"failed", "未知错误,接收参数失败(120)", null}, login());
        assertNull(SdkSession.getInstance().getUserName());

        // A wrong app key makes the signature mismatch, and the server's text "bad sn" reaches the
        // game unchanged.
        SdkSession.getInstance().setAppKey("not the game's key");
        assertArrayEquals(new String[]{"failed", "bad sn", null}, login());
    }
}
