/*
 * Loads bitmaps into image views from a process-wide LRU cache keyed by URL, falling back to
 * fetching through b_2.a on a new thread and caching non-null results. Either way, the URL, view
 * and bitmap are packed into an a_3 and sent as a message to the handler d. a() creates the single
 * instance, which builds the cache and handler.
 */
package com.umeng.fb.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.umeng.fb.util.c_2;

public class a_2 {

    private final static String a = a_2.class.getName();

    private static a_2 b;

    private LruCache<String, Bitmap> c;

    private Handler d;

    private a_2() {
        b();
    }

    /**
     * Double-checked locking: the inner check stops two racing threads from each constructing an
     * instance.
     */
    public static a_2 a() {
        if (b == null) {
            synchronized (a_2.class) {
                if (b == null) {
                    b = new a_2();
                }
            }
        }
        return b;
    }

    private void b() {
        int maxSize = (int) Runtime.getRuntime().maxMemory();
        // Cached bitmaps may take up to an eighth of the maximum heap
        c = new LruCache<String, Bitmap>(maxSize / 8) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return a(key, value);
            }

            protected int a(String key, Bitmap value) {
                // Byte size, matching the byte budget: a 1000x1000 ARGB_8888 bitmap has 4000 row
                // bytes, so 4,000,000, and a 256 MB heap allows 32 MB, about eight such bitmaps.
                return value.getRowBytes() * value.getHeight();
            }
        };

        d = new a$2(this);
    }

    public void a(String imageUrl, ImageView imageView, int bound) {
        if (imageUrl == null || !c_2.c(imageUrl) || imageView == null) {
            return;
        }
        imageView.setTag(imageUrl);
        Bitmap bitmap = a(imageUrl);
        if (bitmap != null) {
            a(imageUrl, imageView, bitmap);
        } else {
            b(imageUrl, imageView, bound);
        }
    }


    private void b(String url, ImageView imageView, int bound) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                Bitmap bitmap = a(url, bound);
                if (bitmap != null) {
                    a(url, bitmap);
                }
                // Posted even when the fetch returned null.
                a(url, imageView, bitmap);
            }

        }).start();
    }

    private Bitmap a(String path, int bound) {
        return b_2.a(path, bound);
    }

    private void a(String url, ImageView view, Bitmap result) {
        Message msg = Message.obtain();
        a_3 lr = new a_3();
        lr.a = result;
        lr.c = url;
        lr.b = view;
        msg.obj = lr;
        d.sendMessage(msg);
    }


    private void a(String key, Bitmap value) {
        // Existing entries are kept, not replaced.
        if (a(key) == null && value != null) {
            c.put(key, value);
        }

    }

    private Bitmap a(String key) {
        return c.get(key);
    }

    class a_3 {
        String c;
        Bitmap a;
        ImageView b;
    }

}
