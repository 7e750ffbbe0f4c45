package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's listener (the SDK can't run without Google Play services and its
 * ad server). Every callback does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
