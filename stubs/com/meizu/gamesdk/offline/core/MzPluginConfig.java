/*
 * Stand-in for the Meizu game SDK's plugin config (a sign-in and billing service, not rebuilt
 * here): each Application callback is logged under the tag MzPluginConfig.
 */
package com.meizu.gamesdk.offline.core;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

public class MzPluginConfig {

    private static final String TAG = "MzPluginConfig";

    public static void attachBaseContext(Context context) {
        Log.i(TAG, "attachBaseContext " + context.getClass().getName());
    }

    public static void onCreate() {
        Log.i(TAG, "onCreate");
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged");
    }

    public static void onLowMemory() {
        Log.i(TAG, "onLowMemory");
    }

    public static void onTrimMemory(int level) {
        Log.i(TAG, "onTrimMemory " + level);
    }
}
