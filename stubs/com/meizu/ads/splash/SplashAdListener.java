/* Stand-in for the Meizu ad SDK's splash callbacks. */
package com.meizu.ads.splash;

public interface SplashAdListener {
    void onAdLoaded();

    void onAdShow();

    void onTick(long millisUntilFinished);

    void onAdClicked();

    void onAdError(int code, String msg);

    void onAdClosed(int reason);
}
