/*
 * Stand-in for the Meizu ad SDK's reward video (an ad service, not rebuilt here): an empty block
 * id has no ad; a loaded video shows once, then closes with the reward. Answers are posted on
 * the main looper.
 */
package com.meizu.ads.rewardvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class RewardVideoAd {

    private static final String TAG = "RewardVideoAd";
    private final String blockId;
    private final RewardVideoAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready = false;

    public RewardVideoAd(Activity activity, String blockId, RewardVideoAdListener listener) {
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
        handler.post(() -> listener.onAdClosed(true));
    }
}
