package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network (not served by the registry): no ad ever loads; each load ends in onError.
 */
public interface Ad {
    void destroy();
}
