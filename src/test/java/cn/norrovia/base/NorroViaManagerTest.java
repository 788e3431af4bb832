/*
 * Checks that starting the game runs init: init builds only the configured ad module, stores the
 * game activity, and starts the splash page.
 */
package cn.norrovia.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.norrovia.GameRun;
import cn.norrovia.module.sdk.ULUcAdv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NorroViaManagerTest {

    @Test
    public void initCreatesTheConfiguredModuleAndStartsTheSplashPage() {
        GameRun run = new GameRun();

        // The count ties the source list to the single module this run's config builds.
        assertEquals(1, ULModuleBaseAdv.advSources.size());
        assertEquals(ULUcAdv.class, ULModuleBaseAdv.advSources.get(0).getClass());
        assertEquals(run.game.get(), NorroViaManager.getGameActivity());
        assertEquals(ULSplashActivity.class.getName(),
                shadowOf(run.game.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
