package com.lidroid.xutils.http;

/**
 * Stand-in for xUtils 2's {@code com.lidroid.xutils.http.ResponseInfo}, which no registry serves:
 * the reply to a request, its body in {@link #result}.
 */
public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
