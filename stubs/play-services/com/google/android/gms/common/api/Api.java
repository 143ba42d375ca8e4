/* Stand-in for Google Play services, which runs on phones only: just the members that the app calls. */
package com.google.android.gms.common.api;

/** Names an API that a GoogleApiClient is built with. */
public final class Api {
}
