/*
 * Stand-in for Glide 3's com.bumptech.glide.load.Transformation, for bitmaps only: turns a decoded
 * bitmap into the one shown.
 */
package com.bumptech.glide.load;

import android.graphics.Bitmap;

/** A change applied to a loaded bitmap before it is shown. */
public interface Transformation {
    Bitmap transform(Bitmap source);
}
