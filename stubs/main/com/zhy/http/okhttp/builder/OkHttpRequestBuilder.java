package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;

/**
 * Stand-in for com.zhy.http.okhttp's OkHttpRequestBuilder (not served): url and headers shared by
 * the builders, collected in an okhttp3 Request.Builder.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected final Request.Builder request = new Request.Builder();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        request.url(url);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String val) {
        request.addHeader(key, val);
        return (T) this;
    }

    public abstract RequestCall build();
}
