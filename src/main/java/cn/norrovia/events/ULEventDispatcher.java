package cn.norrovia.events;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's event bus: the game and the modules talk through named events. Listeners of one name
 * are called higher priority first, equal priorities in the order they were added.
 */
public class ULEventDispatcher {

    private static final ULEventDispatcher instance = new ULEventDispatcher();

    /** Event name to its listeners, already in calling order. */
    public final Map<String, List<Listener>> eventsMap = new ConcurrentHashMap<>();

    public static ULEventDispatcher getInstance() {
        return instance;
    }

    /**
     * Shares the lock with the copy step in dispatchEventWith, so a list is never copied halfway
     * through an insert.
     */
    public synchronized void addEventListener(String name, int priority, ULEvent.EventCallBack callBack) {
        List<Listener> listeners = eventsMap.computeIfAbsent(name, key -> new ArrayList<>());
        int index = 0;
        // Passes over every listener of equal or higher priority, so a newcomer goes after its
        // equals. For example, 5, 0, 0 plus a new 0 gives 5, 0, 0, new.
        while (index < listeners.size() && listeners.get(index).priority >= priority) {
            index++;
        }
        listeners.add(index, new Listener(priority, callBack));
    }

    /**
     * Calls the listeners of name until one stops the propagation.
     *
     * @return true when at least one listener was called
     */
    public boolean dispatchEventWith(String name, Object data) {
        List<Listener> listeners;
        synchronized (this) {
            // Only the copy is made under the lock. Listeners run outside it, so they may add
            // listeners, which then miss this dispatch.
            List<Listener> registered = eventsMap.get(name);
            if (registered == null || registered.isEmpty()) {
                // With no listener the event is dropped and false is returned.
                return false;
            }
            listeners = new ArrayList<>(registered);
        }
        // One event object goes to every listener, so its data and stop flag carry from one
        // listener to the next.
        ULEvent event = new ULEvent(data);
        for (Listener listener : listeners) {
            listener.callBack.callEvent(event);
            // Checked after the call, so the listener that stops the event still runs to the end.
            if (event.stopped) {
                break;
            }
        }
        return true;
    }

    public static class Listener {
        final int priority;
        final ULEvent.EventCallBack callBack;

        Listener(int priority, ULEvent.EventCallBack callBack) {
            this.priority = priority;
            this.callBack = callBack;
        }
    }
}
