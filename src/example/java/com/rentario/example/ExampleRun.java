package com.rentario.example;

import android.os.Looper;

import example.sdkhost.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs ExampleGameActivity under Robolectric against the stand-ins (README: the example command):
 * the platform stand-in holds the manifest's sample app id and key.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        PlatformServer.start(1001, "wh_sample_app_key");
        ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        long end = System.currentTimeMillis() + 60000;
        while (!ExampleGameActivity.exited && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        game.destroy();
    }
}
