/*
 * Stand-in for the Meizu ad SDK's interstitial (an ad service, not rebuilt here): loads as
 * StandInAd says; a loaded ad shows once, then closes.
 */
package com.meizu.ads.interstitial;

import android.app.Activity;

import com.meizu.ads.StandInAd;

public class InterstitialAd extends StandInAd {

    private final InterstitialAdListener listener;

    public InterstitialAd(Activity activity, String blockId, InterstitialAdListener listener) {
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
        handler.post(listener::onAdClosed);
    }
}
