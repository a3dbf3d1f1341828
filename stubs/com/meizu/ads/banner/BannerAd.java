/*
 * Stand-in for the Meizu ad SDK's banner (an ad service, not rebuilt here): an empty block id
 * has no ad; a loaded banner shows as a plain placeholder view in its container and stays.
 * Answers are posted on the main looper.
 */
package com.meizu.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.ads.AdSlot;

public class BannerAd {

    private static final String TAG = "BannerAd";
    private final Activity activity;
    private final ViewGroup container;
    private final AdSlot adSlot;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerAdListener listener;
    private boolean ready = false;

    public BannerAd(Activity activity, ViewGroup container, AdSlot adSlot, BannerAdListener listener) {
        this.activity = activity;
        this.container = container;
        this.adSlot = adSlot;
        this.listener = listener;
    }

    public void loadAd() {
        Log.i(TAG, "loadAd " + adSlot.getBlockId());
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (adSlot.getBlockId().isEmpty()) {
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
        TextView placeholder = new TextView(activity);
        placeholder.setText("AD " + adSlot.getBlockId());
        placeholder.setTextColor(Color.WHITE);
        placeholder.setBackgroundColor(Color.rgb(0x1a, 0x3c, 0x8c));
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setPadding(48, 24, 48, 24);
        container.removeAllViews();
        container.addView(placeholder);
        handler.post(() -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
    }

    public void destroy() {
        Log.i(TAG, "destroy " + adSlot.getBlockId());
        ready = false;
        listener = null;
    }
}
