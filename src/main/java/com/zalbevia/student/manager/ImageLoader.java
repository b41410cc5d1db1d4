package com.zalbevia.student.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.zalbevia.util.PrefsUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton that shows images in ImageViews: an http(s) URL is downloaded off the main thread,
 * kept in a memory cache and in a disk cache under the app's cache dir, and set on the main
 * thread; a local file path is decoded at once. It also prepares the portrait picked for upload.
 */
public class ImageLoader {

    private static ImageLoader instance;

    private final Context context;
    /** Downloaded images, one file per URL, named by the URL's MD5. */
    private final File cacheDir;
    private final LruCache<String, Bitmap> memoryCache;
    /**
     * The source each view is waiting for: a list row reused for another item must not be
     * overwritten by the earlier item's download when that one finishes later.
     */
    private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    private ImageLoader(Context context) {
        this.context = context;
        cacheDir = new File(context.getCacheDir(), "images");
        // An eighth of the heap, counted in KB.
        memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    /**
     * Called by StudentApp and by every BaseActivity; the loader is made again only for another
     * application (a new process, or each Robolectric test).
     */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ImageLoader(app);
        }
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    /** Shows an http(s) URL or a local file path; null or "" leaves the view as it is. */
    public void displayImage(String uri, ImageView view) {
        display(uri, view, true);
    }

    /**
     * Shows a URL without reading or filling either cache: the captcha's URL can repeat while the
     * image behind it changes.
     */
    public void displayNoCache(String url, ImageView view) {
        display(url, view, false);
    }

    private void display(String uri, ImageView view, boolean cached) {
        if (uri == null || uri.length() == 0) {
            pending.remove(view);
            return;
        }
        pending.put(view, uri);
        if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
            show(uri, view, BitmapFactory.decodeFile(uri));
            return;
        }
        Bitmap bitmap = cached ? memoryCache.get(uri) : null;
        if (bitmap != null) {
            show(uri, view, bitmap);
        } else {
            executor.execute(new ImageFetchRunnable(this, uri, view, cached));
        }
    }

    /** Sets the bitmap, on the main thread, unless the view has been given another source since. */
    void show(String uri, ImageView view, Bitmap bitmap) {
        if (!uri.equals(pending.get(view))) {
            return;
        }
        pending.remove(view);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }

    /** Runs on a worker thread: the disk cache first, else the network; null when it fails. */
    Bitmap fetch(String url, boolean cached) {
        File file = new File(cacheDir, PrefsUtils.md5(url));
        try {
            Bitmap bitmap;
            if (cached && file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getPath());
            } else {
                byte[] data = download(url);
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                // Only what decodes is kept, so an error page never sits in the cache.
                if (cached && bitmap != null) {
                    // Made here, as clearing the user data deletes everything under the cache dir.
                    cacheDir.mkdirs();
                    File tmp = File.createTempFile("load", ".tmp", cacheDir);
                    write(tmp, data);
                    tmp.renameTo(file);
                }
            }
            if (cached && bitmap != null) {
                memoryCache.put(url, bitmap);
            }
            return bitmap;
        } catch (IOException e) {
            Log.w("ImageLoader", "load failed: " + url, e);
            return null;
        }
    }

    /** Bytes held by the disk cache, for the clear-cache row of the about screen. */
    public long getCacheSize() {
        long size = 0;
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.length();
            }
        }
        return size;
    }

    public void clearCache() {
        memoryCache.evictAll();
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /** The file the camera writes the new portrait to and a gallery pick is copied into. */
    public String getPortraitPath() {
        return new File(portraitDir(), "portrait.jpg").getPath();
    }

    /** The JPEG that processImage writes and the portrait upload sends. */
    public String getPortraitForUpload() {
        return new File(portraitDir(), "portrait_upload.jpg").getPath();
    }

    /**
     * Writes the picked image, read at a power-of-two fraction so no side exceeds 640 px (a
     * 3000 x 2000 photo is read at an eighth, 375 x 250), as the JPEG to upload.
     * The old upload file goes first, so a failed decode uploads no earlier portrait.
     */
    public void processImage(String path) {
        File out = new File(getPortraitForUpload());
        out.delete();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 640) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return;
        }
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
        } catch (IOException e) {
            Log.w("ImageLoader", "portrait not written", e);
        }
        bitmap.recycle();
    }

    /** External storage where there is one, as the camera app has to write there. */
    private File portraitDir() {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    private static void write(File file, byte[] data) throws IOException {
        try (OutputStream os = new FileOutputStream(file)) {
            os.write(data);
        }
    }

}
