/*
 * Stand-in for Glide 3's Glide class under its renamed name com.bumptech.glide.i_2, as
 * BookDetailActivity calls it: a(context) is Glide.with(context).
 */
package com.bumptech.glide;

import android.content.Context;

/** Glide.with under the renamed name. */
public class i_2 {
    public static RequestManager a(Context context) {
        return Glide.with(context);
    }
}
