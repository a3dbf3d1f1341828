package cn.norrovia.utils;

import android.app.Activity;
import android.widget.Toast;

import cn.norrovia.base.ULConfig;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * JSON getters that never throw (a null object or a missing key gives the default), and the
 * toasts of the SDK.
 */
public class ULTool {

    /** A string value as it is; any other value as its JSON text. */
    public static String GetJsonVal(JsonObject object, String key, String def) {
        JsonValue value = object == null ? null : object.get(key);
        if (value == null) {
            return def;
        }
        // Numbers, booleans, objects and arrays come back as JSON text, so 600 gives "600". A
        // member whose value is JSON null gives "null", not def.
        return value.isString() ? value.asString() : value.toString();
    }

    public static JsonObject GetJsonValObject(JsonObject object, String key, JsonObject def) {
        JsonValue value = object == null ? null : object.get(key);
        // A member of another type, such as a string, also gives def.
        return value != null && value.isObject() ? value.asObject() : def;
    }

    public static boolean GetJsonValBoolean(JsonObject object, String key, boolean def) {
        JsonValue value = object == null ? null : object.get(key);
        return value != null && value.isBoolean() ? value.asBoolean() : def;
    }

    /**
     * A new object with the members of both; a name in both keeps into's value unless replace.
     * A null from leaves into as it is.
     */
    public static JsonObject mergeJson(JsonObject into, JsonObject from, boolean replace) {
        if (from == null) {
            // Gives back into itself, not a copy, so a caller that changes the result also changes
            // into.
            return into;
        }
        // Copying first leaves the caller's into unchanged. set replaces a name in place, so
        // into's order stays and from's new names follow it.
        JsonObject merged = new JsonObject(into);
        for (JsonObject.Member member : from) {
            // A member whose value is JSON null is not null here, so it is kept unless replace.
            if (replace || merged.get(member.getName()) == null) {
                merged.set(member.getName(), member.getValue());
            }
        }
        return merged;
    }

    public static void showToast(final Activity activity, final String msg) {
        // A Toast must be made on the UI thread, so this can be called from any thread. On the UI
        // thread it runs at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showToast(Activity activity, String title, String msg) {
        showToast(activity, title + ": " + msg);
    }

    /** The config's value; this project has no remote (cop) config. */
    public static String getCopOrConfigString(String key, String def) {
        // A missing key gives def. A value that is not a string comes back as its JSON text.
        return GetJsonVal(ULConfig.getConfigJsonObject(), key, def);
    }
}
