package com.telbetia.architecture.retrofit;

/**
 * The server's envelope: {"key": status code, "message": text, "result": payload}.
 */
public class ApiResponseBody<T> {

    private int key;
    private String message;
    private T result;

    public int getKey() {
        return key;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
