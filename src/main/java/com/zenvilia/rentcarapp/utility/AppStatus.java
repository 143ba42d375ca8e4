/*
 * Answers isOnline from the connectivity service's active network, reached through the application
 * context.
 */
package com.zenvilia.rentcarapp.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/* Tells whether the device has a connected network. */
public class AppStatus {

    private final Context context;

    private AppStatus(Context context) {
        this.context = context;
    }

    public static AppStatus getNetworkState(Context context) {
        // Keeping the application context rather than the one passed in means an instance never
        // holds on to an activity.
        return new AppStatus(context.getApplicationContext());
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }
}
