package com.rentario;

import android.app.Activity;
import android.os.Looper;

import com.rentario.api.EnterGameCallBack;
import com.rentario.api.LoginCallBack;
import com.rentario.api.UpdateRoleCallBack;
import com.rentario.api.WHSdk;
import com.rentario.moduel.game.TokenRefresh;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import example.sdkhost.PlatformServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The game's side: the platform stand-in, an activity, and the SDK's calls awaited on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    /** The manifest's sample WH_AppID and WH_AppKey, registered on the platform stand-in. */
    static final int APP_ID = 1001;
    static final String APP_KEY = "wh_sample_app_key";

    protected PlatformServer server;
    protected Activity activity;
    protected final MiCommplatform mi = MiCommplatform.getInstance();

    @Before
    public void setUpSdk() throws Exception {
        server = PlatformServer.start(APP_ID, APP_KEY);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // each test starts outside the previous test's 10 s refresh window
        ReflectionHelpers.setStaticField(TokenRefresh.class, "lastRefreshTime", 0L);
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void init() {
        boolean[] done = new boolean[1];
        WHSdk.init(activity, WHSdk.LANDSCAPE, () -> done[0] = true);
        await(() -> done[0]);
    }

    /** What the login callback heard: {userName, userId, token} or {"failed", msg}. */
    protected String[] login() {
        String[] answer = new String[3];
        WHSdk.login(activity, new LoginCallBack() {
            @Override
            public void success(String userName, String userId, String token) {
                answer[0] = userName;
                answer[1] = userId;
                answer[2] = token;
            }

            @Override
            public void failed(String msg) {
                answer[0] = "failed";
                answer[1] = msg;
            }
        });
        await(() -> answer[0] != null);
        return answer;
    }

    protected String[] initAndLogin() {
        init();
        return login();
    }

    /** Enters server 7 as role "r42"; the answer is "success" or the failure message. */
    protected String[] enterGame() {
        String[] answer = new String[1];
        WHSdk.enterGame(activity, "7", "S7", "r42", "Hero", 3, new EnterGameCallBack() {
            @Override
            public void success() {
                answer[0] = "success";
            }

            @Override
            public void failed(String errorMsg) {
                answer[0] = errorMsg;
            }
        });
        return answer;
    }

    protected void enterGameOk() {
        String[] answer = enterGame();
        await(() -> answer[0] != null);
        assertEquals("success", answer[0]);
    }

    /** WHSdk.updateLevel's answer: "success" or the failure message. */
    protected String updateLevel(String name, int level) {
        String[] answer = new String[1];
        WHSdk.updateLevel(name, level, new UpdateRoleCallBack() {
            @Override
            public void success() {
                answer[0] = "success";
            }

            @Override
            public void failed(String msg) {
                answer[0] = msg;
            }
        });
        await(() -> answer[0] != null);
        return answer[0];
    }

    /** The fields of the latest accepted request to an endpoint. */
    protected Map<String, String> last(String endpoint) {
        List<Map<String, String>> all = server.received(endpoint);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    protected int count(String endpoint) {
        return server.received(endpoint).size();
    }
}
