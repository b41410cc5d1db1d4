/*
 * Stand-in for Glide 3 (com.bumptech.glide.Glide): loads a drawable resource, a file or a URL into
 * an ImageView with BitmapFactory.
 */
package com.bumptech.glide;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/** Entry point: with(context) gives the loads; clear(view) drops a load still pending for a view. */
public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static void clear(View view) {
        if (view instanceof ImageView) {
            DrawableTypeRequest.cancel((ImageView) view);
        }
    }
}
