/* Stand-in for the Meizu ad SDK's interstitial callbacks. */
package com.meizu.ads.interstitial;

public interface InterstitialAdListener {
    void onNoAd(int code, String msg);

    void onAdLoaded();

    void onAdShow();

    void onAdError(int code, String msg);

    void onAdClicked();

    void onAdClosed();
}
