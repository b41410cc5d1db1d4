package com.zalbevia.network;

/**
 * Status part of every answer: code 0 means success; any other code comes with a message and
 * reaches the callback as a {@link BaseException}.
 */
public class BaseResponse {

    public int code;

    public String message;
}
