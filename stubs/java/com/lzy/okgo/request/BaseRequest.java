// Stand-in for the com.lzy.okgo request base: runs a built OkHttp request and delivers the result on the main thread.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

abstract class BaseRequest {
    protected final String url;

    BaseRequest(String url) {
        this.url = url;
    }

    protected abstract Request build();

    /**
     * In this stub only one of onSuccess or onError is called, while the library's callbacks also
     * get onStart and onFinish around the result.
     */
    public void execute(final StringCallback callback) {
        OkGo.getInstance().getOkHttpClient().newCall(build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                deliver(callback, false, null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                String text;
                boolean ok = response.isSuccessful();
                try {
                    // string() decodes with the charset of Content-Type, UTF-8 when none is given
                    text = response.body().string();
                } catch (IOException e) {
                    ok = false;
                    text = null;
                } finally {
                    response.close();
                }
                if (call.isCanceled()) {
                    return;
                }
                deliver(callback, ok, text);
            }
        });
    }

    private static void deliver(final StringCallback callback, final boolean ok, final String text) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess(new Response<>(text));
                } else {
                    callback.onError(new Response<>(text));
                }
            }
        });
    }
}
