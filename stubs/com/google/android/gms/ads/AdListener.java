package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (not served by the registry): no ad ever loads; each load ends in the failure callback.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
