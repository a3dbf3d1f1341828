/*
 * Stand-in for the Meizu ad SDK's banner (an ad service, not rebuilt here): loads as StandInAd
 * says; a loaded banner shows as a plain placeholder view in its container and stays.
 */
package com.meizu.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.ads.AdSlot;
import com.meizu.ads.StandInAd;

public class BannerAd extends StandInAd {

    private final Activity activity;
    private final ViewGroup container;
    private BannerAdListener listener;

    public BannerAd(Activity activity, ViewGroup container, AdSlot adSlot, BannerAdListener listener) {
        super(adSlot.getBlockId());
        this.activity = activity;
        this.container = container;
        this.listener = listener;
    }

    @Override
    protected void onLoaded() {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    protected void onNoAd(int code, String msg) {
        if (listener != null) {
            listener.onNoAd(code, msg);
        }
    }

    public void showAd() {
        setReady(false);
        TextView placeholder = new TextView(activity);
        placeholder.setText("AD " + blockId);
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

    /** A destroyed banner answers nothing more. */
    public void destroy() {
        Log.i("BannerAd", "destroy " + blockId);
        setReady(false);
        listener = null;
    }
}
