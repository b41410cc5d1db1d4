/*
 * Stand-in for Google Play services' com.google.android.gms.appindexing.AppIndexApi (plain stand-in
 * that does nothing): the views it is told of go nowhere.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

/** Told when the user starts and ends viewing indexed content. */
public final class AppIndexApi {
    AppIndexApi() {
    }

    public void start(GoogleApiClient client, Action action) {
    }

    public void end(GoogleApiClient client, Action action) {
    }
}
