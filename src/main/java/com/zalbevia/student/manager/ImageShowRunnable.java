package com.zalbevia.student.manager;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Sets a loaded image on its view on the main thread, as views may only be touched there.
 */
class ImageShowRunnable implements Runnable {
    final ImageLoader owner;
    final String url;
    final ImageView view;
    final Bitmap bitmap;

    ImageShowRunnable(ImageLoader owner, String url, ImageView view, Bitmap bitmap) {
        this.owner = owner;
        this.url = url;
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        owner.show(url, view, bitmap);
    }
}
