package com.telbetia.architecture.retrofit;

/**
 * A failed request: the server's key and message, or one of the client codes below.
 * Unchecked, so the converter can throw it and Retrofit hands it to onFailure.
 */
public class ApiException extends RuntimeException {

    /** Server key for an unknown or disabled user id. */
    public static final int TOKEN_INVALID = 10002;
    /** Client code: the server could not be reached. */
    public static final int NO_NETWORK = -1;
    /** Client code: any other error. */
    public static final int UNKNOWN = -2;

    private final int errorCode;

    public ApiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isTokenInvalid() {
        return errorCode == TOKEN_INVALID;
    }

    /** True when there is no network (the name is kept from the callers). */
    public boolean isNetConnected() {
        return errorCode == NO_NETWORK;
    }
}
