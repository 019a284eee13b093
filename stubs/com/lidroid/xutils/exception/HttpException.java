package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils 2's {@code com.lidroid.xutils.exception.HttpException}, which no registry
 * serves: why a request failed, wrapping what xUtils 3 reported.
 */
public class HttpException extends Exception {

    public HttpException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
