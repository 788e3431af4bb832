/*
 * Delivers named events to callbacks through one shared dispatcher. Listeners register for an
 * event type with a priority, and dispatchEventWith calls them synchronously on the caller's
 * thread in priority order, until one stops propagation. Registration and the snapshot taken at
 * dispatch are synchronized, but the callbacks themselves run outside the lock.
 */
package cn.norrovia.events;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ULEventDispatcher {
    private static ULEventDispatcher instance;
    private final Map<String, List<Listener>> listenerMap = new HashMap<>();

    public static synchronized ULEventDispatcher getInstance() {
        if (instance == null) {
            instance = new ULEventDispatcher();
        }
        return instance;
    }

    /**
     * Listeners of a higher priority are called first; equal priorities keep the order they were
     * added in.
     */
    public synchronized void addEventListener(String type, int priority, ULEvent.EventCallBack callBack) {
        List<Listener> listeners = listenerMap.get(type);
        if (listeners == null) {
            listeners = new ArrayList<>();
            listenerMap.put(type, listeners);
        }
        int index = 0;
        // Skipping entries whose priority is at least the new one places it after its equals;
        // adding 0 to the list 0, 0, -1 gives 0, 0, 0 (new), -1.
        while (index < listeners.size() && listeners.get(index).priority >= priority) {
            index++;
        }
        listeners.add(index, new Listener(priority, callBack));
    }

    public void dispatchEventWith(String type, Object data) {
        List<Listener> listeners;
        synchronized (this) {
            // An event type that no listener has registered for is dropped without an error.
            if (listenerMap.get(type) == null) {
                return;
            }
            // A copy, so a listener may add listeners while the event is being dispatched.
            listeners = new ArrayList<>(listenerMap.get(type));
        }
        // One event object is shared by all listeners, so a stop set by one ends the loop, and the
        // same data reference reaches each of them.
        ULEvent event = new ULEvent(type, data);
        for (Listener listener : listeners) {
            listener.callBack.callEvent(event);
            if (event.isStopped) {
                break;
            }
        }
    }

    private static class Listener {
        private final int priority;
        private final ULEvent.EventCallBack callBack;

        private Listener(int priority, ULEvent.EventCallBack callBack) {
            this.priority = priority;
            this.callBack = callBack;
        }
    }
}
