/*
 * Stand-in helper, not a class of the Meizu ad SDK: the loading that its interstitial, reward
 * video and banner stand-ins share. An empty block id has no ad; a loaded ad is ready until it
 * is shown. Answers are posted on the main looper.
 */
package com.meizu.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class StandInAd {

    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected final String blockId;
    private boolean ready = false;

    protected StandInAd(String blockId) {
        this.blockId = blockId;
    }

    public void loadAd() {
        Log.i(getClass().getSimpleName(), "loadAd " + blockId);
        handler.post(() -> {
            if (blockId.isEmpty()) {
                onNoAd(404, "no ad for an empty block id");
            } else {
                ready = true;
                onLoaded();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    protected void setReady(boolean ready) {
        this.ready = ready;
    }

    protected abstract void onLoaded();

    protected abstract void onNoAd(int code, String msg);
}
