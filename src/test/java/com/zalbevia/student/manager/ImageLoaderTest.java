/*
 * Checks ImageLoader as a singleton. Images are shown from a local file and from a URL served by
 * an in-process HttpServer, and a downloaded image is reused until clearCache. The portrait file
 * is rewritten by processImage. The test images are blank PNGs built with native graphics, so only
 * their sizes matter. shownWidth waits for the loader to set a drawable and returns its bitmap's
 * width, which tells which source reached the view. The server counts its requests to show when
 * the cache answered instead.
 */
package com.zalbevia.student.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The image loader as StudentApp starts it: files and URLs reach their views, a URL's image is
 * kept until the cache is cleared (the about screen's clear-cache row), and a picked portrait is
 * scaled to a JPEG for upload.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {

    private static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank ARGB bitmap is compressed to PNG; only its width and height matter to the tests.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static int shownWidth(ImageView view) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 seconds, and idles the main looper each time so
        // a result posted there reaches the view. If no drawable arrives in that time, the cast
        // line fails.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void showsFilesAndKeepsDownloadsUntilTheCacheIsCleared() throws Exception {
        final byte[] image = png(8, 6);
        final AtomicInteger hits = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cover.png", exchange -> {
            // Each request adds to hits, so the count shows how many times the loader really went
            // to the network.
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, image.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(image);
            }
        });
        server.start();
        try {
            ImageLoader loader = ImageLoader.getInstance();
            String file = RuntimeEnvironment.getApplication().getFilesDir() + "/page.png";
            try (OutputStream os = new FileOutputStream(file)) {
                os.write(png(5, 5));
            }
            ImageView page = new ImageView(RuntimeEnvironment.getApplication());
            loader.displayImage(file, page);
            // The 5-pixel width shows that the file, not the URL image, reached this view.
            assertEquals(5, shownWidth(page));

            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/cover.png";
            ImageView first = new ImageView(RuntimeEnvironment.getApplication());
            loader.displayImage(url, first);
            assertEquals(8, shownWidth(first));
            // The cache size equals the byte size of the one served image.
            assertEquals(image.length, loader.getCacheSize());
            ImageView again = new ImageView(RuntimeEnvironment.getApplication());
            loader.displayImage(url, again);
            assertEquals(8, shownWidth(again));
            // The second view got its image from the cache, so the server saw one request.
            assertEquals(1, hits.get());

            loader.clearCache();
            assertEquals(0, loader.getCacheSize());
            ImageView afterClear = new ImageView(RuntimeEnvironment.getApplication());
            loader.displayImage(url, afterClear);
            assertEquals(8, shownWidth(afterClear));
            // After the cache is cleared, the same URL is fetched again.
            assertEquals(2, hits.get());
        } finally {
            // The server is stopped even when an assertion fails, so its thread does not outlive
            // the test.
            server.stop(0);
        }
    }

    @Test
    public void scalesThePickedPortraitToAJpegOfAtMost640Pixels() throws Exception {
        ImageLoader loader = ImageLoader.getInstance();
        try (OutputStream os = new FileOutputStream(loader.getPortraitPath())) {
            os.write(png(2000, 1500));
        }
        // processImage rewrites the file at the portrait path, and the result is read from
        // getPortraitForUpload.
        loader.processImage(loader.getPortraitPath());

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, which gives the type and size without loading the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(loader.getPortraitForUpload(), options);
        assertEquals("image/jpeg", options.outMimeType);
        // The 2000 by 1500 input comes back as 500 by 375: the same 4:3 ratio at a quarter of the
        // size, with the longer side under 640.
        assertEquals(500, options.outWidth);
        assertEquals(375, options.outHeight);
    }
}
