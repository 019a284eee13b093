package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.x;

/**
 * Stand-in for xUtils 2's {@code com.lidroid.xutils.HttpUtils}, which no registry serves. It
 * hands each request on to xUtils 3 ({@code x.http().request}), with the same method, URL and
 * body parameters (xUtils 3 puts a GET's body parameters in the query string). The body is read
 * as text; the reply reaches {@code onSuccess}, and a failure {@code onFailure} with the
 * failure's message. A failure thrown by {@code onSuccess} itself is reported to
 * {@code onFailure} too, as xUtils 3 reports it to its own callback.
 */
public class HttpUtils {

    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, null, callBack);
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                     final RequestCallBack<String> callBack) {
        org.xutils.http.RequestParams request = new org.xutils.http.RequestParams(url);
        if (params != null) {
            for (String[] param : params.getBodyParams()) {
                request.addBodyParameter(param[0], param[1]);
            }
        }
        x.http().request(HttpMethod.valueOf(method.name()), request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(new ResponseInfo<String>(result));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onFailure(new HttpException(ex), ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
