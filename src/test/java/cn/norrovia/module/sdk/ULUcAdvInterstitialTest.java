/*
 * Shows an interstitial twice. The first time, a tap on the AD block reports a click and the
 * placeholder is gone afterwards. The second time, the Close button reports a close. Each open is
 * followed by an idle so the delayed ready and show arrive before the view is searched.
 */
package cn.norrovia.module.sdk;

import static cn.norrovia.GameRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.norrovia.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ULUcAdvInterstitialTest {

    @Test
    public void interstitialShowsAndATapClicksAndTakesItDownAndItsCloseControlCloses() {
        GameRun run = new GameRun();
        idle(600);
        run.open("inter_01");
        idle(600);
        run.findGameText("AD").performClick();
        assertEquals(Arrays.asList("inter_01 ready", "inter_01 show", "inter_01 click"), run.results);
        assertNull(run.findGameText("AD"));

        run.results.clear();
        run.open("inter_01");
        idle(600);
        run.findGameText("Close").performClick();
        assertEquals(Arrays.asList("inter_01 ready", "inter_01 show", "inter_01 close"), run.results);
        assertNull(run.findGameText("AD"));
    }
}
