/*
 * Starts a local BackendServer on a free port before each test and stops it after each one, then
 * sends real requests through ApiClient backed by an AsyncHttpClient. Recorder and
 * DownloadRecorder capture what the callbacks receive, and await drives the Robolectric main
 * looper until a result arrives. The tests cover a successful login, an error reply, a refused
 * connection with and without an active network, and a download plus a missing file.
 */
package com.zalbevia.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zalbevia.student.response.LoginResponse;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

/**
 * Calls through ApiClient and the com.loopj.android.http client to the backend replacement:
 * answers reach the callbacks on the main thread as response objects, server errors and network
 * failures as BaseExceptions with their codes, and downloads as files.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private BackendServer server;
    private String base;
    private Context context;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server pick a free port, and base is built from the port it reports. It
        // ends in a slash so that paths append directly.
        server = new BackendServer(0);
        base = "http://127.0.0.1:" + server.port() + "/";
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loginFillsTheResponseClass() {
        Recorder<LoginResponse> recorder = new Recorder<>();
        new ApiClient<LoginResponse>(new AsyncHttpClient(), context).post(base + "student/login",
                params("mobile", "13800000001", "password", "123456"), LoginResponse.class, recorder);
        await(() -> recorder.done);

        assertNull(recorder.error);
        assertEquals(1, recorder.response.student.id);
        assertEquals("张小明", recorder.response.student.name);
        assertEquals(32, recorder.response.student.token.length());
    }

    @Test
    public void serverErrorReachesOnFailureWithItsCode() {
        // A wrong password produces an error reply, so response stays null and both the code and
        // the message come from the server.
        Recorder<LoginResponse> recorder = new Recorder<>();
        new ApiClient<LoginResponse>(new AsyncHttpClient(), context).post(base + "student/login",
                params("mobile", "13800000001", "password", "wrong"), LoginResponse.class, recorder);
        await(() -> recorder.done);

        assertNull(recorder.response);
        assertEquals(100101, recorder.error.code);
        assertEquals("手机号或密码错误", recorder.error.message);
    }

    @Test
    public void closedPortGivesTheNetworkErrorCodes() throws Exception {
        // Binding a ServerSocket to port 0 and then closing it leaves a port with nothing
        // listening, so the connection is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String url = "http://127.0.0.1:" + closedPort + "/student/info";
        Recorder<LoginResponse> online = new Recorder<>();
        new ApiClient<LoginResponse>(new AsyncHttpClient(), context).get(url, new RequestParams(), LoginResponse.class, online);
        await(() -> online.done);
        assertEquals(ErrorCode.NETWORK_ERROR.code, online.error.code);

        // With no network at all the failure says so, which StudentApi.handleError shows as is.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Recorder<LoginResponse> offline = new Recorder<>();
        new ApiClient<LoginResponse>(new AsyncHttpClient(), context).get(url, new RequestParams(), LoginResponse.class, offline);
        await(() -> offline.done);
        assertEquals(ErrorCode.NETWORK_NO_CONNECTION.code, offline.error.code);
        // HTTP status failures arrive as NETWORK_STATUS_EEROR plus the status, as in the 404 case
        // below, so a code under that base marks a connection failure instead.
        assertTrue(offline.error.code < ErrorCode.NETWORK_STATUS_EEROR.code);
    }

    @Test
    public void downloadWritesTheFile() throws Exception {
        File file = new File(context.getCacheDir(), "media/cover.png");
        DownloadRecorder recorder = new DownloadRecorder();
        new ApiClient<>(new AsyncHttpClient(), context).download(base + "media/cover.png", file.getPath(), false, recorder);
        // Downloads have no done flag, so the wait ends on either a file or an error.
        await(() -> recorder.file != null || recorder.error != null);

        assertNull(recorder.error);
        assertEquals(file, recorder.file);
        byte[] bytes = Files.readAllBytes(file.toPath());
        // 0x89 followed by the ASCII letters PNG are the first four bytes of the PNG signature.
        assertEquals((byte) 0x89, bytes[0]);
        assertEquals("PNG", new String(bytes, 1, 3, "US-ASCII"));
        // The last progress value reported must be 1.
        assertEquals(1f, recorder.progress, 0f);

        DownloadRecorder missing = new DownloadRecorder();
        new ApiClient<>(new AsyncHttpClient(), context).download(base + "media/none.xyz", file.getPath(), false, missing);
        await(() -> missing.error != null);
        // A 404 from the server reaches onError as NETWORK_STATUS_EEROR plus the HTTP status.
        assertEquals(ErrorCode.NETWORK_STATUS_EEROR.code + 404, missing.error.code);
    }

    /**
     * Takes keys and values in alternating order. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static RequestParams params(String... pairs) {
        RequestParams params = new RequestParams();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    /** Runs the main looper until the answer is in (the client answers there). */
    private static void await(BooleanSupplier done) {
        // Fails the test after 20 seconds. Each pass idles the main looper to run queued
        // callbacks, then sleeps 10 ms so the client's worker threads can make progress.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static class Recorder<T> implements ResponseCallback<T> {
        boolean done;
        T response;
        BaseException error;

        @Override
        public void onSuccess(T response) {
            // Success must arrive on the main thread. Failures are not checked for their thread,
            // but they must carry the underlying throwable.
            assertTrue(Looper.getMainLooper().isCurrentThread());
            this.response = response;
            done = true;
        }

        @Override
        public void onFailure(BaseException exception, Throwable throwable) {
            assertNotNull(throwable);
            this.error = exception;
            done = true;
        }
    }

    /**
     * Only records what it receives: the last onProgress value replaces earlier ones.
     */
    private static class DownloadRecorder implements DownloadCallback {
        float progress;
        File file;
        BaseException error;

        @Override
        public void onProgress(float progress) {
            this.progress = progress;
        }

        @Override
        public void onComplete(File file) {
            this.file = file;
        }

        @Override
        public void onError(BaseException exception, Throwable throwable) {
            this.error = exception;
        }
    }
}
