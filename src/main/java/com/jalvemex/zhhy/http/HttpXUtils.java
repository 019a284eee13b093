/*
 * Wraps an xUtils GET that saves the response body to a given path. It creates any missing parent
 * directories first and adds each optional parameter to the request. The returned handle lets the
 * caller cancel the download.
 */
package com.jalvemex.zhhy.http;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * xUtils3 网络请求的封装：文件下载（首页轮播图缓存、新版本 apk）。
 */
public class HttpXUtils {

    /**
     * 下载文件到本地
     *
     * @param url      文件地址
     * @param path     保存的完整路径（含文件名），同名文件被覆盖
     * @param params   附加的请求参数，可为 null
     * @param callback 进度回调，成功时得到保存的文件
     * @return 可用来取消下载
     */
    public static Callback.Cancelable DownLoadFile(String url, String path, Map<String, String> params,
                                                   Callback.ProgressCallback<File> callback) {
        // getParentFile is null for a bare file name, in which case no directory is created.
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        RequestParams requestParams = new RequestParams(url);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.addParameter(entry.getKey(), entry.getValue());
            }
        }
        requestParams.setSaveFilePath(path);
        // With auto-rename off, the file is written to exactly the path given rather than a name
        // taken from the response.
        requestParams.setAutoRename(false);
        return x.http().get(requestParams, callback);
    }
}
