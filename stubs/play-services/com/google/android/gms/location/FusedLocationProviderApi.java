/* Stand-in for Google Play services, which runs on phones only: just the members that the app calls. */
package com.google.android.gms.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

/** Fuses nothing: hands on Android's own GPS fixes. */
public class FusedLocationProviderApi {

    public Location getLastLocation(GoogleApiClient client) {
        return client.getLocationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        client.getLocationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER,
                request.interval, 0f, client.forwardFixes(listener), Looper.getMainLooper());
    }
}
