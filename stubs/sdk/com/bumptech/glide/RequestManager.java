/*
 * Stand-in for Glide 3's RequestManager: starts a load of a resource id or of a path/URL.
 */
package com.bumptech.glide;

import android.content.Context;

/** Starts loads for one context. */
public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    /** load(resourceId). */
    public DrawableTypeRequest load(Integer resourceId) {
        return new DrawableTypeRequest(context, resourceId, null);
    }

    /** load(pathOrUrl): a file path, a file:// URI or an http(s) URL. */
    public DrawableTypeRequest load(String pathOrUrl) {
        return new DrawableTypeRequest(context, null, pathOrUrl);
    }
}
