/*
 * Stand-in for a helper of Umeng's feedback SDK under its renamed name com.umeng.fb.image.b_2, as the
 * SDK's image loader (a_2, in src) calls it: decodes an image file no larger than needed.
 */
package com.umeng.fb.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Image decoding. */
public class b_2 {
    /**
     * Decodes the file at path, halving its size while both sides stay at least bound (e.g. a
     * 2000x1500 picture with bound 400 is read at 500x375); null when it is no image.
     */
    public static Bitmap a(String path, int bound) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (bound > 0 && options.outWidth / (sample * 2) >= bound && options.outHeight / (sample * 2) >= bound) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
