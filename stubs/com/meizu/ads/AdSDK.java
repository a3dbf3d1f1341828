/*
 * Stand-in for the Meizu ad SDK's entry (an ad service, not rebuilt here): init answers on the
 * main looper, an error for an empty app key, else success.
 */
package com.meizu.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdSDK {

    public static final int ERROR_NO_APP_KEY = 1001;

    public interface InitCallback {
        void onSuccess();

        void onError(int code, String msg);
    }

    public static void init(Context context, final String appKey, final InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appKey == null || appKey.isEmpty()) {
                callback.onError(ERROR_NO_APP_KEY, "empty app key");
            } else {
                callback.onSuccess();
            }
        });
    }

    public static String getSdkVersion() {
        return "stand-in-1.0";
    }
}
