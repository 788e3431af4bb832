/*
 * Pairs a name with one run time and the job to run; ScheduledManager runs it once at that time
 * and cancels it by its name.
 */
package cn.norrovia.utils.timer.trigger;

import cn.norrovia.utils.timer.schedule.Job;

import java.util.Date;

/**
 * Runs its job once, at the start time.
 */
public class SimpleTrigger extends Trigger {
    private final Date startTime;
    private final Job job;

    public SimpleTrigger(String name, Date startTime, Job job) {
        super(name);
        this.startTime = startTime;
        this.job = job;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Job getJob() {
        return job;
    }
}
