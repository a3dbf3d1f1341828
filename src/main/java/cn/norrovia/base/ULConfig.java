package cn.norrovia.base;

import android.content.Context;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The SDK config: the asset ul_config.json, loaded when the application attaches. */
public class ULConfig {

    private static final String TAG = "ULConfig";
    private static final String CONFIG_FILE = "ul_config.json";
    /**
     * Empty until load runs, so a read before attachBaseContext finds no keys.
     */
    private static JsonObject config = new JsonObject();

    public static JsonObject getConfigJsonObject() {
        return config;
    }

    /** A missing or broken config file is logged and reads as an empty object. */
    static void load(Context context) {
        // The file is read as UTF-8, and the reader is closed on every path.
        try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), StandardCharsets.UTF_8)) {
            // A top-level value that is not an object throws here and ends in the catch below.
            config = Json.parse(reader).asObject();
        } catch (Exception e) {
            ULLog.e(TAG, "cannot read " + CONFIG_FILE + ": " + e);
            // The previous config is replaced even on failure, so nothing from an earlier load
            // survives.
            config = new JsonObject();
        }
    }

    /** The strings of the config array under key; none when it is missing. */
    public static List<String> getStringList(String key) {
        List<String> names = new ArrayList<>();
        JsonValue value = config.get(key);
        if (value != null && value.isArray()) {
            for (JsonValue name : value.asArray()) {
                // asString throws for an element that is not a string.
                names.add(name.asString());
            }
        }
        return names;
    }
}
