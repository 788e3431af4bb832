/*
 * Base of timer triggers; holds the name that cancellation matches against.
 */
package cn.norrovia.utils.timer.trigger;

public abstract class Trigger {
    private final String name;

    protected Trigger(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
