package com.zalbevia.student.manager;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Loads one image URL on a worker thread of the ImageLoader, then hands the bitmap to the main
 * thread to be shown.
 */
class ImageFetchRunnable implements Runnable {
    final ImageLoader owner;
    final String url;
    final ImageView view;
    final boolean cached;

    ImageFetchRunnable(ImageLoader owner, String url, ImageView view, boolean cached) {
        this.owner = owner;
        this.url = url;
        this.view = view;
        this.cached = cached;
    }

    @Override
    public void run() {
        Bitmap bitmap = owner.fetch(url, cached);
        owner.mainHandler.post(new ImageShowRunnable(owner, url, view, bitmap));
    }
}
