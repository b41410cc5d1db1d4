package server;

/**
 * An error answer: HTTP 200 with this code and message in the BaseResponse fields, as the app's
 * StudentApi.handleError expects them. A code below 1000 is sent as that HTTP status instead
 * (e.g. 403 for a bad signature on a file request).
 */
class ApiError extends RuntimeException {

    static final int BAD_REQUEST = 10001;
    static final int WRONG_PASSWORD = 100101;
    static final int WRONG_SMS_CODE = 100102;
    static final int NOT_LOGGED_IN = 100103;
    static final int MOBILE_STATE = 100104;
    static final int TOKEN_EXPIRED = 100105;
    static final int WRONG_CAPTCHA = 100106;
    static final int BOOK_LOCKED = 101901;
    static final int WRONG_CONSUME_CODE = 101902;

    final int code;

    ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
