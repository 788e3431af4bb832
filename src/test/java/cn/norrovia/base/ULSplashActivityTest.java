package cn.norrovia.base;

import static cn.norrovia.GameRun.idle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.norrovia.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ULSplashActivityTest {

    @Test
    public void splashAdShowsInThePageWhichFinishesWhenTheAdClosesAndIsInFront() {
        GameRun run = new GameRun();
        // The page asks before the NGA init has answered, so the request waits for it.
        ActivityController<ULSplashActivity> splash = run.startSplash();
        idle(1200);
        // The ad is shown inside the page, which stays until the ad closes.
        assertNotNull(GameRun.findText(splash.get().getWindow().getDecorView(), "AD"));
        assertFalse(splash.get().isFinishing());

        idle(3000);
        assertTrue(splash.get().isFinishing());
        // Finishing through removeULSplash also clears the static page.
        assertNull(ULSplashActivity.splashActivity);
        // Ends the first page's lifecycle before a second page is built.
        splash.pause().stop().destroy();

        // A page that is paused when its ad closes finishes on the next resume, not before.
        splash = Robolectric.buildActivity(ULSplashActivity.class).setup();
        idle(1000);
        assertNotNull(GameRun.findText(splash.get().getWindow().getDecorView(), "AD"));
        splash.pause();
        idle(3000);
        assertFalse(splash.get().isFinishing());
        splash.resume();
        assertTrue(splash.get().isFinishing());
    }
}
