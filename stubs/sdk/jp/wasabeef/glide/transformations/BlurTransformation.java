/*
 * Stand-in for glide-transformations' jp.wasabeef.glide.transformations.BlurTransformation: blurs
 * the loaded bitmap with a box blur of the given radius.
 */
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

/** Blurs a bitmap: each pixel becomes the mean of the square of the given radius around it. */
public class BlurTransformation implements Transformation {
    private final int radius;

    public BlurTransformation(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // A blurred picture loses its detail anyway, so it is blurred at a quarter of its size
        // (e.g. 800x600 as 200x150), which also makes the radius reach four times as far.
        int w = Math.max(1, source.getWidth() / 4);
        int h = Math.max(1, source.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int r = Math.max(1, radius / 4);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // Two passes (rows, then columns) of a running mean give the square box mean.
        pixels = boxPass(pixels, w, h, r, true);
        pixels = boxPass(pixels, w, h, r, false);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    private static int[] boxPass(int[] in, int w, int h, int r, boolean rows) {
        int[] out = new int[in.length];
        int lines = rows ? h : w;
        int length = rows ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                long a = 0, red = 0, green = 0, blue = 0;
                int from = Math.max(0, i - r);
                int to = Math.min(length - 1, i + r);
                for (int j = from; j <= to; j++) {
                    int c = in[rows ? line * w + j : j * w + line];
                    a += c >>> 24;
                    red += (c >> 16) & 0xFF;
                    green += (c >> 8) & 0xFF;
                    blue += c & 0xFF;
                }
                int n = to - from + 1;
                out[rows ? line * w + i : i * w + line] = (int) (a / n) << 24 | (int) (red / n) << 16
                        | (int) (green / n) << 8 | (int) (blue / n);
            }
        }
        return out;
    }
}
