package cn.norrovia.base;

import static android.os.Looper.getMainLooper;
import static cn.norrovia.GameRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import cn.norrovia.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * Robolectric's clock stays still while 3 s pass for real, so the NGA stand-in does not answer in
 * time and the splash timers fire.
 */
@RunWith(RobolectricTestRunner.class)
public class ULSplashTimeoutTest {

    @Test
    public void splashFallsThroughWhenInitOrTheAdDoesNotAnswerWithin3s() throws InterruptedException {
        // With no splash position id, the stand-in's answer to the ad request is an error.
        ULConfig.init(RuntimeEnvironment.getApplication());
        // Set before GameRun, whose init keeps this config that is already loaded.
        ULConfig.getConfigJsonObject().set("s_sdk_adv_uc_splashid", "");
        GameRun run = new GameRun();
        ActivityController<ULSplashActivity> splash = run.startSplash();
        Thread.sleep(3500);
        // Runs what the sleep made due; Robolectric's clock itself does not move.
        shadowOf(getMainLooper()).idle();
        // The time-out gives the single failure, and the page finishes with it.
        assertEquals(Arrays.asList("splash_01 failed"), run.results);
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();

        // Init answers late, and a new page's ad is asked for but does not answer in time.
        idle(500);
        splash = Robolectric.buildActivity(ULSplashActivity.class).setup();
        ViewGroup content = splash.get().findViewById(android.R.id.content);
        // The page's own FrameLayout plus the view the module added for the ad.
        assertEquals(2, content.getChildCount());
        Thread.sleep(3500);
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("splash_01 failed", "splash_01 failed"), run.results);
        // The time-out takes the module's view away again.
        assertEquals(1, content.getChildCount());
        assertTrue(splash.get().isFinishing());

        // The ad's error comes after the time-out has already handed the splash on.
        idle(500);
        // Still two results: the late error adds none.
        assertEquals(Arrays.asList("splash_01 failed", "splash_01 failed"), run.results);
    }
}
