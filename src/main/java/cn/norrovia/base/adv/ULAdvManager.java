package cn.norrovia.base.adv;

import cn.norrovia.base.ULSplashActivity;
import cn.norrovia.events.ULEvent;
import cn.norrovia.events.ULEventDispatcher;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The registry of ad objects (grouped by main class, looked up by ad key) and the reports of
 * their life cycle to the game (eventAdvLifeCycle, eventPauseSound, eventResumeSound,
 * eventCloseAdvResult).
 */
public class ULAdvManager {

    public enum typeExp {
        inter, video, banner, splash
    }

    public enum oldTypeExp {
        interstitial
    }

    /** Main class simple name to its ad objects: the registry. */
    public static final HashMap<String, ArrayList<ULAdvObjectBase>> mainName_2_advObjectList = new HashMap<>();
    /**
     * merge starts a new key at 1; nothing here resets a count.
     */
    private static final Map<String, Integer> advKey_2_failCount = new HashMap<>();

    /** Registers the game's eventCloseAdv, which closes the ad object under its advKey. */
    public static void addListener() {
        // Priority -1 places this listener after every listener of priority 0 or higher.
        ULEventDispatcher.getInstance().addEventListener("eventCloseAdv", -1, new ULEvent.EventCallBack() {
            @Override
            public void callEvent(ULEvent event) {
                // Stopped before the lookup, so lower-priority listeners never see eventCloseAdv,
                // even when no ad object matches.
                event.stopImmediatePropagation();
                // The event data must be a JsonObject, or the cast throws. A key with no
                // registered object closes nothing.
                ULAdvObjectBase advObject = getAdvObjectByAdvKey(ULTool.GetJsonVal((JsonObject) event.data, "advKey", ""));
                if (advObject != null) {
                    // closeAdv gets the whole request, not just the key.
                    advObject.closeAdv((JsonValue) event.data);
                }
            }
        });
    }

    /** One object a key: a later object of the same key takes the place of the earlier one. */
    public static synchronized void registerAdvObject(ULAdvObjectBase advObject) {
        // Objects are grouped under the main class name, and a group's list is created on first
        // use.
        ArrayList<ULAdvObjectBase> list = mainName_2_advObjectList.computeIfAbsent(advObject.getMainClassName(), name -> new ArrayList<>());
        // When no object has this key yet, removing null leaves the list unchanged.
        list.remove(getAdvObjectByAdvKey(advObject.getAdvKey()));
        list.add(advObject);
    }

    public static synchronized ULAdvObjectBase getAdvObjectByAdvKey(String advKey) {
        // The nested call takes the same class lock again, which Java allows. The first match in
        // HashMap order wins.
        for (ULAdvObjectBase advObject : getAdvObjectsByType(null)) {
            if (advObject.getAdvKey().equals(advKey)) {
                return advObject;
            }
        }
        return null;
    }

    /** The registered ad objects of the type, or all of them for null. */
    public static synchronized List<ULAdvObjectBase> getAdvObjectsByType(String type) {
        // A new list is built on each call, so callers can change it without touching the
        // registry.
        List<ULAdvObjectBase> found = new ArrayList<>();
        for (ArrayList<ULAdvObjectBase> list : mainName_2_advObjectList.values()) {
            for (ULAdvObjectBase advObject : list) {
                // Types are compared as strings, for example typeExp.splash.name() is "splash".
                if (type == null || advObject.advType.equals(type)) {
                    found.add(advObject);
                }
            }
        }
        return found;
    }

    /** Tells the ad objects that the game activity is created and the SDK version set. */
    public static void notifyMainActivityCreate(List<ULAdvObjectBase> advObjects) {
        for (ULAdvObjectBase advObject : advObjects) {
            // For each object in turn, activity create comes before the version.
            advObject.receiveMainActivityCreate();
            advObject.receiveSetVersion();
        }
    }

    public static void onAdvObjectLifeCycleRequest(String advKey) {
        dispatchLifeCycle(advKey, "request", "", null, null);
    }

    public static void onAdvObjectLifeCycleShow(String advKey, String msg, JsonObject extra, JsonObject showData) {
        dispatchLifeCycle(advKey, "show", msg, extra, showData);
    }

    public static void onAdvObjectLifeCycleClick(String advKey, String msg, JsonObject extra, JsonObject showData) {
        dispatchLifeCycle(advKey, "click", msg, extra, showData);
    }

    public static void onAdvObjectLifeCycleClose(String advKey, JsonObject showData) {
        dispatchLifeCycle(advKey, "close", "", null, showData);
    }

    /** A skipped splash also lets the splash screen go. */
    public static void onAdvObjectLifeCycleSkip(String advKey, String msg, JsonObject showData) {
        ULAdvObjectBase advObject = getAdvObjectByAdvKey(advKey);
        // Only a splash skip releases the splash screen, and it does so before the skip is
        // reported.
        if (advObject != null && typeExp.splash.name().equals(advObject.advType)) {
            ULSplashActivity.calcCanJump(true);
        }
        dispatchLifeCycle(advKey, "skip", msg, null, showData);
    }

    /** Show data with isStopDispatch true (a module-check request) is not reported. */
    private static void dispatchLifeCycle(String advKey, String state, String msg, JsonObject extra, JsonObject showData) {
        // Checked before anything is built, so a stopped request sends no event at all.
        if (ULTool.GetJsonValBoolean(showData, "isStopDispatch", false)) {
            return;
        }
        JsonObject data = new JsonObject()
                .add("advKey", advKey)
                .add("state", state)
                .add("msg", msg == null ? "" : msg);
        // extra and showData are left out when null rather than added as JSON null.
        if (extra != null) {
            data.add("extra", extra);
        }
        if (showData != null) {
            data.add("showData", showData);
        }
        ULEventDispatcher.getInstance().dispatchEventWith("eventAdvLifeCycle", data);
    }

    public static synchronized void addAdvFailCount(String advKey) {
        advKey_2_failCount.merge(advKey, 1, Integer::sum);
    }

    public static void pauseSound() {
        // No data is sent, so listeners get only the event name.
        ULEventDispatcher.getInstance().dispatchEventWith("eventPauseSound", null);
    }

    public static void resumeSound() {
        ULEventDispatcher.getInstance().dispatchEventWith("eventResumeSound", null);
    }

    /**
     * Callers decide what code and msg mean.
     */
    public static void responseCloseAdvResult(JsonValue request, int code, String msg) {
        JsonObject result = new JsonObject()
                .add("request", request)
                .add("code", code)
                .add("msg", msg);
        ULEventDispatcher.getInstance().dispatchEventWith("eventCloseAdvResult", result);
    }
}
