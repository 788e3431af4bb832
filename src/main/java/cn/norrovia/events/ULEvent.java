package cn.norrovia.events;

public class ULEvent {
    public String type;
    /**
     * Set by whoever dispatches; listeners cast it to the type used with that event name.
     */
    public Object data;
    boolean isStopped = false;

    public ULEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    /**
     * The listeners after the current one do not receive this event.
     */
    public void stopImmediatePropagation() {
        isStopped = true;
    }

    public interface EventCallBack {
        void callEvent(ULEvent e);
    }
}
