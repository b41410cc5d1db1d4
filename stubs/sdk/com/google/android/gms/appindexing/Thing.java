/*
 * Stand-in for Google Play services' com.google.android.gms.appindexing.Thing (plain stand-in that
 * does nothing): the content an action is about; nothing is indexed, so what it is given is dropped.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

/** Indexed content. */
public final class Thing {

    /** Builds a Thing. */
    public static final class Builder {
        public Builder setName(String name) {
            return this;
        }

        public Builder setUrl(Uri url) {
            return this;
        }

        public Thing build() {
            return new Thing();
        }
    }
}
