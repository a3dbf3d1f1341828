package cn.norrovia.base;

import android.app.Activity;
import android.content.Intent;

import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.myinterface.ULILifeCycle;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's entry to the SDK: creates the configured ad objects and modules
 * (cn.norrovia.module.sdk + class name) and hands them the game activity's events.
 */
public class NorroViaManager {

    private static final String TAG = "NorroViaManager";
    private static final String SDK_PACKAGE = "cn.norrovia.module.sdk.";
    private static Activity gameActivity;
    private static final List<ULModuleBase> modules = new ArrayList<>();
    private static final List<ULAdvObjectBase> advObjects = new ArrayList<>();

    public static Activity getGameActivity() {
        return gameActivity;
    }

    /** Called from the game activity's onCreate. */
    public static void init(Activity activity) {
        gameActivity = activity;
        // Cleared first, so a repeated init does not forward events to, or dispose, objects left
        // from an earlier run.
        modules.clear();
        advObjects.clear();
        // Registered before any ad object exists, because the close listener looks objects up by
        // key only when the event arrives.
        ULAdvManager.addListener();
        // This config entry maps each ad class name to an array of string params, one ad object
        // per param. A missing key reads as empty, which means no ad objects.
        JsonObject advList = ULTool.GetJsonValObject(ULConfig.getConfigJsonObject(), "o_sdk_adv_object_list", new JsonObject());
        for (JsonObject.Member member : advList) {
            for (JsonValue param : member.getValue().asArray()) {
                // Every class named under this key must extend ULAdvObjectBase. create turns only
                // a missing or unconstructible class into null.
                ULAdvObjectBase advObject = (ULAdvObjectBase) create(member.getName(), param.asString());
                if (advObject != null) {
                    // Ad objects are in the registry before any module's onInitModule runs.
                    ULAdvManager.registerAdvObject(advObject);
                    advObjects.add(advObject);
                }
            }
        }
        for (String name : ULConfig.getStringList("a_sdk_module_list")) {
            ULModuleBase module = create(name, null);
            if (module != null) {
                modules.add(module);
                // Modules are initialised in config order, each one right after it is created.
                module.onInitModule();
            }
        }
        // This runs only after every module is initialised.
        ULAdvManager.notifyMainActivityCreate(advObjects);
        // The splash screen starts only when a splash ad object is registered.
        if (!ULAdvManager.getAdvObjectsByType(ULAdvManager.typeExp.splash.name()).isEmpty()) {
            activity.startActivity(new Intent(activity, ULSplashActivity.class));
        }
    }

    /** The module or ad object of that class name (with its param), or null when there is none. */
    private static ULModuleBase create(String name, String param) {
        try {
            // For example, the name "Foo" loads cn.norrovia.module.sdk.Foo.
            Class<?> type = Class.forName(SDK_PACKAGE + name);
            // A null param uses the no-arg constructor. Otherwise the class needs a constructor
            // that takes one String.
            return (ULModuleBase) (param == null ? type.getDeclaredConstructor().newInstance()
                    : type.getDeclaredConstructor(String.class).newInstance(param));
        } catch (ReflectiveOperationException e) {
            // This covers a missing class, a missing constructor and an exception thrown by the
            // constructor.
            ULLog.e(TAG, "no module " + name + ", skipped: " + e);
            return null;
        }
    }

    /** Called from the game activity's onAttachedToWindow. */
    public static void onAttachedToWindow() {
        for (ULModuleBase module : modules) {
            // Only modules that implement ULILifeCycle get this callback.
            if (module instanceof ULILifeCycle) {
                ((ULILifeCycle) module).onAttachedToWindow();
            }
        }
    }

    /** Called from the game activity's onDestroy. */
    public static void onDestroy() {
        for (ULModuleBase module : modules) {
            module.onDisposeModule();
        }
        // Modules are disposed before ad objects.
        for (ULAdvObjectBase advObject : advObjects) {
            advObject.onDisposeModule();
        }
    }

    /** The channel's info, as each module fills it in. */
    public static JsonObject getChannelInfo() {
        // A new object is built on each call, and modules add to it in config order.
        JsonObject channelInfo = new JsonObject();
        for (ULModuleBase module : modules) {
            module.onResultChannelInfo(channelInfo);
        }
        return channelInfo;
    }
}
