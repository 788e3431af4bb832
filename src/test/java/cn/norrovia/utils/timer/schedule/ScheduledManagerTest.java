/*
 * Checks the singleton scheduler: triggers fire once when their time comes, and cancel by name
 * removes every pending trigger with that name, here both duplicates. The lists are thread-safe
 * because triggers may run off the test thread.
 */
package cn.norrovia.utils.timer.schedule;

import static org.junit.Assert.assertEquals;

import cn.norrovia.utils.timer.trigger.SimpleTrigger;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class ScheduledManagerTest {

    @Test
    public void jobsRunOnceAtTheirTimeUnlessCancelledByName() throws InterruptedException {
        final List<String> runs = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        Date soon = new Date(System.currentTimeMillis() + 200);
        ScheduledManager manager = ScheduledManager.getInstance();
        manager.schedule(new SimpleTrigger("cancelled", soon, trigger -> runs.add(trigger.getName())));
        manager.schedule(new SimpleTrigger("cancelled", soon, trigger -> runs.add(trigger.getName())));
        manager.schedule(new SimpleTrigger("kept", soon, trigger -> runs.add(trigger.getName())));
        // Fires 200 ms after the others, so by the time the latch opens, the earlier triggers have
        // had their turn.
        manager.schedule(new SimpleTrigger("last", new Date(System.currentTimeMillis() + 400), trigger -> done.countDown()));
        manager.cancel("cancelled");
        assertEquals(Collections.emptyList(), runs);

        // The result of await is ignored; after 5 seconds the check runs anyway and fails if kept
        // has not run.
        done.await(5, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("kept"), runs);
    }
}
