/*
 * Checks the exit and logout paths on top of SdkTest's setup: WHSdk.handleBackAction with and
 * without an exit code set beforehand, LogoutDialog's two buttons, the diagnostics toast behind
 * quick taps on its header, and finding views by resource name. Sent requests are read back by
 * path with last, and results that arrive later are waited for with await.
 */
package com.rentario;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.rentario.api.WHSdk;
import com.rentario.base.BaseActivity;
import com.rentario.demo.R;
import com.rentario.http.IRequestListener;
import com.rentario.local.SdkSession;
import com.rentario.moduel.logout.LogoutDialog;
import com.rentario.ui.widget.WHAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ExitTest extends SdkTest {

    @Test
    public void miExitLogsOutStopsTheHeartbeatClearsAndKills() {
        String[] user = initAndLogin();
        enterGameOk();
        // Clears kills recorded by earlier tests, so wasKilled reflects only this back action.
        ShadowProcess.clearKilledProcesses();
        // A one-element array lets the lambda set a flag, since a lambda can only capture
        // effectively final locals.
        boolean[] exited = new boolean[1];
        WHSdk.handleBackAction(activity, () -> exited[0] = true);
        await(() -> exited[0]);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertNull(SdkSession.getInstance().getUserInfo().token);
        // An empty list means nothing registered on the application still listens for the
        // heartbeat action.
        assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(new Intent("whopposdk_game_heart")).isEmpty());
        // user[2] is the token and user[0] the name, as the logout request's t and un fields show.
        await(() -> user[2].equals(last("login/userLogout").get("t")));
        assertEquals(user[0], last("login/userLogout").get("un"));
    }

    @Test
    public void otherMiExitCodesKeepTheGameRunning() {
        String[] user = initAndLogin();
        ShadowProcess.clearKilledProcesses();
        mi.setNextExitCode(10002);
        boolean[] exited = new boolean[1];
        WHSdk.handleBackAction(activity, () -> exited[0] = true);
        // Running the main looper's pending tasks first means a posted exit callback would already
        // have run.
        ShadowLooper.idleMainLooper();
        assertFalse(exited[0]);
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // The session still holds the logged-in token, so no logout happened.
        assertEquals(user[2], SdkSession.getInstance().getUserInfo().token);
    }

    @Test
    public void exitDialogContinueLogsOutAndTheOtherButtonOnlyCloses() {
        String[] user = initAndLogin();
        String[] heard = new String[1];
        IRequestListener<String> listener = new IRequestListener<String>() {
            @Override
            public void success(String s) {
                heard[0] = "success";
            }

            @Override
            public void failed(int code, String msg) {
                heard[0] = msg;
            }
        };
        Dialog dialog = showLogoutDialog(listener);
        dialog.findViewById(R.id.ch_dialog_logout_down_app).performClick();
        assertFalse(dialog.isShowing());
        // Null means the listener heard neither success nor failure from the first button.
        assertNull(heard[0]);

        // A fresh dialog, since the first one was closed.
        dialog = showLogoutDialog(listener);
        assertEquals("继续退出", ((TextView) dialog.findViewById(R.id.ch_dialog_logout_continue_exit)).getText().toString());
        dialog.findViewById(R.id.ch_dialog_logout_continue_exit).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("success", heard[0]);
        await(() -> user[2].equals(last("login/userLogout").get("t")));
    }

    @Test
    public void fiveHeaderTapsWithin800msShowTheDiagnostics() {
        init();
        // past the first 800 ms of uptime, where the empty tap history would count as quick taps
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        Dialog dialog = showLogoutDialog(null);
        // Taps land at 0, 250, 500, 750 and 1000 ms, so the first and fifth are 1000 ms apart,
        // outside the 800 ms window.
        for (int i = 0; i < 4; i++) {
            dialog.findViewById(R.id.ch_dialog_logout_header).performClick();
            ShadowSystemClock.advanceBy(Duration.ofMillis(250));
        }
        dialog.findViewById(R.id.ch_dialog_logout_header).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Five taps 150 ms apart span 600 ms, within 800 ms, so the toast with AppId and AppKey
        // appears.
        for (int i = 0; i < 5; i++) {
            dialog.findViewById(R.id.ch_dialog_logout_header).performClick();
            ShadowSystemClock.advanceBy(Duration.ofMillis(150));
        }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\nAppId:1001\nAppKey:" + APP_KEY));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("SourceId:1"));
    }

    @Test
    public void screensFindTheirViewsByName() {
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        screen.setContentView(R.layout.ch_dialog_logout);
        // getView resolves the name to the same view that findViewById returns for the R.id.
        assertSame(screen.findViewById(R.id.ch_dialog_logout_header), screen.getView("ch_dialog_logout_header"));

        WHAlertDialog alert = new WHAlertDialog(screen);
        alert.show();
        alert.setTitle("提示");
        TextView title = alert.findView("wh_dialog_alert_title");
        assertEquals("提示", title.getText().toString());
        assertSame(title, ShadowDialog.getLatestDialog().findViewById(R.id.wh_dialog_alert_title));
        alert.dismiss();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Returns Robolectric's latest dialog, the one showDialog has just opened.
     */
    private Dialog showLogoutDialog(IRequestListener<String> listener) {
        new LogoutDialog(activity, listener).showDialog();
        return ShadowDialog.getLatestDialog();
    }
}
