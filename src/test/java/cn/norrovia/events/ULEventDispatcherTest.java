/*
 * Checks the singleton dispatcher's ordering and stopping rules. Listeners run from highest to
 * lowest priority, and equal priorities run in the order they were added. A listener that calls
 * stopImmediatePropagation keeps every later listener from running for that dispatch. A dispatch
 * on a type with no listeners adds nothing.
 */
package cn.norrovia.events;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ULEventDispatcherTest {

    @Test
    public void higherPriorityRunsFirstAndStopImmediatePropagationStopsTheRest() {
        final List<String> calls = new ArrayList<>();
        ULEventDispatcher dispatcher = ULEventDispatcher.getInstance();
        dispatcher.addEventListener("test", 0, e -> calls.add("0a " + e.data));
        dispatcher.addEventListener("test", 5, e -> calls.add("5 " + e.data));
        dispatcher.addEventListener("test", 0, e -> calls.add("0b " + e.data));
        dispatcher.addEventListener("test", -1, e -> calls.add("-1 " + e.data));
        dispatcher.dispatchEventWith("test", "x");
        assertEquals(Arrays.asList("5 x", "0a x", "0b x", "-1 x"), calls);

        calls.clear();
        // Priority 1 falls between 5 and 0. The listeners from the first part are still
        // registered, so the second dispatch runs 5, then 1, and stops there.
        dispatcher.addEventListener("test", 1, e -> {
            calls.add("1 " + e.data);
            e.stopImmediatePropagation();
        });
        dispatcher.dispatchEventWith("test", "y");
        dispatcher.dispatchEventWith("no listener", "z");
        assertEquals(Arrays.asList("5 y", "1 y"), calls);
    }
}
