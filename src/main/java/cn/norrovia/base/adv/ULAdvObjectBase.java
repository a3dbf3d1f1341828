package cn.norrovia.base.adv;

import android.os.Handler;
import android.os.Looper;

import cn.norrovia.base.ULModuleBase;
import cn.norrovia.events.ULEventDispatcher;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * One ad slot of an ad module (its main class), keyed by class name + "_" + param. Keeps the
 * slot's load state: 1 loaded, 2 loading, 3 failed.
 */
public abstract class ULAdvObjectBase extends ULModuleBase {

    /** How long after a failed load the slot loads again. */
    static final long RELOAD_DELAY_MS = 10000;

    private final String arg;
    /**
     * Package-private so ULAdvManager can filter by it. It is compared as a string with the
     * typeExp names.
     */
    final String advType;
    /**
     * Unique in the registry: registering another object with the same key replaces this one.
     */
    private final String advKey;
    private String statisticsAdvertiser;
    private String statisticsType;
    private JsonObject showData;
    private boolean opened = false;
    private boolean reloadPending = false;
    protected boolean initState = false;
    protected boolean isInit = false;
    /**
     * 0 before any load; after that 1, 2 or 3 as in the class comment.
     */
    protected int preLoadState = 0;
    protected String onLoadFailMsg = "";

    public ULAdvObjectBase(String arg, String type, String advKey) {
        this.arg = arg;
        this.advType = type;
        this.advKey = advKey;
    }

    public String getArg() {
        return arg;
    }

    public String getAdvKey() {
        return advKey;
    }

    public void setStatisticsAdvertiser(String advertiser) {
        statisticsAdvertiser = advertiser;
    }

    public void setStatisticsType(String type) {
        statisticsType = type;
    }

    public void setPreLoadState(int state) {
        preLoadState = state;
    }

    public void setShowData(JsonObject data) {
        showData = data;
    }

    public JsonObject getShowData() {
        return showData;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    /** Starts a load unless one is under way. */
    protected void preLoadAdv() {
        // A load in progress (state 2) is not restarted. States 0, 1 and 3 all start a new load,
        // so a loaded slot loads again.
        if (preLoadState == 2) {
            return;
        }
        // Set before loadAdv, so a callback that loadAdv makes at once can overwrite the state.
        preLoadState = 2;
        loadAdv();
    }

    /** After a failed load: loads once more after RELOAD_DELAY_MS, never at once. */
    protected void reLoadAdv() {
        // At most one reload is queued at a time. Calls made while one waits are dropped.
        if (reloadPending) {
            return;
        }
        reloadPending = true;
        // Posted to the main looper, so the reload runs on the main thread whichever thread the
        // failure came from.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cleared before loading, so a failure during this load can queue the next reload.
                reloadPending = false;
                // Does nothing if another load started in the meantime (state 2).
                preLoadAdv();
            }
        }, RELOAD_DELAY_MS);
    }

    /** Tells the module-check screen listening on event why a show failed. */
    protected void dispatchFailMsgToMc(String event, String msg) {
        // event is the name that screen listens on, and msg is the event data.
        ULEventDispatcher.getInstance().dispatchEventWith(event, msg);
    }

    protected void advSkip(JsonObject data, String msg) {
        ULAdvManager.onAdvObjectLifeCycleSkip(advKey, msg, data);
    }

    public void receiveMainClassInitState(boolean state) {
        // The main class's init state is passed on unchanged.
        receiveInitState(state);
    }

    public abstract String getMainClassName();

    public abstract void receiveInitState(boolean state);

    public abstract void showAdv(JsonObject data);

    public abstract void closeAdv(JsonValue data);

    protected abstract void initAdv();

    protected abstract void loadAdv();

    protected abstract void receiveMainActivityCreate();

    protected abstract void receiveSetVersion();
}
