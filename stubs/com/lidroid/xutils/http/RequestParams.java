package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for xUtils 2's {@code com.lidroid.xutils.http.RequestParams}, which no registry
 * serves: the body parameters of a request, in the order they were added.
 */
public class RequestParams {

    private final List<String[]> mBodyParams = new ArrayList<String[]>();

    public void addBodyParameter(String name, String value) {
        mBodyParams.add(new String[]{name, value});
    }

    /** The parameters as name-value pairs. */
    public List<String[]> getBodyParams() {
        return mBodyParams;
    }
}
