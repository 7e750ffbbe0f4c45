package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

/**
 * Stand-in for the AdMob SDK's interstitial ad. With an ad unit id set, loadAd loads it; with none,
 * onAdFailedToLoad(1). show() on a loaded ad calls onAdOpened, then onAdClosed (nothing is drawn),
 * and uses the ad up. Listener calls are posted on the main looper.
 */
public class InterstitialAd {

    private final Handler mainHandler;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A missing ad unit id gives a failed load here, unlike the SDK, whose loadAd
                // throws IllegalStateException.
                if (TextUtils.isEmpty(adUnitId)) {
                    // The listener is never null-checked, so it must be set before loadAd or show,
                    // unlike the SDK, which skips callbacks with none set.
                    adListener.onAdFailedToLoad(1);
                } else {
                    loaded = true;
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdOpened();
                adListener.onAdClosed();
            }
        });
    }
}
