/*
 * Stand-in for the Meizu ad SDK's reward video (an ad service, not rebuilt here): loads as
 * StandInAd says; a loaded video shows once, then closes with the reward.
 */
package com.meizu.ads.rewardvideo;

import android.app.Activity;

import com.meizu.ads.StandInAd;

public class RewardVideoAd extends StandInAd {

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
        handler.post(listener::onAdShow);
        handler.post(() -> listener.onAdClosed(true));
    }
}
