/*
 * Stand-in for android-async-http's AsyncHttpClient: a working HTTP client on HttpURLConnection.
 * Requests run on background threads; answers reach the handler on the main thread.
 */
package com.loopj.android.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Asynchronous HTTP client: timeouts, default headers, requests and cancelling them. */
public class AsyncHttpClient {

    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "http-client");
        thread.setDaemon(true);
        return thread;
    });

    int connectTimeout = 10 * 1000;
    int readTimeout = 10 * 1000;
    final Map<String, String> headers = new LinkedHashMap<>();
    final List<Call> calls = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Connect timeout in milliseconds. */
    public void setConnectTimeout(int timeout) {
        connectTimeout = timeout;
    }

    /** Read timeout in milliseconds. */
    public void setResponseTimeout(int timeout) {
        readTimeout = timeout;
    }

    /** Adds a header sent with every request. */
    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    /** Cancels every running request: none of them reports anything afterwards. */
    public void cancelAllRequests(boolean mayInterruptIfRunning) {
        synchronized (calls) {
            for (Call call : calls) {
                call.cancelled = true;
                if (mayInterruptIfRunning && call.connection != null) {
                    call.connection.disconnect();
                }
            }
            calls.clear();
        }
    }

    /**
     * Sends a request. GET puts the parameters into the query; other methods send them as the
     * body. With a file, a 2xx answer is written into it (appended when append is set).
     */
    public void send(String method, String url, RequestParams params, File file, boolean append, ResponseHandler handler) {
        Call call = new Call(method, url, params == null ? new RequestParams() : params, file, append, handler);
        synchronized (calls) {
            calls.add(call);
        }
        start(call);
    }

    void start(Call call) {
        POOL.execute(call);
    }

    void deliver(Call call, Runnable runnable) {
        // Answers always go to the main looper here, whatever thread sent the request; in the
        // library, a response handler delivers on the looper of the thread that created it.
        mainHandler.post(() -> {
            if (!call.cancelled) {
                runnable.run();
            }
        });
    }

    /** One request, run on a background thread (or the caller's, for SyncHttpClient). */
    class Call implements Runnable {
        final String method;
        final String url;
        final RequestParams params;
        final File file;
        final boolean append;
        final ResponseHandler handler;
        volatile boolean cancelled;
        volatile HttpURLConnection connection;

        Call(String method, String url, RequestParams params, File file, boolean append, ResponseHandler handler) {
            this.method = method;
            this.url = url;
            this.params = params;
            this.file = file;
            this.append = append;
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                execute();
            } catch (IOException e) {
                // A connection or read failure is reported at once; the library's client first
                // retries such requests through its retry handler, up to five times by default.
                deliver(this, () -> handler.onFailure(0, null, e));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                synchronized (calls) {
                    calls.remove(this);
                }
            }
        }

        private void execute() throws IOException {
            String query = params.encode();
            boolean hasBody = !"GET".equals(method);
            String target = hasBody || query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
            HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
            connection = conn;
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod(method);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (hasBody) {
                conn.setDoOutput(true);
                if (params.files.isEmpty()) {
                    byte[] body = query.getBytes(StandardCharsets.UTF_8);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    conn.setFixedLengthStreamingMode(body.length);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body);
                    }
                } else {
                    writeMultipart(conn);
                }
            }
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (status / 100 == 2 && file != null) {
                readIntoFile(in, conn.getContentLengthLong());
                deliver(this, () -> handler.onSuccess(status, null));
                return;
            }
            byte[] body = readAll(in);
            if (status / 100 == 2) {
                deliver(this, () -> handler.onSuccess(status, body));
            } else {
                deliver(this, () -> handler.onFailure(status, body, null));
            }
        }

        private void writeMultipart(HttpURLConnection conn) throws IOException {
            String boundary = "----" + UUID.randomUUID();
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            List<byte[]> heads = new ArrayList<>();
            long total = 0;
            for (String[] field : params.fields) {
                byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field[0]
                        + "\"\r\n\r\n" + field[1] + "\r\n").getBytes(StandardCharsets.UTF_8);
                heads.add(head);
                total += head.length;
            }
            for (Object[] part : params.files) {
                File f = (File) part[1];
                byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part[0]
                        + "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: " + part[2] + "\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8);
                heads.add(head);
                total += head.length + f.length() + 2;
            }
            byte[] tail = ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
            total += tail.length;
            conn.setFixedLengthStreamingMode(total);
            long sent = 0;
            try (OutputStream out = conn.getOutputStream()) {
                int i = 0;
                for (; i < params.fields.size(); i++) {
                    out.write(heads.get(i));
                    sent += heads.get(i).length;
                }
                for (Object[] part : params.files) {
                    out.write(heads.get(i));
                    sent += heads.get(i++).length;
                    try (InputStream in = new FileInputStream((File) part[1])) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            sent += n;
                            progress(sent, total);
                        }
                    }
                    out.write("\r\n".getBytes(StandardCharsets.UTF_8));
                    sent += 2;
                }
                out.write(tail);
                progress(total, total);
            }
        }

        private void readIntoFile(InputStream in, long total) throws IOException {
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            long received = 0;
            boolean done = false;
            try (InputStream input = in; OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = input.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    received += n;
                    progress(received, total);
                }
                done = true;
            } finally {
                // A half-written file would pass for a downloaded one next time.
                if (!done && !append) {
                    file.delete();
                }
            }
        }

        private void progress(long done, long total) {
            deliver(this, () -> handler.onProgress(done, total));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream input = in) {
                byte[] buffer = new byte[8192];
                for (int n; (n = input.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
        }
        return bytes.toByteArray();
    }
}
