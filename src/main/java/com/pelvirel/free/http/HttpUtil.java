/*
 * Wraps the xUtils GET, file download and form POST calls, and each returns the Cancelable that
 * stops its request. The POST path turns the xUtils callbacks into ComCallback success or failed
 * calls.
 */
package com.pelvirel.free.http;

import com.pelvirel.free.callback.ComCallback;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * Requests through xUtils; callbacks arrive on the main thread.
 */
public class HttpUtil {

    public static Callback.Cancelable Get(String url, Map<String, String> params, Callback.CommonCallback<String> callback) {
        return x.http().get(new RequestParams(url), callback);
    }

    public static Callback.Cancelable DownLoadFile(String url, String filePath, Callback.ProgressCallback<File> callback) {
        RequestParams requestParams = new RequestParams(url);
        requestParams.setSaveFilePath(filePath);
        // With auto-rename off, the file is written at exactly filePath.
        requestParams.setAutoRename(false);
        return x.http().get(requestParams, callback);
    }

    /**
     * Form POST; keyValues are key, value pairs.
     */
    public static Callback.Cancelable post(String url, ComCallback callback, String... keyValues) {
        RequestParams requestParams = new RequestParams(url);
        // Reads the pairs two at a time and drops a trailing unpaired key: ("a","1","b") sends
        // only a=1.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            requestParams.addBodyParameter(keyValues[i], keyValues[i + 1]);
        }
        return post(requestParams, callback);
    }

    public static Callback.Cancelable post(RequestParams requestParams, final ComCallback callback) {
        return x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.success(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // isOnCallback is true when the error came from the success handler itself; failed
                // is then skipped, so one response is not reported both ways.
                if (!isOnCallback) {
                    callback.failed(ex.getMessage());
                }
            }

            // A cancelled request reaches neither success nor failed.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
