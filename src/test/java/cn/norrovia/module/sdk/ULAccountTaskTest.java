/*
 * Checks that one banner request leaves exactly two records under the ULAccountTask tag: one when
 * the request goes out and one on success. The first idle lets startup settle. The second lets the
 * delayed ad answer arrive before the log is read.
 */
package cn.norrovia.module.sdk;

import static cn.norrovia.GameRun.idle;
import static org.junit.Assert.assertEquals;

import cn.norrovia.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ULAccountTaskTest {

    @Test
    public void anAdRequestLeavesItsRecordsInTheLog() {
        GameRun run = new GameRun();
        idle(600);
        run.open("banner_01");
        idle(600);

        List<String> records = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ULAccountTask")) {
            records.add(item.msg);
        }
        assertEquals(Arrays.asList("postData: 3,ULUcAdv,banner,branchAdvRequest,,group_banner,banner_01,,",
                "postData: 3,ULUcAdv,banner,success,,group_banner,banner_01,,"), records);
    }
}
