package com.zalbevia.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;

/**
 * One call to the backend over the given client: sends the parameters, turns the JSON answer into
 * the response class and hands it, or the failure as a {@link BaseException}, to the callback.
 */
public class ApiClient<T> {

    final AsyncHttpClient client;
    final Context context;

    public ApiClient(AsyncHttpClient client, Context context) {
        this.client = client;
        this.context = context;
    }

    public void get(String url, RequestParams params, Class<T> type, ResponseCallback<T> callback) {
        client.send("GET", url, params, null, false, new JsonResponseHandler<>(this, type, callback));
    }

    public void post(String url, RequestParams params, Class<T> type, ResponseCallback<T> callback) {
        client.send("POST", url, params, null, false, new JsonResponseHandler<>(this, type, callback));
    }

    /** Sends the parameters (files included); a FailureCallback also hears the upload progress. */
    public void put(String url, RequestParams params, Class<T> type, ResponseCallback<T> callback) {
        client.send("PUT", url, params, null, false, new JsonResponseHandler<>(this, type, callback));
    }

    /** Downloads url into the file at fileName, appending to what is there when append is set. */
    public void download(String url, String fileName, boolean append, DownloadCallback callback) {
        File file = new File(fileName);
        client.send("GET", url, null, file, append, new FileResponseHandler(this, file, callback));
    }

    /**
     * The failure for an answer that never came (status 0) or came as an HTTP error page; e.g.
     * status 404 gives code 1404.
     */
    BaseException failure(int status) {
        if (status != 0) {
            return new BaseException(ErrorCode.NETWORK_STATUS_EEROR.code + status,
                    ErrorCode.NETWORK_STATUS_EEROR.message + "(" + status + ")");
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        ErrorCode code = network == null || !network.isConnected() ? ErrorCode.NETWORK_NO_CONNECTION : ErrorCode.NETWORK_ERROR;
        return new BaseException(code.code, code.message);
    }

    /** An error answer known only by its code, e.g. a failed upload. */
    public static class Result extends BaseException {

        public Result(int code) {
            super(code, null);
        }
    }

    /** Content the app failed to make itself, such as a dubbing video. */
    public static class ContentException extends BaseException {

        public ContentException(String message) {
            super(ErrorCode.DATA_ERROR.code, message);
        }
    }
}
