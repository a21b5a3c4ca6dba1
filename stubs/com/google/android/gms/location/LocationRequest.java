package com.google.android.gms.location;

/**
 * Stand-in for Play services' LocationRequest (not served by the registry): how often location
 * updates are wanted and how exact they must be. Priority 100 asks for the most exact fix (GPS);
 * the other values (102 balanced, 104 low power, 105 no power) are served from the network.
 */
public class LocationRequest {
    /**
     * Starts at 0 here; the real request defaults to one hour.
     */
    private long interval;
    private long fastestInterval;
    private int priority = 102;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** The wanted time between updates, in milliseconds. */
    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    /**
     * The shortest time between updates that the caller can take, in milliseconds. LocationManager
     * takes one interval only, so this value is kept but not used.
     */
    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    long getInterval() {
        return interval;
    }

    int getPriority() {
        return priority;
    }
}
