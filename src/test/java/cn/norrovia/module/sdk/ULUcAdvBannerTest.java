/*
 * Takes one banner position through its life. It is placed at the bottom by default and at the top
 * when the request names a gravity. A second open while it is shown fails. A close succeeds once
 * and then fails. A close during loading fails the pending open. Results are read from the run's
 * list in the order they arrive.
 */
package cn.norrovia.module.sdk;

import static android.os.Looper.getMainLooper;
import static cn.norrovia.GameRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RelativeLayout;

import cn.norrovia.GameRun;

import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ULUcAdvBannerTest {

    /**
     * The AD text sits in a frame inside the banner container, so two getParent steps reach the
     * view whose RelativeLayout rules set its position. This throws if no AD text is shown.
     */
    private static int[] getBannerRules(GameRun run) {
        View bannerContainer = (View) run.findGameText("AD").getParent().getParent();
        return ((RelativeLayout.LayoutParams) bannerContainer.getLayoutParams()).getRules();
    }

    @Test
    public void bannerIsPlacedByGravityShownOnceAndClosedByTheGame() {
        GameRun run = new GameRun();
        idle(600);
        run.open("banner_01");
        idle(600);
        assertEquals(RelativeLayout.TRUE, getBannerRules(run)[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        // The banner is already up, so this open reports failed and no new ready or show.
        run.open("banner_01");
        idle(600);
        run.close("banner_01");
        shadowOf(getMainLooper()).idle();
        run.close("banner_01");
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("banner_01 ready", "banner_01 show", "banner_01 failed",
                "close banner_01 success", "close banner_01 failed"), run.results);
        assertNull(run.findGameText("AD"));

        run.results.clear();
        run.open(new JsonObject().add("advId", "banner_01").add("gravity", "top"));
        idle(600);
        assertEquals(RelativeLayout.TRUE, getBannerRules(run)[RelativeLayout.ALIGN_PARENT_TOP]);
        run.close("banner_01");
        shadowOf(getMainLooper()).idle();

        // A close while the open is still loading fails that open.
        run.open("banner_01");
        // idle() runs only what is due now, so the open's delayed answer has not come when the
        // close is sent.
        shadowOf(getMainLooper()).idle();
        run.close("banner_01");
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("banner_01 ready", "banner_01 show", "close banner_01 success",
                "banner_01 failed", "close banner_01 success"), run.results);
    }
}
