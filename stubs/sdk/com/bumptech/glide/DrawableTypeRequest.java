/*
 * Stand-in for Glide 3's DrawableTypeRequest: decodes the source with BitmapFactory (a URL on a
 * background thread), applies the transformations and sets the bitmap on the ImageView on the main
 * thread, unless a later load or Glide.clear took the view over meanwhile.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/** One load: its source, transformations and target. */
public class DrawableTypeRequest {
    /** The load each view waits for; a finished load only shows if it is still the one. */
    private static final Map<ImageView, DrawableTypeRequest> PENDING = new WeakHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final Integer resourceId;
    private final String pathOrUrl;
    private Transformation[] transformations = new Transformation[0];

    DrawableTypeRequest(Context context, Integer resourceId, String pathOrUrl) {
        this.context = context;
        this.resourceId = resourceId;
        this.pathOrUrl = pathOrUrl;
    }

    static void cancel(ImageView view) {
        synchronized (PENDING) {
            PENDING.remove(view);
        }
    }

    /** BitmapFactory decodes a GIF's first frame, which is what is shown. */
    public DrawableTypeRequest asGif() {
        return this;
    }

    /** Nothing is cached on disk here; every load decodes its source. */
    public DrawableTypeRequest diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public DrawableTypeRequest bitmapTransform(Transformation... transformations) {
        this.transformations = transformations;
        return this;
    }

    public void into(final ImageView view) {
        synchronized (PENDING) {
            PENDING.put(view, this);
        }
        if (pathOrUrl != null && (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://"))) {
            new Thread(() -> {
                final Bitmap bitmap = transform(download(pathOrUrl));
                MAIN.post(() -> show(view, bitmap));
            }).start();
        } else {
            show(view, transform(decodeLocal()));
        }
    }

    private Bitmap decodeLocal() {
        if (resourceId != null) {
            return BitmapFactory.decodeResource(context.getResources(), resourceId);
        }
        if (pathOrUrl == null) {
            return null;
        }
        return BitmapFactory.decodeFile(pathOrUrl.startsWith("file://") ? pathOrUrl.substring(7) : pathOrUrl);
    }

    private static Bitmap download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.w("Glide", "load failed: " + url, e);
            return null;
        }
    }

    private Bitmap transform(Bitmap bitmap) {
        for (Transformation transformation : transformations) {
            if (bitmap != null) {
                bitmap = transformation.transform(bitmap);
            }
        }
        return bitmap;
    }

    private void show(ImageView view, Bitmap bitmap) {
        synchronized (PENDING) {
            if (PENDING.get(view) != this) {
                return;
            }
            PENDING.remove(view);
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
