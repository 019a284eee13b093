package com.jalvemex.zhhy.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;

/**
 * Hands out the HTTP client and the image loader the other-version screens use.
 */
public class GetHttp {

    private static final HttpUtils httpUtils = new HttpUtils();

    public static HttpUtils getHttp() {
        return httpUtils;
    }

    public static BitmapUtils bitmapUtils(Context context) {
        return new BitmapUtils(context);
    }
}
