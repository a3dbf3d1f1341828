package cn.norrovia.events;

/**
 * One dispatch of a named event: the data the dispatcher hands to each listener, and the flag a
 * listener sets to keep the later listeners from seeing it.
 */
public class ULEvent {

    /**
     * Public and shared by every listener of one dispatch, so a change here is seen by the
     * listeners after it.
     */
    public Object data;

    /**
     * Package-private: only stopImmediatePropagation sets it, and the dispatcher reads it after
     * each listener.
     */
    boolean stopped = false;

    ULEvent(Object data) {
        this.data = data;
    }

    public void stopImmediatePropagation() {
        stopped = true;
    }

    public interface EventCallBack {
        void callEvent(ULEvent event);
    }
}
