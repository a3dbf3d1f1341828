/*
 * Stand-in for the Meizu ad SDK's splash (an ad service, not rebuilt here): on creation it loads
 * and shows a plain placeholder in its container, ticks each second for SHOW_MILLIS, then
 * closes; an empty block id gives an error. Answers are posted on the main looper.
 */
package com.meizu.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAd {

    public static final long SHOW_MILLIS = 3000;

    public SplashAd(final Activity activity, final ViewGroup container, final String blockId, final SplashAdListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (blockId.isEmpty()) {
            handler.post(() -> listener.onAdError(404, "no ad for an empty block id"));
            return;
        }
        handler.post(() -> {
            listener.onAdLoaded();
            TextView placeholder = new TextView(activity);
            placeholder.setText("SPLASH AD " + blockId);
            placeholder.setTextColor(Color.WHITE);
            placeholder.setBackgroundColor(Color.rgb(0xc0, 0x50, 0x10));
            placeholder.setGravity(Gravity.CENTER);
            container.addView(placeholder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            listener.onAdShow();
        });
        for (long elapsed = 0; elapsed < SHOW_MILLIS; elapsed += 1000) {
            final long left = SHOW_MILLIS - elapsed;
            handler.postDelayed(() -> listener.onTick(left), elapsed);
        }
        handler.postDelayed(() -> listener.onAdClosed(0), SHOW_MILLIS);
    }
}
