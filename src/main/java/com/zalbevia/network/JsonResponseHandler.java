/*
 * Relays a JSON call's events from the HTTP client to a ResponseCallback: progress goes only to a
 * FailureCallback, and the body is parsed with the shared Gson. Malformed JSON, an empty answer, a
 * non-zero server code or a transport failure each reach onFailure as a BaseException.
 */
package com.zalbevia.network;

import com.loopj.android.http.ResponseHandler;
import com.google.gson.JsonParseException;
import com.zalbevia.util.PrefsUtils;

import java.nio.charset.StandardCharsets;

/**
 * Turns a JSON answer into the response class; a non-zero BaseResponse code goes to the callback
 * as the server's error.
 */
class JsonResponseHandler<T> implements ResponseHandler {
    final ApiClient<T> owner;
    final Class<T> type;
    final ResponseCallback<T> callback;

    JsonResponseHandler(ApiClient<T> owner, Class<T> type, ResponseCallback<T> callback) {
        this.owner = owner;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onProgress(long done, long total) {
        if (callback instanceof FailureCallback && total > 0) {
            ((FailureCallback<T>) callback).onProgress((float) done / total);
        }
    }

    @Override
    public void onSuccess(int status, byte[] body) {
        T response;
        try {
            response = PrefsUtils.getGson().fromJson(new String(body, StandardCharsets.UTF_8), type);
        } catch (JsonParseException e) {
            // A body Gson cannot read becomes DATA_ERROR, with the parse error as the cause.
            callback.onFailure(new BaseException(ErrorCode.DATA_ERROR.code, ErrorCode.DATA_ERROR.message), e);
            return;
        }
        // Gson returns null for an empty body, which is also treated as DATA_ERROR.
        if (response == null) {
            BaseException e = new BaseException(ErrorCode.DATA_ERROR.code, ErrorCode.DATA_ERROR.message);
            callback.onFailure(e, e);
        } else if (response instanceof BaseResponse && ((BaseResponse) response).code != 0) {
            // Only response classes extending BaseResponse are checked, so e.g. code 2001 reaches
            // onFailure with the server's own message.
            BaseException e = new BaseException(((BaseResponse) response).code, ((BaseResponse) response).message);
            callback.onFailure(e, e);
        } else {
            callback.onSuccess(response);
        }
    }

    @Override
    public void onFailure(int status, byte[] body, Throwable error) {
        BaseException e = owner.failure(status);
        // A missing cause is replaced by the BaseException itself, so the throwable passed on is
        // never null.
        callback.onFailure(e, error != null ? error : e);
    }
}
