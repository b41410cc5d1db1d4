/*
 * Stand-in for android-gif-drawable's pl.droidsonroids.gif.GifDrawable (no served jar): shows the
 * GIF's first frame, which BitmapFactory decodes; with one frame shown there is nothing to play, so
 * start, stop and reset() (back to the first frame) leave it as it is.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

/** The first frame of a GIF resource. */
public class GifDrawable extends BitmapDrawable {

    public GifDrawable(Resources res, int id) throws IOException {
        super(res, decode(res, id));
    }

    private static Bitmap decode(Resources res, int id) throws IOException {
        Bitmap frame = BitmapFactory.decodeResource(res, id);
        if (frame == null) {
            throw new IOException("not an image: resource " + id);
        }
        return frame;
    }

    public void start() {
    }

    public void stop() {
    }

    /** Frees the frame's pixels. */
    public void recycle() {
        getBitmap().recycle();
    }

    /** Rewinds to the first frame. */
    public void reset() {
    }
}
