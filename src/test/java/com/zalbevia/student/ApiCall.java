package com.zalbevia.student;

import static org.junit.Assert.assertNull;

import com.zalbevia.network.BaseException;
import com.zalbevia.network.FailureCallback;

import java.util.function.Consumer;

/**
 * One call through the app's StudentApi, made where a test needs the backend in a state another
 * screen would have left it in; it waits for the answer and gives it.
 */
public final class ApiCall<T> implements FailureCallback<T> {

    private T response;
    private BaseException error;
    private boolean done;

    /** Makes the call with this as its callback and gives the answer, failing on an error. */
    public static <T> T await(AppRule app, Consumer<ApiCall<T>> call) {
        ApiCall<T> callback = new ApiCall<>();
        call.accept(callback);
        app.idleUntil(() -> callback.done);
        assertNull(callback.error == null ? null : callback.error.message, callback.error);
        return callback.response;
    }

    @Override
    public void onSuccess(T response) {
        this.response = response;
        done = true;
    }

    @Override
    public void onFailure(BaseException exception, Throwable throwable) {
        error = exception;
        done = true;
    }

    @Override
    public void onProgress(float progress) {
    }
}
