/*
 * Reads an image file's pixel width and height without decoding its pixels, and returns them as a
 * Point with x the width and y the height.
 */
package com.zalbevia.util;

import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class ImageUtils {

    public static Point getImageSize(String filePath) {
        Point point = new Point();

        File file = new File(filePath);
        InputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding fills outWidth and outHeight and returns no bitmap, so a large
            // image costs no pixel memory.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fis, null, options);
            try {
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            point.x = options.outWidth;
            point.y = options.outHeight;
        }
        return point;
    }
}
