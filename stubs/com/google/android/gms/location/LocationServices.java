package com.google.android.gms.location;

import android.content.Context;

/**
 * Stand-in for Play services' LocationServices (not served by the registry): hands out the
 * fused-location client, which here works through android.location.LocationManager.
 */
public class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
