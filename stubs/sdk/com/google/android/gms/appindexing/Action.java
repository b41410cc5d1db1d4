/*
 * Stand-in for Google Play services' com.google.android.gms.appindexing.Action (plain stand-in that
 * does nothing): what the user does with indexed content; nothing is indexed, so what it is given is
 * dropped.
 */
package com.google.android.gms.appindexing;

/** An action on indexed content. */
public final class Action {
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

    /** Builds an Action. */
    public static final class Builder {
        public Builder(String type) {
        }

        public Builder setObject(Thing object) {
            return this;
        }

        public Builder setActionStatus(String status) {
            return this;
        }

        public Action build() {
            return new Action();
        }
    }
}
