/*
 * Tests start-up: applicationCreate fetches an OAID unless support is switched off or the device
 * is an emulator, and it fills mi's app info. init loads the configuration, activates the device
 * and unpacks the HTML bundle only once. Further tests cover how a repeated init and an account
 * switch treat the session.
 */
package com.rentario;

import android.os.Looper;
import android.telephony.TelephonyManager;

import com.bun.miitmdid.core.JLibrary;
import com.rentario.api.WHSdk;
import com.rentario.local.SdkSession;
import com.rentario.moduel.init.SwitchAccountMgr;
import com.rentario.ui.widget.LoadingDialog;
import com.rentario.utils.FileUtil;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartAndInitTest extends SdkTest {

    @Test
    public void applicationCreateLooksUpOaidAndInitialisesMiWithoutPrefix() {
        WHSdk.setIsSupportOaid(true);
        // Resets the cached OAID so that the value read afterwards can only come from this call.
        ReflectionHelpers.setStaticField(WHSdk.class, "oaid", "");
        // as on API 29 and newer, reading the device id throws for a normal app
        shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        WHSdk.applicationCreate(activity.getApplication());
        assertEquals("2882303761500000001", MiCommplatform.getAppInfo().getAppId());
        assertEquals("5100000000001", MiCommplatform.getAppInfo().getAppKey());
        String[] oaid = new String[1];
        JLibrary.getOaid(activity, id -> oaid[0] = id);
        // The stored OAID matches what JLibrary returns for this activity.
        assertEquals(oaid[0], WHSdk.getOaid());
    }

    @Test
    public void noOaidOnEmulatorOrWhenSwitchedOff() {
        WHSdk.setIsSupportOaid(false);
        WHSdk.applicationCreate(activity.getApplication());
        assertEquals("", WHSdk.getOaid());

        WHSdk.setIsSupportOaid(true);
        WHSdk.applicationCreate(activity.getApplication());
        assertNotEquals("", WHSdk.getOaid());
        // With this emulator fingerprint the OAID stays empty even though support is on.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/test-keys");
        WHSdk.applicationCreate(activity.getApplication());
        assertEquals("", WHSdk.getOaid());
    }

    @Test
    public void initLoadsConfigActivatesDeviceAndUnpacksHtmlOnce() throws Exception {
        boolean[] onMain = new boolean[1];
        long start = System.currentTimeMillis();
        // The callback records whether it ran on the main looper, and await only stops once it
        // did.
        WHSdk.init(activity, WHSdk.LANDSCAPE, () -> onMain[0] = Looper.myLooper() == Looper.getMainLooper());
        await(() -> onMain[0]);
        // init takes at least two seconds before it calls back.
        assertTrue(System.currentTimeMillis() - start >= 2000);

        SdkSession session = SdkSession.getInstance();
        assertEquals(APP_ID, session.getAppId());
        assertEquals(APP_KEY, session.getAppKey());
        assertEquals(1, session.getSourceInfoEntry().sourceId);
        assertNotNull(session.getMac());
        String deviceNo = session.getDeviceNo();
        // The device number is both sent to stat/deviceActive and saved in the device file for
        // this app id.
        assertEquals(deviceNo, last("stat/deviceActive").get("dn"));
        assertEquals(deviceNo, FileUtil.readDeviceFile(activity, APP_ID));

        File index = new File(session.getHtmlDir(), "index.html");
        assertTrue(index.length() > 0);
        // Overwriting index.html with four bytes shows whether a second init unpacks the bundle
        // again.
        try (FileWriter w = new FileWriter(index)) {
            w.write("kept");
        }
        init();
        assertEquals(deviceNo, SdkSession.getInstance().getDeviceNo());
        // A length of 4 means the written text is still there, so the bundle was not copied again,
        // and the device number stays the same.
        assertEquals(4, index.length());
    }

    @Test
    public void initClearsTheSessionThatALoginFilled() {
        String[] user = initAndLogin();
        assertEquals(user[2], SdkSession.getInstance().getUserInfo().token);
        init();
        // A repeated init clears the logged-in user's token and name.
        assertNull(SdkSession.getInstance().getUserInfo().token);
        assertNull(SdkSession.getInstance().getUserName());
    }

    @Test
    public void switchAccountReloadsLocalDataAndKeepsTheSession() {
        String[] user = initAndLogin();
        // Clearing the device number shows whether the switch reloads local data.
        SdkSession.getInstance().setDeviceNo(null);
        boolean[] finished = new boolean[1];
        SwitchAccountMgr.doSwitch(activity, () -> finished[0] = true);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> finished[0]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(user[2], SdkSession.getInstance().getUserInfo().token);
        // The token survives the switch, and the device number is restored to the activated one.
        assertEquals(last("stat/deviceActive").get("dn"), SdkSession.getInstance().getDeviceNo());
    }
}
