/*
 * Stand-in for the Meizu ad SDK's reward video (an ad service, not rebuilt here): loads as
 * StandInAd says; a loaded video shows once, then closes with the reward, unless a test's own
 * call closed it early.
 */
package com.meizu.ads.rewardvideo;

import android.app.Activity;

import com.meizu.ads.StandInAd;

public class RewardVideoAd extends StandInAd {

    private static boolean closeNextEarly = false;
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Activity activity, String blockId, RewardVideoAdListener listener) {
        super(blockId);
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        listener.onAdLoaded();
    }

    @Override
    protected void onNoAd(int code, String msg) {
        listener.onNoAd(code, msg);
    }

    public void showAd() {
        setReady(false);
        final boolean rewarded = !closeNextEarly;
        closeNextEarly = false;
        handler.post(listener::onAdShow);
        handler.post(() -> listener.onAdClosed(rewarded));
    }

    /** For tests: the user closes the next video before its end, so it gives no reward. */
    public static void setTestCloseNextEarly() {
        closeNextEarly = true;
    }
}
