package com.zalbevia.network;

/**
 * A failed call: the server's error code and message, or one of the {@link ErrorCode} codes when
 * no usable answer arrived.
 */
public class BaseException extends RuntimeException {

    public int code;

    public String message;

    public BaseException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
}
