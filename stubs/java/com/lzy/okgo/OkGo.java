// Stand-in for com.lzy.okgo.OkGo: one OkHttpClient with a persistent cookie jar, GET/POST builders, cancelling the requests of a tag.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo instance = new OkGo();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CookieJarImpl cookieJar;
    private OkHttpClient client;

    public static OkGo getInstance() {
        return instance;
    }

    public OkGo init(Application app) {
        cookieJar = new CookieJarImpl(new SPCookieStore(app));
        // In this stub, init itself installs a persistent cookie jar, while the library's init
        // leaves cookies to whatever client is handed to setOkHttpClient.
        client = new OkHttpClient.Builder().cookieJar(cookieJar).build();
        return this;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public CookieJarImpl getCookieJar() {
        return cookieJar;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public Handler getDelivery() {
        return handler;
    }

    public void cancelTag(Object tag) {
        List<Call> calls = new ArrayList<>(client.dispatcher().queuedCalls());
        calls.addAll(client.dispatcher().runningCalls());
        for (Call call : calls) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
