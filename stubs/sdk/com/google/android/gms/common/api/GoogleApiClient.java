/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient (not rebuilt
 * here; plain stand-in that does nothing): connecting reaches no service.
 */
package com.google.android.gms.common.api;

import android.content.Context;

/** A client of Google Play services; here it holds nothing and connects nowhere. */
public class GoogleApiClient {

    public void connect() {
    }

    public void disconnect() {
    }

    /** Builds a client for the APIs added. */
    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
