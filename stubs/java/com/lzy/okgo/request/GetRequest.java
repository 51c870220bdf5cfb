// Stand-in for com.lzy.okgo.request.GetRequest: GET of the given URL with optional headers and tag.
package com.lzy.okgo.request;

import okhttp3.Headers;
import okhttp3.Request;

public class GetRequest<T> extends BaseRequest {
    private final Headers.Builder headers = new Headers.Builder();
    private Object tag;

    public GetRequest(String url) {
        super(url);
    }

    public GetRequest<T> headers(String name, String value) {
        headers.set(name, value);
        return this;
    }

    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    protected Request build() {
        return new Request.Builder().url(url).headers(headers.build()).tag(tag).get().build();
    }
}
