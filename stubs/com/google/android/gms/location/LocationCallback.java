package com.google.android.gms.location;

/**
 * Stand-in for Play services' LocationCallback (not served by the registry): told of each
 * location update of FusedLocationProviderClient.requestLocationUpdates.
 */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
