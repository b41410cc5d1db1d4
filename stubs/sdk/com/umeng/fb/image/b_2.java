/*
 * Stand-in for the renamed decoder b_2 of Umeng's feedback SDK (com.umeng.fb.image), which the
 * vendored loader a_2 calls: decodes an image file no larger than it needs to be.
 */
package com.umeng.fb.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes image files for a_2. */
class b_2 {
    /**
     * Decodes the file at path, halving its size until both sides are at most bound pixels (a
     * bound of 0 or less keeps the full size); null when it is no image.
     */
    static Bitmap a(String path, int bound) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (bound > 0) {
            while (options.outWidth / sample > bound || options.outHeight / sample > bound) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
