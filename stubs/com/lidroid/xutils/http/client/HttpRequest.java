package com.lidroid.xutils.http.client;

/**
 * Stand-in for xUtils 2's {@code com.lidroid.xutils.http.client.HttpRequest}, which no registry
 * serves; only its method names are used.
 */
public class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET,
        POST
    }
}
