package cn.norrovia.utils.timer.schedule;

import cn.norrovia.utils.timer.trigger.SimpleTrigger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ScheduledManager {
    private static ScheduledManager instance;
    /**
     * A daemon thread, so pending tasks do not keep the JVM alive.
     */
    private final Timer timer = new Timer("ScheduledManager", true);
    /**
     * Keyed by trigger identity, as triggers do not override equals; a trigger scheduled twice
     * still runs its job once.
     */
    private final Map<SimpleTrigger, TimerTask> taskMap = new HashMap<>();

    public static synchronized ScheduledManager getInstance() {
        if (instance == null) {
            instance = new ScheduledManager();
        }
        return instance;
    }

    /**
     * Runs the trigger's job once at its start time, on the timer's background thread.
     */
    public synchronized void schedule(final SimpleTrigger trigger) {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                synchronized (ScheduledManager.this) {
                    // A trigger cancelled while this task was about to run is not run.
                    if (taskMap.remove(trigger) == null) {
                        return;
                    }
                }
                // Runs outside the lock, so other threads can schedule or cancel meanwhile. A job
                // that throws ends the timer thread and every later task with it.
                trigger.getJob().execute(trigger);
            }
        };
        taskMap.put(trigger, task);
        // A start time already past runs the task at once.
        timer.schedule(task, trigger.getStartTime());
    }

    /**
     * Drops every trigger of that name that has not run yet.
     */
    public synchronized void cancel(String name) {
        Iterator<Map.Entry<SimpleTrigger, TimerTask>> iterator = taskMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<SimpleTrigger, TimerTask> entry = iterator.next();
            if (entry.getKey().getName().equals(name)) {
                entry.getValue().cancel();
                iterator.remove();
            }
        }
    }
}
