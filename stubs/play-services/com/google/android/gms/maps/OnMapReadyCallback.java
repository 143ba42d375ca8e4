/* Stand-in for Google Play services, which runs on phones only: just the members that the app calls. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
