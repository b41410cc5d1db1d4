/*
 * Stand-in for Glide 3's Transformation under its renamed name com.bumptech.glide.load.g: turns a
 * decoded bitmap into the one shown.
 */
package com.bumptech.glide.load;

import android.graphics.Bitmap;

/** A change applied to a loaded bitmap before it is shown. */
public interface g {
    Bitmap transform(Bitmap source);
}
