/*
 * Empties the ad app id in the loaded config before the run starts, so ad init fails. After that
 * the splash page finishes on its own. Each later request reports failure at once: the results are
 * checked right after the open calls, with no idling between them.
 */
package cn.norrovia.module.sdk;

import static cn.norrovia.GameRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.norrovia.GameRun;
import cn.norrovia.base.ULConfig;
import cn.norrovia.base.ULSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ULUcAdvInitFailTest {

    @Test
    public void withAnEmptyAppIdEveryRequestFailsAtOnce() {
        // The config is loaded first so its JSON object exists to be edited.
        ULConfig.init(RuntimeEnvironment.getApplication());
        ULConfig.getConfigJsonObject().set("s_sdk_adv_uc_appid", "");
        GameRun run = new GameRun();
        ActivityController<ULSplashActivity> splash = run.startSplash();
        idle(600);
        assertTrue(splash.get().isFinishing());

        run.open("video_01");
        run.open("banner_01");
        run.open("inter_01");
        assertEquals(Arrays.asList("splash_01 failed", "video_01 failed", "banner_01 failed", "inter_01 failed"), run.results);
    }
}
