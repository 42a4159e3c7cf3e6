/*
 * Drives the game-side WHSdk calls against the platform server and checks what each call sends and
 * what it leaves behind. enterGame stores role data in SdkSession and arms a heartbeat alarm, and
 * a failed enterGame shows an alert with retry and cancel. Level-ups and heartbeats post role
 * fields, while real-name checks, role reports and lifecycle calls reach the mi object. The
 * inherited helpers send each call and pump the main looper until its callback answers. Tests that
 * need a token run init, login and enterGame in that order.
 */
package com.rentario;

import android.app.AlarmManager;
import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.rentario.api.RealNameCallBack;
import com.rentario.api.WHSdk;
import com.rentario.demo.R;
import com.rentario.local.SdkSession;
import com.rentario.moduel.game.GameInfo;
import com.rentario.ui.widget.LoadingDialog;
import com.xiaomi.gamecenter.sdk.RoleData;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GameTest extends SdkTest {

    @Test
    public void enterGameStoresThePlatformsRoleAndStartsTheHeartbeat() {
        initAndLogin();
        enterGameOk();
        // last returns the fields of the latest request the server accepted, so these are what
        // this enterGame posted: server "7" as ps and role "r42" as cr.
        Map<String, String> sent = last("game/enterGame");
        assertEquals("7", sent.get("ps"));
        assertEquals("r42", sent.get("cr"));
        GameInfo info = SdkSession.getInstance().getGameInfo();
        assertNotNull(info.serverId);
        assertNotNull(info.sdkRoleId);
        // The session id kept for later requests is 32 characters long, while the role id comes
        // from the server's answer.
        assertEquals(32, info.sdkSessionId.length());
        assertEquals("58", info.chpSort);
        // The switch parsed from the answer opens for 600 and level 10; as SwitchEntryTest shows,
        // the first argument is measured against money times 100 and the second against level.
        assertTrue(SdkSession.getInstance().getCHPSwitch().isOpen(600, 10));
        // Entering the game must leave a heartbeat alarm scheduled.
        assertNotNull(shadowOf(activity.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());

        String roleId = info.sdkRoleId;
        // Entering again with the same role keeps the role id the first call stored.
        enterGameOk();
        assertEquals(roleId, SdkSession.getInstance().getGameInfo().sdkRoleId);
    }

    @Test
    public void enterGameFailureOffersRetryAndCancelExits() {
        // Only init and no login, so the request carries no valid token and the server answers
        // 206.
        init();
        String[] answer = enterGame();
        // The alert appears asynchronously, once the failed request is handled on the looper.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("获取数据失败:[206]token invalid", ((TextView) alert.findViewById(R.id.wh_dialog_alert_content)).getText().toString());
        Button retry = alert.findViewById(R.id.wh_dialog_alert_ok);
        assertEquals("重试", retry.getText().toString());
        int tries = count("game/enterGame");

        // Retry closes the alert and shows a loading dialog while the request is resent, and the
        // game callback stays silent meanwhile.
        retry.performClick();
        assertFalse(alert.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        await(() -> !(ShadowDialog.getLatestDialog() instanceof LoadingDialog));
        Dialog again = ShadowDialog.getLatestDialog();
        // The second failure opens a new alert rather than reusing the first one.
        assertNotSame(alert, again);
        assertNull(answer[0]);

        // Clears kills recorded earlier so that wasKilled below reflects only this cancel.
        ShadowProcess.clearKilledProcesses();
        Button cancel = again.findViewById(R.id.wh_dialog_alert_cancel);
        assertEquals("取消", cancel.getText().toString());
        // Cancel hands the failure message to the game callback, closes the alert and kills the
        // app's own process.
        cancel.performClick();
        await(() -> answer[0] != null);
        assertEquals("[206]token invalid", answer[0]);
        assertFalse(again.isShowing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // The enterGame count read before retry is unchanged after both the retried and the
        // cancelled attempt.
        assertEquals(tries, count("game/enterGame"));
    }

    @Test
    public void levelUpReportsTheNewNameAndLevel() {
        initAndLogin();
        enterGameOk();
        // The update carries the new name and level, the role entered above and the current
        // session token.
        assertEquals("success", updateLevel("Hero II", 12));
        Map<String, String> sent = last("game/roleLevel");
        assertEquals("Hero II", sent.get("rn"));
        assertEquals("12", sent.get("rl"));
        assertEquals("r42", sent.get("cr"));
        assertEquals(SdkSession.getInstance().getUserInfo().token, sent.get("t"));
    }

    @Test
    public void heartbeatPostsRoleAndDeviceRefreshesTokenAndRearms() throws Exception {
        initAndLogin();
        enterGameOk();
        String token = SdkSession.getInstance().getUserInfo().token;
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        // The first alarm is due at once, since its trigger time has already passed.
        assertTrue(first.triggerAtTime <= System.currentTimeMillis());
        int beats = count("stat/gameHeart");

        // Sending the alarm's PendingIntent runs one heartbeat directly instead of waiting for
        // AlarmManager.
        first.operation.send();
        await(() -> count("stat/gameHeart") > beats);
        Map<String, String> beat = last("stat/gameHeart");
        assertEquals("r42", beat.get("cr"));
        assertEquals(SdkSession.getInstance().getDeviceNo(), beat.get("dn"));
        assertEquals(SdkSession.getInstance().getUserName(), beat.get("un"));
        // The heartbeat also replaces the session token, and waiting for the token to change
        // proves it.
        await(() -> !token.equals(SdkSession.getInstance().getUserInfo().token));
        // After the beat the alarm is rearmed about a minute ahead: more than 55 and at most 60
        // seconds from now, which leaves slack for the time the test itself takes.
        long next = alarms.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        assertTrue(next > 55000 && next <= 60000);
    }

    @Test
    public void realNameAnswersWhatMiVerified() {
        initAndLogin();
        // With no verification result set on mi the callback hears exit, then failed, then success
        // with the age that was given.
        assertEquals("exit", realName());
        mi.setRealName(false, 0);
        assertEquals("failed", realName());
        mi.setRealName(true, 19);
        assertEquals("success 19", realName());
    }

    @Test
    public void roleReportReachesMiWithTheNullZone() {
        // Called without init; the zone fields, which this call does not take, arrive at mi as
        // "_null".
        WHSdk.doReportUserGameInfoData(activity, "7", "S7", "r42", "Hero", 3);
        RoleData data = mi.getRoleData();
        assertEquals("3", data.getLevel());
        assertEquals("r42", data.getRoleId());
        assertEquals("Hero", data.getRoleName());
        assertEquals("7", data.getServerId());
        assertEquals("S7", data.getServerName());
        assertEquals("_null", data.getZoneId());
        assertEquals("_null", data.getZoneName());
    }

    @Test
    public void lifecycleIsForwardedToMi() {
        // onCreate hands the activity to mi and onDestroy clears it again.
        WHSdk.onCreate(activity);
        assertSame(activity, mi.getMainActivity());
        WHSdk.onDestroy();
        assertNull(mi.getMainActivity());
    }

    /**
     * Calls WHSdk.RealName and pumps the main looper until one of the three callbacks records its
     * answer.
     */
    private String realName() {
        String[] heard = new String[1];
        WHSdk.RealName(activity, new RealNameCallBack() {
            @Override
            public void success(int age) {
                heard[0] = "success " + age;
            }

            @Override
            public void exit() {
                heard[0] = "exit";
            }

            @Override
            public void failed() {
                heard[0] = "failed";
            }
        });
        await(() -> heard[0] != null);
        return heard[0];
    }
}
