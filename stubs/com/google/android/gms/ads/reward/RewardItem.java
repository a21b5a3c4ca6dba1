package com.google.android.gms.ads.reward;

/**
 * Stand-in for Google Mobile Ads (not served by the registry): no ad ever loads; each load ends in the failure callback.
 */
public interface RewardItem {
    String getType();

    int getAmount();
}
