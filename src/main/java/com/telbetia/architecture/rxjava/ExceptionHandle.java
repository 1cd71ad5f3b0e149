package com.telbetia.architecture.rxjava;

import com.telbetia.architecture.retrofit.ApiException;

import java.io.IOException;

/**
 * Turns any request failure into an ApiException for the screens.
 */
public class ExceptionHandle {

    public static ApiException handleException(Throwable t) {
        if (t instanceof ApiException) {
            // The server's key and message (token invalid, banned, business error).
            return (ApiException) t;
        }
        if (t instanceof IOException) {
            // No connection, timeout or unknown host.
            return new ApiException(ApiException.NO_NETWORK, "当前无网络");
        }
        return new ApiException(ApiException.UNKNOWN, "未知错误");
    }
}
