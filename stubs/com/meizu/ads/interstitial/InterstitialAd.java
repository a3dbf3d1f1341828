/*
 * Stand-in for the Meizu ad SDK's interstitial (an ad service, not rebuilt here): an empty block
 * id has no ad; a loaded ad shows once, then closes. Answers are posted on the main looper.
 */
package com.meizu.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

    private static final String TAG = "InterstitialAd";
    private final String blockId;
    private final InterstitialAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready = false;

    public InterstitialAd(Activity activity, String blockId, InterstitialAdListener listener) {
        this.blockId = blockId;
        this.listener = listener;
    }

    public void loadAd() {
        Log.i(TAG, "loadAd " + blockId);
        handler.post(() -> {
            if (blockId.isEmpty()) {
                listener.onNoAd(404, "no ad for an empty block id");
            } else {
                ready = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        handler.post(listener::onAdShow);
        handler.post(listener::onAdClosed);
    }
}
