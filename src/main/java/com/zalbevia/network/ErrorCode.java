package com.zalbevia.network;

/**
 * Codes of the failures that happen before the server could answer. Codes below
 * NETWORK_STATUS_EEROR are network failures; NETWORK_STATUS_EEROR plus the HTTP status (e.g. 1500
 * for 500) is an error page from the server; the server's own error codes are all higher.
 */
public enum ErrorCode {

    NETWORK_NO_CONNECTION(1, "网络未连接，请检查网络设置"),
    NETWORK_ERROR(2, "网络连接失败"),
    DATA_ERROR(3, "数据解析失败"),
    NETWORK_STATUS_EEROR(1000, "服务器错误");

    public final int code;

    public final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
