/*
 * Opens a video, lets only already-due work run, and opens it again. The second request fails
 * while the first is still loading, and that failure is reported before the first request's ready
 * and show. Tapping Close then reports a close and removes the placeholder.
 */
package cn.norrovia.module.sdk;

import static android.os.Looper.getMainLooper;
import static cn.norrovia.GameRun.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import cn.norrovia.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ULUcAdvVideoTest {

    @Test
    public void videoShowsAndClosesAndASecondRequestWhileLoadingFails() {
        GameRun run = new GameRun();
        idle(600);
        run.open("video_01");
        shadowOf(getMainLooper()).idle();
        run.open("video_01");
        assertEquals(Arrays.asList("video_01 failed"), run.results);

        idle(600);
        run.findGameText("Close").performClick();
        assertEquals(Arrays.asList("video_01 failed", "video_01 ready", "video_01 show", "video_01 close"), run.results);
        assertNull(run.findGameText("AD"));
    }
}
