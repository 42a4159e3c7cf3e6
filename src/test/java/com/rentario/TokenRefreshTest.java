/*
 * Checks that a request rejected for an expired token triggers one call to sdk/refreshToken and is
 * resent with the new token. A failed refresh reports the original error, and refreshes are spaced
 * at least ten seconds apart.
 */
package com.rentario;

import com.rentario.http.HttpClient;
import com.rentario.http.Params;
import com.rentario.local.SdkSession;
import com.rentario.moduel.login.LoginUserInfo;

import org.junit.Test;

import static org.junit.Assert.*;

public class TokenRefreshTest extends SdkTest {

    @Test
    public void expiredTokenIsRefreshedAndTheRequestSentAgain() {
        String[] user = initAndLogin();
        enterGameOk();
        server.expire(user[2]);
        // The counts are taken after the expiry, so each should rise by exactly one.
        int refreshes = count("sdk/refreshToken");
        int levels = count("game/roleLevel");
        assertEquals("success", updateLevel("Hero", 4));
        assertEquals(refreshes + 1, count("sdk/refreshToken"));
        assertEquals(levels + 1, count("game/roleLevel"));
        String token = SdkSession.getInstance().getUserInfo().token;
        assertNotEquals(user[2], token);
        assertEquals(token, last("game/roleLevel").get("t"));
        // The refresh request names the user through un.
        assertEquals(user[0], last("sdk/refreshToken").get("un"));
    }

    @Test
    public void failedRefreshReportsTheOriginalError() {
        String[] user = initAndLogin();
        server.expire(user[2]);
        // A stale autoToken makes the refresh fail, so the first error comes back.
        SdkSession.getInstance().getUserInfo().autoToken = "stale";
        assertEquals("[206]token invalid", updateLevel("Hero", 4));
    }

    @Test
    public void refreshesAtMostOncePerTenSeconds() {
        String[] user = initAndLogin();
        server.expire(user[2]);
        int refreshes = count("sdk/refreshToken");
        assertEquals("success", updateLevel("Hero", 4));
        // Within ten seconds of the first refresh a second expiry is not refreshed, and the error
        // comes back.
        server.expire(SdkSession.getInstance().getUserInfo().token);
        assertEquals("[206]token invalid", updateLevel("Hero", 5));
        assertEquals(refreshes + 1, count("sdk/refreshToken"));
    }

    @Test
    public void syncRequestRefreshesWithTheUserSavedAtLoginAndSucceedsOnResend() {
        String[] user = initAndLogin();
        enterGameOk();
        // This reference is held from before the expiry, and the refresh updates this same
        // object's token.
        LoginUserInfo info = SdkSession.getInstance().getUserInfo();
        server.expire(user[2]);

        Params params = new Params();
        params.setPassportUrl("game/roleLevel");
        params.setTokenID();
        params.setGameInfo();
        // postSyncJson refreshes the token and resends the request before returning success.
        assertTrue(HttpClient.postSyncJson(params).isSuccess());
        assertNotEquals(user[2], info.token);
        assertEquals(info.token, last("game/roleLevel").get("t"));
    }
}
