/*
 * Stand-in for Google Play services' com.google.android.gms.appindexing.AppIndex (plain stand-in
 * that does nothing).
 */
package com.google.android.gms.appindexing;

/** The App Indexing API and its entry point. */
public final class AppIndex {
    /** What GoogleApiClient.Builder.addApi is given. */
    public static final Object API = new Object();

    public static final AppIndexApi AppIndexApi = new AppIndexApi();
}
